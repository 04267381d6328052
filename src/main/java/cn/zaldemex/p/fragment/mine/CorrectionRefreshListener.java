/*
 * Forwards pull-to-refresh on the corrections list to the fragment's own onRefresh; the listener
 * keeps no state of its own.
 */
package cn.zaldemex.p.fragment.mine;

import me.jingbin.library.ByRecyclerView;

/**
 * 我的补录列表下拉刷新：从第一页重新取
 */
public class CorrectionRefreshListener implements ByRecyclerView.OnRefreshListener {

    private final MyCorrectionProductFragment fragment;

    public CorrectionRefreshListener(MyCorrectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
