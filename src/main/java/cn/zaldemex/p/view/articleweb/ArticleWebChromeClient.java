/*
 * Routes a WebView's full-screen video requests to an ArticleWebHost, which owns the orientation
 * and the full-screen container. onShowCustomView hands the player view to the host and keeps it
 * with its callback; onHideCustomView reverses these steps. A non-null customView marks full
 * screen as active. Page load progress is passed on to the host as well.
 */
package cn.zaldemex.p.view.articleweb;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ArticleWebChromeClient extends WebChromeClient {
    public ArticleWebHost host;
    /**
     * 视屏相关
     */
    public View customView;
    public View loadingProgressView;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell the WebView its view is gone; it is
     * not cleared afterwards.
     */
    public CustomViewCallback customViewCallback;

    public boolean hasCustomView(){
        return customView != null;
    }

    public ArticleWebChromeClient(ArticleWebHost host) {
        this.host = host;
    }

    //*****************************文章视屏相关**********************************//

    /**
     * 视屏加载时显示的进度视图，首次调用时从host获取
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (loadingProgressView == null) {
            loadingProgressView = host.getVideoLoadingProgressView();
        }
        return loadingProgressView;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        //设置横向切换竖向
        host.setScreenOrientation(1);
        customView.setVisibility(View.GONE);
        if (host.getVideoFullView() != null) {
            host.getVideoFullView().removeView(customView);
        }
        // Cleared before the host is told, so hasCustomView() is already false and a repeated hide
        // returns at the guard.
        customView = null;
        host.hideVideoFullView();
        customViewCallback.onCustomViewHidden();

        host.onExitFullScreen();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        host.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
       host.setScreenOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        host.onEnterFullScreen();

        // A second show while one view is active is refused through its own callback, after the
        // orientation and enter calls above have run.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        //添加一个视屏布局
        host.fullViewAddView(view);
        customView = view;
        customViewCallback = callback;

        host.showVideoFullView();
    }

}
