package cn.zaldemex.p.callback.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;

public interface ArticleDetailView {
    void bindDetail(ActicleEntityDetailBean.ResultBean data);

    void reportPageInfo();

    void onProgressChanged(WebView webView, int newProgress);

    void setOrientation(int orientation);

    void showVideoLoading();

    View getVideoLoadingProgressView();

    void hideVideoLoading();

    void fullViewAddView(View view);

    FrameLayout getFullscreenView();

    void showFullscreenView();

    void hideFullscreenView();

    void onLoadError();

    void trackSubscription(rx.Subscription s);

    void onLoadComplete();

    void onLoadFinished();

    void onDetailHidden();
}
