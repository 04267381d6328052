/*
 * Holds the address to play in a single mutable static field.
 */
package com.daldator.aliyunvideo.config;

/**
 * 播放器的全局设置：当前要播的地址
 */
public class GlobalPlayerConfig {

    public static String playUrl;
}
