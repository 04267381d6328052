/*
 * Callback contract between a web-page host and BoxWebChromeClient. Only onProgressChanged,
 * getVideoLoadingProgressView and fullViewAddView are abstract; every other method is a default
 * that forwards to the next name in its chain and ends in an empty method or null. A host
 * overrides any one link, and calls at the head still reach it, for example showFullscreen →
 * showFullscreenView → showFullscreenContainer → showVideoFullView.
 */
package cn.zaldemex.p.view.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页详情所在页面要实现的回调：加载进度，以及网页视频全屏时的横竖屏、内容隐藏与全屏容器。
 * 几个页面给横竖屏、内容显隐和全屏容器起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
 */
public interface BoxFragmentListener {

    void onProgressChanged(WebView view, int newProgress);

    /**
     * Overriding an earlier link cuts off the later ones; for example, a host that overrides
     * setOrientation never reaches setScreenOrientation.
     */
    default void setOrientation(int orientation) {
        setScreenOrientation(orientation);
    }

    default void setScreenOrientation(int orientation) {
    }

    default void showWebContent() {
        showVideoLoading();
    }

    default void showVideoLoading() {
        showProgress();
    }

    default void showProgress() {
    }

    default void hideWebContent() {
        hideVideoLoading();
    }

    default void hideVideoLoading() {
        hideProgress();
    }

    default void hideProgress() {
    }

    View getVideoLoadingProgressView();

    /**
     * Receives the video view when fullscreen starts, before showFullscreen is called.
     */
    void fullViewAddView(View view);

    default FrameLayout getFullscreenContainer() {
        return getFullscreenView();
    }

    default FrameLayout getFullscreenView() {
        return getVideoFullView();
    }

    /**
     * The end of the container chain; null makes BoxWebChromeClient skip detaching the video view.
     */
    default FrameLayout getVideoFullView() {
        return null;
    }

    default void showFullscreen() {
        showFullscreenView();
    }

    default void showFullscreenView() {
        showFullscreenContainer();
    }

    default void showFullscreenContainer() {
        showVideoFullView();
    }

    default void showVideoFullView() {
    }

    default void hideFullscreen() {
        hideFullscreenView();
    }

    default void hideFullscreenView() {
        hideFullscreenContainer();
    }

    default void hideFullscreenContainer() {
        hideVideoFullView();
    }

    default void hideVideoFullView() {
    }
}
