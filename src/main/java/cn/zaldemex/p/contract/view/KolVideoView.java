/*
 * Callbacks for a video list: the loaded videos, content, error and empty states, the end of
 * load-more, and the request to bind.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.VideoBean;
import rx.Subscription;

/**
 * KolVideoFragment 的界面回调
 */
public interface KolVideoView {
    void showVideos(VideoBean bean);

    void showContent();

    void showErrorState();

    void bindRequest(Subscription subscription);

    void showEmptyState();

    void finishLoadMore();
}
