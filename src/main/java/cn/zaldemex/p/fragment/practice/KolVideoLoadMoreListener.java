/*
 * Asks the fragment's presenter for more of the author's videos when the list reaches its end.
 */
package cn.zaldemex.p.fragment.practice;

import me.jingbin.library.ByRecyclerView;

/**
 * 作者视频列表拉到底时取下一页
 */
public class KolVideoLoadMoreListener implements ByRecyclerView.OnLoadMoreListener {

    private final KolVideoFragment fragment;

    public KolVideoLoadMoreListener(KolVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // authorId is read at each call, and page tracking is left entirely to the presenter.
        fragment.presenter.loadMore(fragment.authorId);
    }
}
