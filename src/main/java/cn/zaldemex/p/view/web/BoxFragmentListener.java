package cn.zaldemex.p.view.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页详情所在页面要实现的回调：加载进度，以及网页视频全屏时的横竖屏、内容隐藏与全屏容器
 */
public interface BoxFragmentListener {

    void onProgressChanged(WebView view, int newProgress);

    void setOrientation(int orientation);

    void showWebContent();

    void hideWebContent();

    View getVideoLoadingProgressView();

    void fullViewAddView(View view);

    FrameLayout getFullscreenContainer();

    void showFullscreen();

    void hideFullscreen();
}
