/*
 * Shows a paged product list, loaded only by scrolling to the end, driven by ProductListPresenter
 * and filtered by a category or composition id taken from the arguments. onActivityCreated reads
 * the arguments, builds the presenter and the list, shows the loading state and requests page 1.
 * Each load-more raises page and requests again. Results come back through the ProductListView2
 * callbacks. onProductListLoaded passes the items through FindDataLoader, replacing the list on
 * page 1 and appending to it after that. onLoadFinished ends the refresh indicator, shows the
 * error view when nothing is listed and steps page back.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.activity.home.ProductListSingleNewActivity;
import cn.zaldemex.core.adapter.search.GoodsListAdapter;
import cn.zaldemex.p.mvp.view.ProductListView2;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.presenter.ProductListPresenter;
import cn.zaldemex.app.utils.OnItemClickListener;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class ProductListSingleFragment extends BaseLoadFragment<FragmentMyCollectBinding> implements ProductListView2 {
    public static String TYPE = "type";
    public static String COMPOSITION_ID_KEY = "compositionId";
    public static String CATEGORY_ID_KEY = "categoryId";

    private Context context;
    /**
     * One-based page number. loadData sends it, onLoadMore raises it, and onLoadFinished lowers it
     * again when it is above 1.
     */
    private int page = 1;
    /**
     * At most one of these two filters is set, chosen by type. Both stay null for any other type.
     */
    private String searchComposition = null;
    private String searchCategory = null;

    private ProductListPresenter presenter;
    private GoodsListAdapter adapter;
    private FindDataLoader dataHelper;
    private String categoryId;
    private int compositionId;
    private String type;
    private ProductListSingleNewActivity listActivity;

    public static ProductListSingleFragment newInstance(int compositionId, String categoryId, String type) {
        ProductListSingleFragment result = new ProductListSingleFragment();
        Bundle args = new Bundle();
        args.putInt(COMPOSITION_ID_KEY, compositionId);
        args.putString(CATEGORY_ID_KEY, categoryId);
        args.putString(TYPE, type);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        listActivity = (ProductListSingleNewActivity) context;
    }

    /**
     * 页面数据初始化
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID_KEY);
            // An empty category id is turned into null, so it is sent as no filter rather than as
            // an empty string.
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = null;
            }
            // getInt yields 0 when the key is missing.
            compositionId = getArguments().getInt(COMPOSITION_ID_KEY);
            type = getArguments().getString(TYPE);
            // Type "1" uses the id as a category filter and type "2" uses it as a composition
            // filter. The same categoryId value feeds either one.
            if ("1".equals(type)) {
                searchCategory = categoryId;
                searchComposition = null;
            } else if ("2".equals(type)) {
                searchComposition = categoryId;
                searchCategory = null;
            }
        }

        // The presenter must exist before loadData runs below and before any load-more fires.
        presenter = new ProductListPresenter(this);
        setupViews();
        // The loading state is shown before the first request, and onLoadFinished or showListContent
        // replaces it.
        showLoadingState();//采用全局加载loading状态
        loadData();
    }

    private void setupViews() {
        //func:渲染商品列表
        adapter = new GoodsListAdapter();
        adapter.setLogBean(secondLogBean);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                GoodsBean.ItemsBean goodsBean = (GoodsBean.ItemsBean) obj;
                onGoodsClick(goodsBean, position);
            }

            public void onGoodsClick(GoodsBean.ItemsBean goodsBean, int position) {
                if (listActivity != null) {
                    listActivity.trackGoodsClick(goodsBean, position);
                }
            }
        });
        adapter.setType(3);
        contentBinding.xRecyclerView.reset();
        // Resetting page together with the view means a rebuilt list starts again from the first
        // page.
        page = 1;
        contentBinding.xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //无下拉刷新
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xRecyclerView.setLayoutManager(layoutManager);
        contentBinding.xRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off, which leaves load-more as the only way to request further
        // pages.
        contentBinding.xRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * 拉取商品数据
     */
    private void loadData() {
        presenter.loadProductList(page, searchComposition, searchCategory, compositionId);
    }

    @Override
    protected void setupTitle(LinearLayout mTitleContainer) {
        mTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    /**
     * 拉取商品网络数据成功回调
     */
    @Override
    public void onProductListLoaded(final ProductListBean productListBean) {
        // An empty first page hides the list entirely, and an empty later page marks the end with
        // noMoreLoading. In both cases nothing is added.
        if (page == 1) {
            if (productListBean == null || productListBean.getData() == null
                    || productListBean.getData().getItems() == null
                    || productListBean.getData().getItems().size() <= 0) {
                contentBinding.xRecyclerView.setVisibility(View.GONE);
                return;
            } else {
                contentBinding.xRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (productListBean == null || productListBean.getData() == null
                    || productListBean.getData().getItems() == null
                    || productListBean.getData().getItems().size() == 0) {//没有更多的数据了
                contentBinding.xRecyclerView.noMoreLoading();
                return;
            }
        }

        // The loader is created once, on the first data, and then reused. The cast requires the
        // host to be a BaseActivity.
        if (dataHelper == null) {
            dataHelper = new FindDataLoader((BaseActivity) context, "goods");
        }
        dataHelper.load(productListBean.getData().getItems(), new FindDataLoader.FindDataCallback() {
            @Override
            public void onLoaded(List<?> list) {
                // page is read when this callback runs, not when the request was made. The list is
                // cleared only if page is still 1 at that moment.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll((List<GoodsBean.ItemsBean>) list);
                adapter.notifyDataSetChanged();
                contentBinding.xRecyclerView.refreshComplete();
            }

            @Override
            public void onFailed() {
                // If loading fails, the raw items from the response are shown instead, with the
                // same rule of clearing on page 1.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll(productListBean.getData().getItems());
                adapter.notifyDataSetChanged();
                contentBinding.xRecyclerView.refreshComplete();
            }
        });
    }

    /***************************************************回调Start********************************************************/

    /**
     * 拉取商品网络数据成功回调
     */
    @Override
    public void onLoadFinished() {
        contentBinding.xRecyclerView.refreshComplete();
        // If the adapter is empty at this point, for example after an empty first page, the
        // fragment switches to the error view.
        if (adapter.getItemCount() == 0) {
            showErrorView();
        }
        // Stepping back means the next load-more asks for the same page number again. Page 1 is
        // left unchanged.
        if (page > 1) {
            page--;
        }
    }


    /**
     * 拉取商品网络数据没有数据回调
     */
    @Override
    public void showListContent() {
        showContent();
    }


    /**
     * 异步添加相关任务,方便管理
     */
    @Override
    public void onSubscribe(Subscription subscription) {
        // Lets the presenter register its request subscriptions with this fragment.
        addSubscription(subscription);
    }


    /**
     * 请求回调--重试
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry requests the current page again without resetting it.
        loadData();
    }


    @Override
    public void onRetry4() {

    }
    /***************************************************回调End********************************************************/

}
