package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): its global state, released by destory().
 */
public class AlibcTradeSDK {

    public static void destory() {
    }
}
