/*
 * Shows the discussion comments of a product comparison in a paged list with a "new" and a "hot"
 * tab, each drawn twice: once in a header that scrolls with the list and once in a sticky bar
 * above it. onActivityCreated reads the arguments set by newInstance, builds the header, adapter
 * and listeners, then creates the presenter, and onResume starts the first load. The presenter
 * answers through onDiscussionLoaded, which swaps in a fresh adapter for page 1 or appends to the
 * current one. commentType, shared with selectTab and the bus handler, decides which list a
 * response fills.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.CompareDiscussionBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import cn.zaldemex.app.adapter.CompareDiscussionAdapter;
import cn.zaldemex.p.databinding.FragmentCompareDiscussionBinding;
import cn.zaldemex.p.databinding.HeaderCompareDicussionBinding;
import cn.zaldemex.p.view.RecyclerHelper;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.presenter.CompareDiscussionPresenter;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.contract.view.CompareDiscussionView;

import java.util.List;

import rx.Subscription;

/**
 * compare评论
 */
public class ProductCompareDiscussionFragment extends BaseLoadFragment<FragmentCompareDiscussionBinding> implements CompareDiscussionView {
    /**
     * Set back to true in onDestroyView, so a recreated view triggers a fresh first load in
     * onResume.
     */
    public boolean isFirst = true;
    public ProductCompareDetailNewActivity activity;
    /**
     * 0 is the initial load that also sets up the tabs, 1 the new list and 2 the hot list; any
     * other value fills nothing in onDiscussionLoaded.
     */
    public int commentType;
    public CompareDiscussionPresenter presenter;
    /**
     * Reset to 0 whenever a first page arrives.
     */
    public int listPosition;
    public CompareDiscussionAdapter adapter;
    public HeaderCompareDicussionBinding headerBinding;
    public String sid;
    public String mids;

    /**
     * The sid goes under the key "sids", which onActivityCreated reads back, so the keys in both
     * methods must stay in step.
     */
    public static ProductCompareDiscussionFragment newInstance(String sid, AliyunLogBean secondLogBean, AliyunLogBean logBean, String mids) {
        ProductCompareDiscussionFragment productCompareDiscussionFragment = new ProductCompareDiscussionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sids", sid);
        bundle.putSerializable("secondLogBean", secondLogBean);
        bundle.putSerializable("logBean", logBean);
        bundle.putString("mids", mids);
        productCompareDiscussionFragment.setArguments(bundle);
        return productCompareDiscussionFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compare_discussion;
    }

