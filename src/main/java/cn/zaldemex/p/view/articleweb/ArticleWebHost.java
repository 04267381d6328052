/*
 * Callbacks a chrome client uses to run fullscreen video: getting the loading view and the
 * container, adding the video view, showing or hiding it, setting the orientation, and receiving
 * page progress.
 */
package cn.zaldemex.p.view.articleweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 文章网页所在的页面：ArticleWebChromeClient 通过它切换横竖屏、显示和隐藏全屏视频
 */
public interface ArticleWebHost {

    View getVideoLoadingProgressView();

    void setScreenOrientation(int orientation);

    ViewGroup getVideoFullView();

    void fullViewAddView(View view);

    void showVideoFullView();

    void hideVideoFullView();

    void onEnterFullScreen();

    void onExitFullScreen();

    void onProgressChanged(WebView view, int newProgress);
}
