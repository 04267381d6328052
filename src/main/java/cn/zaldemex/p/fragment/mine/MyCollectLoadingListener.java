/*
 * Drives paging of the collected videos: both gestures set the presenter's page, then load with
 * the fragment's type.
 */
package cn.zaldemex.p.fragment.mine;

import com.example.xrecyclerview.XRecyclerView;

/**
 * 我收藏的视频：下拉从第一页重取，拉到底按最后一条的 id 取下一页
 */
public class MyCollectLoadingListener implements XRecyclerView.LoadingListener {

    private final MyCollectVideoFragment fragment;

    public MyCollectLoadingListener(MyCollectVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // setPage runs before the load on both paths, so the request uses the page just set.
        fragment.presenter.setPage(0);
        fragment.presenter.loadCollectList(fragment.type);
    }

    @Override
    public void onLoadMore() {
        // Load-more passes the fragment's size field as the page value, not a page number.
        fragment.presenter.setPage(fragment.size);
        fragment.presenter.loadCollectList(fragment.type);
    }
}
