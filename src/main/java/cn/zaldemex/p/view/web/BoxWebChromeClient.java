/*
 * Turns web video fullscreen requests into calls on a BoxFragmentListener. onShowCustomView
 * records the view and its callback, switches to landscape, hides the page content, hands the view
 * to the host and shows fullscreen. onHideCustomView reverses each step, detaches the view and its
 * container, then tells WebView the view is gone. A non-null customView means fullscreen is
 * active, which inCustomView reports; progress and the loading view are forwarded to the listener.
 */
package cn.zaldemex.p.view.web;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视频全屏：进入时横屏、隐藏内容、把视频放进全屏容器；退出时还原
 */
public class BoxWebChromeClient extends WebChromeClient {

    private final BoxFragmentListener listener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public BoxWebChromeClient(BoxFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one fullscreen view at a time; a second request is refused by hiding it at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Order matters: rotate, hide the page, add the view, then show the container.
        listener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        listener.hideWebContent();
        listener.fullViewAddView(view);
        listener.showFullscreen();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        listener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        listener.showWebContent();
        listener.hideFullscreen();
        // The container is also removed from its own parent, so it leaves the host layout until
        // fullscreen is shown again.
        FrameLayout container = listener.getFullscreenContainer();
        if (container != null) {
            container.removeView(customView);
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        // Cleared before WebView is notified, so inCustomView reports false from here on.
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * 是否正在全屏播放
     */
    public boolean inCustomView() {
        return customView != null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return listener.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.onProgressChanged(view, newProgress);
    }
}
