/*
 * Callbacks fired when the player's control bar hides or shows.
 */
package com.daldator.aliyunvideo.listener;

/**
 * 播放器的控制栏隐藏、显示时的回调
 */
public interface OnHideListener {

    void onHide();

    void onShow();
}
