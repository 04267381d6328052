/*
 * Asks the fragment's presenter for the next page when the corrections list reaches its end.
 */
package cn.zaldemex.p.fragment.mine;

import me.jingbin.library.ByRecyclerView;

/**
 * 我的补录列表拉到底时取下一页
 */
public class CorrectionLoadMoreListener implements ByRecyclerView.OnLoadMoreListener {

    private final MyCorrectionProductFragment fragment;

    public CorrectionLoadMoreListener(MyCorrectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The current checkStatus is read on each call, not captured.
        fragment.presenter.loadMore(fragment.checkStatus);
    }
}
