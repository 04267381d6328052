/*
 * Shows a paged list of the user's collected items of one kind. The items come from the
 * collect-list API and are drawn by a composition or article adapter chosen from the type
 * argument. Loading is lazy: onActivityCreated and setUserVisibleHint both call tryLoadData, which
 * starts the first request only when the view is built and the page is visible. loadData's
 * subscriber then shows the empty state, appends items or stops load-more, and keeps the last
 * item's action id as the cursor.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.adapter.collect.ArticleAdapter;
import cn.zaldemex.p.adapter.collect.CompositionAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.app.utils.AdapterItemListener;
import cn.zaldemex.app.utils.GoodsClickListener;

import com.example.xrecyclerview.XRecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class MyCollectFragment extends BaseLoadFragment<FragmentMyCollectBinding> {

    private static final String TYPE_KEY = "type";
    private static final String PARAM2_KEY = "param2";
    protected boolean mIsVisible = false;
    private boolean isCreated = false;
    private boolean isFirstLoad = true;
    /**
     * True while the recycler view holds the EmptyAdapter instead of adapter, so a later non-empty
     * first page knows to put adapter back.
     */
    private boolean showingEmpty = false;
    private BaseListAdapter adapter;
    /**
     * Zero means the first page; load-more copies size here, so a nonzero value is an item id
     * rather than a page number.
     */
    private int page = 0;
    // id of the last loaded item, used as the cursor for the next page
    private int size;
    private String type;
    private String param;
    private MyCollectActivity activity;
    private GoodsClickListener logListener;
    private AdapterItemListener itemListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyCollectActivity or this cast throws ClassCastException; the
        // reference is used as the layout manager's context.
        activity = (MyCollectActivity) context;
    }

    public static MyCollectFragment newInstance(String type, String param2) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        bundle.putString(PARAM2_KEY, param2);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE_KEY);
            param = getArguments().getString(PARAM2_KEY);
        }
        initRecyclerView();
        // Set only after initRecyclerView, so tryLoadData, which setUserVisibleHint may also
        // reach, never requests data before the adapter exists.
        isCreated = true;
        tryLoadData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            tryLoadData();
        } else {
            mIsVisible = false;
        }
    }

    private void tryLoadData() {
        // Only onNext clears isFirstLoad, and only after a non-empty page, so an empty first page
        // leaves it true and the next time the page becomes visible it loads again.
        if (mIsVisible && isCreated && isFirstLoad) {
            showLoadingState();
            loadData();
        } else {
            return;
        }
    }

    private void initRecyclerView() {
        switch (type) {
            case "composition":
                adapter = new CompositionAdapter();
                ((CompositionAdapter) adapter).setLogBean(secondLogBean);
                break;
            case "article":
                adapter = new ArticleAdapter();
                ((ArticleAdapter) adapter).setLogBean(secondLogBean);
                break;
            default:
                adapter = new ArticleAdapter();
                ((ArticleAdapter) adapter).setLogBean(secondLogBean);
                break;
        }
        // The listeners are read here once; calling setLogListener or setItemListener after
        // onActivityCreated updates the fragment fields but not the adapter.
        try {
            if (adapter instanceof CompositionAdapter) {
                CompositionAdapter compositionAdapter = (CompositionAdapter) adapter;
                compositionAdapter.setLogListener(logListener);
                compositionAdapter.setItemListener(itemListener);
            } else if (adapter instanceof ArticleAdapter) {
                ArticleAdapter articleAdapter = (ArticleAdapter) adapter;
                articleAdapter.setLogListener(logListener);
                articleAdapter.setItemListener(itemListener);
            }
        } catch (Exception e) {

        }

        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Pages by cursor: if the last loaded item's action id was 5830, the next request
                // passes 5830 as the page argument.
                page = size;
                loadData();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(mLayoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Asks for up to 20 items of this type from page; the call runs on the io scheduler and
        // the subscriber runs on the main thread, where it touches the views.
        addSubscription(ApiClient.getApiService().getCollectList(type, 1, page, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object in) {
                MyCollectBean myCollectBean = (MyCollectBean) in;
                if (page == 0) {
                    if (logListener != null) {
                        logListener.onClick("", "", 0, "go_mycollect_loadsuccess");
                    }
                    // A missing or empty first page shows EmptyAdapter and returns before
                    // isFirstLoad is cleared and before the cursor changes.
                    if (myCollectBean == null || myCollectBean.getResult() == null || myCollectBean.getResult().size() <= 0) {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 1));
                        showingEmpty = true;
                        contentBinding.recyclerView.refreshComplete();
                        return;
                    } else {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        if (showingEmpty) {
                            contentBinding.recyclerView.setAdapter(adapter);
                            showingEmpty = false;
                        }
                        adapter.clear();
                    }
                } else {
                    // For later pages, a null or empty result ends paging on the view instead of
                    // showing the empty state, and the rows already listed stay.
                    if (myCollectBean == null || myCollectBean.getResult() == null) {
                        contentBinding.recyclerView.noMoreLoading();//没有更多数据
                        return;
                    } else if (myCollectBean.getResult().size() == 0) {
                        contentBinding.recyclerView.noMoreLoading();//没有更多数据
                        return;
                    }
                }
                adapter.addAll(myCollectBean.getResult());
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.refreshComplete();
                // Items whose action is null leave size at its previous value, so the next
                // load-more repeats the same cursor.
                if (myCollectBean.getResult().get(myCollectBean.getResult().size() - 1).getAction() != null) {
                    size = myCollectBean.getResult().get(myCollectBean.getResult().size() - 1).getAction().getId();
                }
                if (isFirstLoad) {
                    isFirstLoad = false;
                }
            }

            @Override
            public void onCompleted() {
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                contentBinding.recyclerView.refreshComplete();
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }
        }));
    }

    @Override
    protected void onRetry() {
        loadData();
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void setupTitle(LinearLayout root) {
        root.setVisibility(View.GONE);
    }

    /**
     * Must be called before onActivityCreated for the adapter to receive it; onNext also calls it
     * once for each non-null first-page response.
     */
    public void setLogListener(GoodsClickListener logListener) {
        this.logListener = logListener;
    }

    public void setItemListener(AdapterItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