    /**
     * Left empty because loading starts in onResume, once the presenter exists.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onNoMoreData() {
        contentBinding.recyclerView.loadMoreEnd();
    }

    /**
     * Uses the base content state rather than an empty state, so the list stays on screen and
     * shows its own empty layout; load-more stays off until selectTab turns it back on.
     */
    @Override
    public void showEmpty() {
        super.showContent();
        headerBinding.tabLayout.setVisibility(View.GONE);
        contentBinding.recyclerView.setEmptyView(R.layout.empty_compare_disscusion);
        contentBinding.recyclerView.setRefreshEnabled(false);
        contentBinding.recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void addRequestSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void setupTitle(LinearLayout footerView) {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onDiscussionLoaded(CompareDiscussionBean compareCommentListBean) {
        contentBinding.recyclerView.loadMoreComplete();
        contentBinding.recyclerView.setEmptyViewEnabled(false);
        if (commentType == 0) {
            // On type 0's first page the sticky bar is hidden and both tab sets mark "new" as
            // chosen; a hot size of 0 hides both hot tabs and makes the dividers invisible, though
            // they still take up space.
            if (presenter.getPage() == 1) {
                listPosition = 0;
                contentBinding.stickyTabLayout.setVisibility(View.GONE);
                headerBinding.tabLayout.setVisibility(View.VISIBLE);
                headerBinding.newIndicator.setVisibility(View.VISIBLE);
                contentBinding.newIndicator.setVisibility(View.VISIBLE);
                if (compareCommentListBean.getHotCommentSize() == 0) {
                    headerBinding.hotTab.setVisibility(View.GONE);
                    contentBinding.hotTab.setVisibility(View.GONE);
                    contentBinding.tabDivider.setVisibility(View.INVISIBLE);
                    headerBinding.tabDivider.setVisibility(View.INVISIBLE);
                } else {
                    headerBinding.hotTab.setVisibility(View.VISIBLE);
                    headerBinding.hotIndicator.setVisibility(View.INVISIBLE);
                    contentBinding.hotTab.setVisibility(View.VISIBLE);
                    contentBinding.hotIndicator.setVisibility(View.INVISIBLE);
                    contentBinding.tabDivider.setVisibility(View.VISIBLE);
                    headerBinding.tabDivider.setVisibility(View.VISIBLE);
                    headerBinding.hotCount.setText(StringUtils.formatCount(String.valueOf(compareCommentListBean.getHotCommentSize())));
                    contentBinding.hotCount.setText(StringUtils.formatCount(String.valueOf(compareCommentListBean.getHotCommentSize())));
                }
                // Type 0 lists the new comments, which matches the new tab being marked as chosen.
                setCommentList(compareCommentListBean.getNewCommentList());
                headerBinding.newCount.setText(StringUtils.formatCount(String.valueOf(compareCommentListBean.getNewCommentSize())));
                contentBinding.newCount.setText(StringUtils.formatCount(String.valueOf(compareCommentListBean.getNewCommentSize())));
            } else {
                adapter.addAll(compareCommentListBean.getNewCommentList());
                adapter.notifyDataSetChanged();
            }
        } else if (commentType == 1) {
            if (presenter.getPage() == 1) {
                listPosition = 0;
                contentBinding.stickyTabLayout.setVisibility(View.GONE);
                setCommentList(compareCommentListBean.getNewCommentList());
            } else {
                // A missing or empty later page of the new list ends paging, the same call
                // onNoMoreData makes.
                if (compareCommentListBean.getNewCommentList() != null && compareCommentListBean.getNewCommentList().size() != 0) {
                    adapter.addAll(compareCommentListBean.getNewCommentList());
                    adapter.notifyDataSetChanged();
                } else {
                    contentBinding.recyclerView.loadMoreEnd();//加载完毕关闭上拉加载
                }
            }
        } else if (commentType == 2) {
            if (presenter.getPage() == 1) {
                listPosition = 0;
                contentBinding.stickyTabLayout.setVisibility(View.GONE);
                setCommentList(compareCommentListBean.getHotCommentList());
            } else {
                // Same rule for the hot list: no further hot comments ends paging.
                if (compareCommentListBean.getHotCommentList() != null && compareCommentListBean.getHotCommentList().size() != 0) {
                    adapter.addAll(compareCommentListBean.getHotCommentList());
                    adapter.notifyDataSetChanged();
                } else {
                    contentBinding.recyclerView.loadMoreEnd();//加载完毕关闭上拉加载
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initHeaderView, because the adapter built there takes sid
        // and both log beans.
        if (getArguments() != null) {
            sid = getArguments().getString("sids");
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("secondLogBean");
            logBean = (AliyunLogBean) getArguments().getSerializable("logBean");
            mids = getArguments().getString("mids");
            // The reads above assume the arguments came from newInstance. secondLogBean is
            // dereferenced here, so it must have been supplied.
            secondLogBean.setPage_par(new AliParBean().setCompareMids(mids).setTag("讨论"));
        }
        // initHeaderView must run before initView, which attaches click listeners to the header
        // binding it inflates.
        initHeaderView();
        initView();
        initRxBus();
        // Created last, yet still before onResume, which is the first place that loads with it.
        presenter = new CompareDiscussionPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductCompareDetailNewActivity, or this cast throws
        // ClassCastException; the stored activity is passed to RecyclerHelper and to every
        // adapter.
        this.activity = (ProductCompareDetailNewActivity) activity;
    }

    private void initHeaderView() {
        // Inflated against the list's parent only for layout params, with attach false; it is
        // added to the list as a header at the end of this method.
        headerBinding = (HeaderCompareDicussionBinding) DataBindingUtil
                .inflate(LayoutInflater.from(getContext()),
                        R.layout.header_compare_dicussion, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        RecyclerHelper.setup(activity, contentBinding.recyclerView);

        adapter = new CompareDiscussionAdapter(activity, sid);
        adapter.setLogThisBean(secondLogBean);
        adapter.setLogBeforeBean(logBean);
        contentBinding.recyclerView.setAdapter(adapter);
        // The load-more, item and scroll listeners each receive this fragment; the load-more and
        // scroll listeners stay on the list when setCommentList later replaces the adapter.
        contentBinding.recyclerView.setOnLoadMoreListener(new DiscussionLoadMoreListener(this));
        adapter.setItemListener(new DiscussionItemListener(this));
        contentBinding.recyclerView.addOnScrollListener(new DiscussionScrollListener(this));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    /**
     * Builds a new adapter for each first page instead of clearing the old one; it gets
     * CommentListItemListener, not the DiscussionItemListener from initHeaderView, and a null or
     * empty list leaves it empty.
     */
    private void setCommentList(List<CompareCommentListBean.ResultBean> list) {
        adapter = new CompareDiscussionAdapter(activity, sid);
        adapter.setLogThisBean(secondLogBean);
        adapter.setLogBeforeBean(logBean);
        if (list != null && list.size() != 0) {
            adapter.addAll(list);
        }
        adapter.setItemListener(new CommentListItemListener(this));
        contentBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * Registered through addSubscription, like the presenter's requests; the handler resets to
     * type 0 and page 1, so onDiscussionLoaded rebuilds the tabs as on the first load.
     */
    private void initRxBus() {
        // bus code 65: reload the first page of the default comment list
        addSubscription(RxBus.getDefault().toObservable(65, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    commentType = 0;
                    presenter.setPage(1);
                    presenter.loadComments(sid, commentType);
                }));
    }

    /**
     * 切到“最新”（1）或“热门”（2）：两组 tab 的指示条一起移动，列表从第一页重新加载
     */
    void selectTab(int type) {
        commentType = type;
        // Type 2 shows the hot indicators and hides the new ones; type 1, or any other value, does
        // the reverse.
        int hot = type == 2 ? View.VISIBLE : View.INVISIBLE;
        int news = type == 2 ? View.INVISIBLE : View.VISIBLE;
        headerBinding.hotIndicator.setVisibility(hot);
        headerBinding.newIndicator.setVisibility(news);
        contentBinding.hotIndicator.setVisibility(hot);
        contentBinding.newIndicator.setVisibility(news);
        // Needed because showEmpty may have turned load-more off.
        contentBinding.recyclerView.setLoadMoreEnabled(true);
        presenter.setPage(1);
        presenter.loadComments(sid, commentType);
    }

    private void initView() {
        // The header tabs and the sticky tabs get separate listener classes, each holding this
        // fragment.
        headerBinding.hotTab.setOnClickListener(new HeaderHotTabClickListener(this));
        headerBinding.newTab.setOnClickListener(new HeaderNewTabClickListener(this));
        contentBinding.hotTab.setOnClickListener(new HotTabClickListener(this));
        contentBinding.newTab.setOnClickListener(new NewTabClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the flag is reset; the presenter and adapter fields are kept.
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 0 is loaded only on the first resume after a view is created; later resumes keep
        // the list as it is.
        if (isFirst) {
            commentType = 0;
            presenter.loadComments(sid, commentType);
            isFirst = false;
        }
    }
}
