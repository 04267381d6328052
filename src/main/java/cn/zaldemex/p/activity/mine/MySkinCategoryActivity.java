/*
 * Shows the user's skincare plans. A right-hand drawer lists categories, and the main list shows
 * the goods of one category grouped by subcategory. Loading chains from categories to goods: when
 * categories arrive, the first one's goods are loaded, and clicking a category in the drawer loads
 * that one instead. Each goods response is flattened on a worker thread into rows (a title row,
 * the matching goods and an add row for each subcategory), then handed to the adapter on the UI
 * thread as goodsList. A scroll listener keeps a sticky header naming the subcategory of the first
 * visible row, and pushes it up as the next row of view type 0 reaches it.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinCategoryBinding;
import cn.zaldemex.p.databinding.CategoryListBinding;
import cn.zaldemex.app.adapter.CategoryAdapter;
import cn.zaldemex.app.adapter.GoodsAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SkinCategoryBean;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.http.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 我的护肤方案 Activity
 * 1. 设置标题栏，隐藏返回按钮
 * 2. 设置抽屉导航和相关UI组件
 * 3. 显示Loading状态
 */
public class MySkinCategoryActivity extends BaseLoadActivity<ActivitySkinCategoryBinding> {
    private CategoryAdapter categoryAdapter; // 分类列表适配器
    private GoodsAdapter goodsAdapter; // 商品列表适配器
    private CategoryListBinding categoryBinding;
    /**
     * The rows currently shown in the goods list. This is null until the first goods response is
     * processed, and it is replaced as a whole on each reload.
     */
    private ArrayList<SkinGoodsBean.ResultBean.ListBean> goodsList;
    /**
     * Shared with the sticky-header listener; the category list uses its own local manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The sticky header's height in pixels, read on each scroll state change; it is 0 until the
     * first change.
     */
    private int titleHeight;
    /**
     * The adapter position of the first visible goods row as last seen by the scroll listener; it
     * indexes goodsList for the sticky title.
     */
    private int currentPosition = 0;
    /**
     * Kept so that a new goods load can remove the old listener before adding another.
     */
    private RecyclerView.OnScrollListener stickyScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin_category);
        // Content is shown at once; loadCategories and loadGoods switch between loading, content
        // and error later.
        showContent(); // 显示内容
        setTitle("我的护肤方案");
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.transport_color));
        initTitleBar();
        // Categories are requested here, before initGoodsList runs. The results are delivered on
        // the main thread after onCreate returns, by which time goodsAdapter and layoutManager
        // exist.
        initCategoryList();
        initGoodsList();
    }

    private void initCategoryList() {
        // 绑定分类列表布局
        categoryBinding = DataBindingUtil.bind(contentBinding.contentStub.getHeaderView(0));

        categoryAdapter = new CategoryAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryBinding.categoryRecycler.setLayoutManager(layoutManager);

        categoryBinding.categoryRecycler.setAdapter(categoryAdapter);

        // 加载分类数据
        loadCategories();

        //管理
        contentBinding.manageButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (categoryAdapter != null){
                    // The current categories are cached through UserUtils before the manage screen
                    // opens.
                    UserUtils.cacheCategories(categoryAdapter.getData());
                }
                //进入管理界面
                CategoryManageActivity.start(v.getContext());
            }
        });

        //添加分类
        contentBinding.addButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AddSkinCategoryActivity.start(v.getContext(), 1, "", null, null);
            }
        });

        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(SkinCategoryBean.ResultBean category, int position) {
                // 点击分类后关闭抽屉
                contentBinding.drawerLayout.closeDrawer(Gravity.END);
                // 加载该分类下的商品
                loadGoods(category.getId());
            }
        });
    }

    private void initGoodsList() {
        layoutManager = new LinearLayoutManager(this);
        goodsAdapter = new GoodsAdapter(); // 初始化商品适配器

        contentBinding.contentLayout.goodsRecycler.setLayoutManager(layoutManager);
        contentBinding.contentLayout.goodsRecycler.setAdapter(goodsAdapter);
        contentBinding.contentLayout.goodsRecycler.setHasFixedSize(true);

    }

    private void loadCategories() {
        // Loading is hidden on error, and on completion unless goods loading has started, but only
        // an error shows the error view.
        addSubscription(
                ApiClient.getApiService().getCategories("Android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            // Set when the first category's goods are requested; from then on the
                            // goods subscriber decides when loading ends.
                            private boolean goodsStarted;

                            @Override
                            public void onCompleted() {
                                if (!goodsStarted) {
                                    hideLoading();
                                    showContent();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showErrorView();
                            }

                            @Override
                            public void onNext(Object o) {
                                SkinCategoryBean response = (SkinCategoryBean) o;
                                handleCategories(response);
                            }

                            private void handleCategories(SkinCategoryBean response) {
                                // A null or empty result loads no goods and leaves the drawer list
                                // as it was; onCompleted then shows content.
                                if (response != null && response.getResult() != null && response.getResult().size() > 0){
                                    categoryAdapter.setItems(response.getResult());
                                    categoryAdapter.notifyDataSetChanged();

                                    //设置标题
                                    contentBinding.contentLayout.subtitleText.setText(response.getResult().get(0).getCategoryName());
                                    goodsStarted = true;
                                    // The first category loads by default. For results Face (id 3)
                                    // and Body (id 7), the subtitle becomes Face and goods for id
                                    // 3 are requested.
                                    loadGoods(response.getResult().get(0).getId());
                                }

                            }
                        }));
    }

    private void loadGoods(int id) {
        // Each load shows loading. onCompleted hides it and shows content, while onError only
        // hides it and keeps the rows already on screen.
        showLoading();
        addSubscription(ApiClient.getApiService().getGoodsByCategory(id)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        SkinGoodsBean response = (SkinGoodsBean) o;
                        handleGoods(response);
                    }

                    private void handleGoods(SkinGoodsBean response) {
                        //处理返回数据
                        if (response != null && response.getResult() != null && response.getResult().getSubCategory() != null && response.getResult().getSubCategory().size() > 0) {

                            ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> subCategoryBeans = response.getResult().getSubCategory();
                            List<SkinGoodsBean.ResultBean.ListBean> listBeans = response.getResult().getList();

                            // A null goods list also returns early, while an empty one still
                            // builds a title row and an add row for each subcategory.
                            if (subCategoryBeans == null || listBeans == null || subCategoryBeans.size() < 1) {
                                return;
                            }

                            UserUtils.cacheSubCategories(subCategoryBeans);

                            //初始化goods列表商品数量
                            contentBinding.contentLayout.countText.setText(listBeans.size() + "种产品");

                            //setup sticky header
                            setupStickyHeader(subCategoryBeans.get(0).getCategoryName());

                            // Each rebuild fills a fresh list, which replaces goodsList on the UI thread.
                            final ArrayList<SkinGoodsBean.ResultBean.ListBean> rows = new ArrayList<>();

                            // Rows are built off the UI thread and published only through
                            // runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //子线程整理列表数据
                                        for (int i = 0; i < subCategoryBeans.size(); i++) {
                                            int subId = subCategoryBeans.get(i).getId();

                                            //处理标题
                                            SkinGoodsBean.ResultBean.ListBean listTitle = new SkinGoodsBean.ResultBean.ListBean();
                                            // The two setTitle overloads mark the row as a title
                                            // row and give it its text.
                                            listTitle.setTitle(true);
                                            listTitle.setTitle(subCategoryBeans.get(i).getCategoryName());
                                            rows.add(listTitle);

                                            if (listBeans.size() > 0) {
                                                for (int j = 0; j < listBeans.size(); j++) {
                                                    if (listBeans.get(j).getCategoryId() == subId) {
                                                        // Every goods row is stamped with its subcategory
                                                        // name, so the sticky header can read a name from
                                                        // any row.
                                                        listBeans.get(j).setTitle(subCategoryBeans.get(i).getCategoryName());
                                                        rows.add(listBeans.get(j));
                                                    }
                                                }
                                            }

                                            //增加item点击添加
                                            SkinGoodsBean.ResultBean.ListBean listAdd = new SkinGoodsBean.ResultBean.ListBean();
                                            listAdd.setTitle(subCategoryBeans.get(i).getCategoryName());
                                            // The add row also carries the subcategory name, for
                                            // the same reason.
                                            listAdd.setGoonAdd(true);
                                            rows.add(listAdd);
                                        }
                                    } catch (Exception e) {
                                        // On an exception, the rows built so far are still
                                        // published below.
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // goodsList is replaced only here, on the UI thread,
                                            // so the scroll listener never sees a half-built list.
                                            goodsList = rows;
                                            goodsAdapter.clear();
                                            goodsAdapter.setItems(goodsList);
                                            goodsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }));
    }

    private void setupStickyHeader(String defaultText) {
        // Returns without adding a listener if initGoodsList has not run yet.
        if (layoutManager == null) return;
        // Removing the previous listener keeps a single listener attached across repeated loads.
        if (stickyScrollListener != null) {
            contentBinding.contentLayout.goodsRecycler.removeOnScrollListener(stickyScrollListener);
        }
        stickyScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header height is refreshed whenever the scroll state changes; while it is
                // still 0, the header is not pushed up.
                titleHeight = contentBinding.contentLayout.stickyHeader.getHeight();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header shifts up by the overlap when two conditions hold: the row just after
                // the first visible one has view type 0, and its top has come within the header's
                // height. With titleHeight 60 and that row's top at 20, the header moves to y =
                // -40; at a top of 60 or more it stays at 0.
                if (goodsAdapter.getItemViewType(currentPosition + 1) == 0) {
                    View view = layoutManager.findViewByPosition(currentPosition + 1);
                    if (view != null) {
                        if (view.getTop() <= titleHeight) {
                            contentBinding.contentLayout.stickyHeader.setY(-(titleHeight - view.getTop()));
                        } else {
                            contentBinding.contentLayout.stickyHeader.setY(0);
                        }
                    }
                }

                // When a different row becomes the first visible one, the offset is reset and the
                // title is read from that row.
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    contentBinding.contentLayout.stickyHeader.setY(0);
                    updateStickyTitle(defaultText);
                }
            }
        };
        contentBinding.contentLayout.goodsRecycler.addOnScrollListener(stickyScrollListener);

        // 设置初始文本
        updateStickyTitle(defaultText);
    }

    private void updateStickyTitle(String defaultText) {
        // The row at currentPosition names its subcategory, whether it is a title, goods or add
        // row; before any rows exist, the default text is shown instead.
        if (goodsList == null) {
            contentBinding.contentLayout.stickyTitle.setText(defaultText);
        } else {
            contentBinding.contentLayout.stickyTitle.setText(goodsList.get(currentPosition).getTitle());
        }
    }

    private void initTitleBar() {
        // 设置标题
        contentBinding.contentLayout.titleText.setText("护肤方案");

        // 设置返回按钮点击事件
        contentBinding.contentLayout.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish(); // 退出Activity
            }
        });

        contentBinding.contentLayout.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开侧边栏
                contentBinding.drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    @Override
    protected void setupBackButton(LinearLayout headerView) {
        super.setupBackButton(headerView);
        // Hidden because initTitleBar supplies the visible title bar.
        headerView.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        // Takes no extras; all data is requested after launch.
        Intent intent = new Intent(context, MySkinCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，优先关闭抽屉
        if (keyCode == KeyEvent.KEYCODE_BACK && contentBinding.drawerLayout.isDrawerOpen(Gravity.END)) {
            contentBinding.drawerLayout.closeDrawer(Gravity.END);
            return true; // 消耗事件
        }
        // Other keys, and back while the drawer is closed, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserUtils.clearCategoryCache();
    }
}
