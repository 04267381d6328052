/*
 * Shows a deprecated goods list in one of two modes, chosen by the "title" extra. When the title
 * equals TITLE it builds filter tabs from the cached rule-out goods and pages the product list
 * from ApiService, 20 items per page, filtered by composition id and the selected tag. Any other
 * title shows one entry of the cached skin-manager goods, chosen by position, with paging and
 * pull-to-refresh turned off. Tab selection, load-more and error handling all share the page
 * counter and currentRequest. Each response goes through FindDataLoader before its items reach the
 * adapter.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.SkinLoveAdapter;
import cn.zaldemex.core.adapter.search.GoodsListAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.databinding.MyUserPartBinding;
import cn.zaldemex.p.http.ApiService;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 带筛选标签的商品列表
 */
@Deprecated
public class ProductListSingleActivity extends BaseLoadActivity<MyUserPartBinding> {
    /**
     * 1-based page number. Load-more increments it and an error decrements it, so a failed page is
     * asked for again: page 3 fails, page drops to 2, and the next load-more requests 3.
     */
    private int page = 1;
    public static final String TITLE = "含有该成分的产品";

    private GoodsListAdapter searchAdapter;
    private String tagId;
    /**
     * Defaults to -1 when the extra is missing and is sent to the server as the string "-1".
     */
    private int compositionId;
    private FindDataLoader goodsLoader;
    private ArrayList<RuleOutGoods> tabGoods;
    /**
     * null means no tag filter is passed to getProductList.
     */
    private String selectedTagId = null;
    private SkinLoveAdapter skinAdapter;
    /**
     * Most recent request subscriber, assigned inside loadData. A tab change unsubscribes it so a
     * late response for the old tag does not fill the new adapter.
     */
    private Subscriber currentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setImmersionBar();
        readIntentData();
    }

    private void readIntentData() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            setTitle(title);

            // Only an exact match with TITLE selects the server-backed, tabbed mode.
            if (TITLE.equals(title)) {
                compositionId = getIntent().getIntExtra("compositionId", -1);
                tagId = getIntent().getStringExtra("tagId");

                setupTabs();
                setupSearchList();
                loadData();
            } else {
                showContent();
                // Defaults to -1 when startSkin was not used.
                int skinTypePosition = getIntent().getIntExtra("skinTypePosition", -1);
                SkinManagerBean skinManagerBean = UserUtils.getCachedSkinManager();

                if (skinManagerBean != null) {
                    List<SkinGoods> good = skinManagerBean.getGood();

                    if (good != null) {
                        // A position equal to or beyond the list size is skipped: with 3 entries,
                        // position 3 shows nothing.
                        if (good.size() > 0 && skinTypePosition < good.size()) {
                            setupSkinList();
                            skinAdapter.addItems(good.get(skinTypePosition).getGood());
                            skinAdapter.notifyDataSetChanged();
                            // Ends any refresh indicator, since this static list never finishes a
                            // load.
                            contentBinding.recyclerView.refreshComplete();
                        }
                    }
                }
            }
        }
    }

    private void setupTabs() {
        // The order of this list fixes the tab positions that the listener later maps back through
        // tab.getPosition().
        tabGoods = UserUtils.getRuleOutGoods();

        for (int i = 0; i < tabGoods.size(); i++) {
            TabLayout.Tab newTab = contentBinding.tabLayout.newTab();
            newTab.setText(tabGoods.get(i).getName());
            contentBinding.tabLayout.addTab(newTab);

            // The matching tab is selected before the listener is attached, so this preselection
            // does not start a second load.
            if (tagId != null && tagId.equals(tabGoods.get(i).getId())) {
                newTab.select();
            }
        }

        // An empty tagId counts as no filter, the same as null.
        if (TextUtils.isEmpty(tagId)) {
            selectedTagId = null;
        } else {
            selectedTagId = tagId;
        }

        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.log("dev", "onTabSelected");
                // A tab with an empty name clears the filter whatever its id is.
                if (TextUtils.isEmpty(tabGoods.get(tab.getPosition()).getName())) {
                    selectedTagId = null;
                } else {
                    selectedTagId = tabGoods.get(tab.getPosition()).getId();
                }

                // A fresh adapter replaces the old one, so results for the previous tag disappear
                // at once instead of being cleared.
                searchAdapter = new GoodsListAdapter(true);
                searchAdapter.setLogBean(secondLogBean);
                searchAdapter.setType(3);
                contentBinding.recyclerView.setAdapter(searchAdapter);
                page = 1;
                // The pending request is cancelled before the new load, so its callbacks no longer
                // touch page or the adapter.
                if (currentRequest != null) {
                    currentRequest.unsubscribe();
                }
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupSkinList() {
        skinAdapter = new SkinLoveAdapter(true);
        skinAdapter.setViewType(1);
        LinearLayoutManager LinearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(LinearLayoutManager);
        contentBinding.recyclerView.setAdapter(skinAdapter);
        // The skin list is shown all at once, so both load-more and pull-to-refresh are off.
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
    }

    private void setupSearchList() {
        searchAdapter = new GoodsListAdapter(true);
        searchAdapter.setLogBean(secondLogBean);
        searchAdapter.setType(3);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the page-1 path in handleResponse then clears the
                // adapter before adding.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        LinearLayoutManager LinearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(LinearLayoutManager);
        contentBinding.recyclerView.setAdapter(searchAdapter);
        // Pull-to-refresh is turned off while load-more stays on, so paging is driven by
        // scrolling.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
    }

    private void loadData() {
        // Requests the "index3" list with the selected tag, the composition id as a string, the
        // current page and a page size of 20, on the io scheduler; results arrive on the main
        // thread.
        addSubscription(ApiService.Factory.getInstance().getProductList("index3", null,
                null, selectedTagId, null, null, String.valueOf(compositionId), null, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(currentRequest = new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The stream is untyped, so each item is cast to ProductListBean here.
                        ProductListBean response = (ProductListBean) o;
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Page 1 is never rolled back below 1; only later pages are undone so
                        // load-more can retry them.
                        if (page > 1) {
                            page--;
                        }
                        contentBinding.recyclerView.refreshComplete();
                        // The error view appears only when nothing is listed; a failed later page
                        // keeps the items already shown.
                        if (searchAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    public void handleResponse(ProductListBean response) {
                        // An empty or null first page hides the list and stops. An empty later
                        // page marks the end with noMoreLoading.
                        if (page == 1) {
                            if (response != null) {
                                if (response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                                    contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    contentBinding.recyclerView.setVisibility(View.GONE);
                                    return;
                                }
                            } else {
                                contentBinding.recyclerView.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            if (response == null || response.getData() == null || response.getData().getItems() == null || response.getData().getItems().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }


                        // The loader is created on first use and reused for every later page.
                        if (goodsLoader == null) {
                            goodsLoader = new FindDataLoader(ProductListSingleActivity.this, "goods");
                        }
                        //加载商品等
                        goodsLoader.load(response.getData().getItems(), new FindDataLoader.FindDataCallback() {
                            @Override
                            public void onItemsLoaded(List<?> items) {
                                // On page 1 the adapter is cleared first, so a refresh replaces
                                // the list while later pages append to it.
                                if (page == 1) {
                                    searchAdapter.clear();
                                }
                                searchAdapter.addAll((List<cn.zaldemex.p.bean.search.GoodsBean.ItemsBean>) items);
                                searchAdapter.notifyDataSetChanged();
                                contentBinding.recyclerView.refreshComplete();
                            }

                            @Override
                            public void onAllItemsLoaded() {
                                if (page == 1) {
                                    searchAdapter.clear();
                                }
                                // This callback adds the response's own items rather than a list
                                // handed over by the loader.
                                searchAdapter.addAll(response.getData().getItems());
                                searchAdapter.notifyDataSetChanged();
                                contentBinding.recyclerView.refreshComplete();
                            }
                        });
                    }
                })
        );
    }

    public static void start(Context context, String title, Integer compositionId) {
        Intent intent = new Intent(context, ProductListSingleActivity.class);
        intent.putExtra("compositionId", compositionId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * tagId preselects the matching tab and becomes the initial filter when the title equals
     * TITLE.
     */
    public static void startWithTag(Context context, String title, Integer compositionId, String tagId) {
        Intent intent = new Intent(context, ProductListSingleActivity.class);
        intent.putExtra("compositionId", compositionId);
        intent.putExtra("title", title);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    /**
     * The title must differ from TITLE for skinTypePosition to be used, since that title selects
     * the tabbed mode.
     */
    public static void startSkin(Context context, String title, int skinTypePosition) {
        Intent intent = new Intent(context, ProductListSingleActivity.class);
        intent.putExtra("skinTypePosition", skinTypePosition);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
