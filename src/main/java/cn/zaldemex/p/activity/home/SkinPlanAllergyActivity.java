/*
 * Shows the allergy and discomfort product list of one skin plan, reading the plan ids from the
 * launching intent and loading through a SkinPlanLoadPresenter built with this activity as its
 * SkinPlanView. onSkinPlanLoaded fills the header, rebuilds a horizontal row of category tags and
 * requests the first unfiltered page of goods. onGoodsLoaded then fills the adapter, replacing it
 * on page 1 and appending later pages. Tag taps, load-more, product deletion and product addition
 * all share the presenter's page counter, currentCategoryMid and filterType, so each of them
 * resets or advances the page before asking for goods. Any RxBus message of code 4 closes the
 * screen.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinPlanAllergyBinding;
import cn.zaldemex.p.activity.mine.SkinPlanCompositionAnalysisActivity;
import cn.zaldemex.app.adapter.SkinPlanGoodsAdapter2;
import cn.zaldemex.p.callback.view.SkinPlanView;
import cn.zaldemex.p.callback.AddSkinPlanCallback;
import cn.zaldemex.p.callback.DeleteGoodsCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinPlanBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;
import cn.zaldemex.p.model.SkinPlanApi;
import cn.zaldemex.p.presenter.SkinPlanLoadPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;

public class SkinPlanAllergyActivity extends BaseLoadActivity<SkinPlanAllergyBinding> implements View.OnClickListener, SkinPlanView {
    private SkinPlanLoadPresenter skinPlanPresenter;
    private SkinPlanGoodsAdapter2 goodsAdapter;
    private SkinPlanApi skinPlanApi;
    private LinearLayoutManager layoutManager;
    /**
     * Horizontal offset last passed to smoothScrollTo in scrollToTag; a repeat request for the
     * same offset is skipped.
     */
    private int scrollX;
    private String skinPlanId;//护肤方案id
    private String skinPlanMid;
    /**
     * Is -1 when the intent carries no "planType"; it is passed to deleteGoods.
     */
    private int planType;
    /**
     * Null means no category filter; load-more reads it so that later pages keep the filter of the
     * currently selected tag.
     */
    private String currentCategoryMid;//当前分类
    /**
     * Starts at 0, is set back to 0 after a product is added, and is passed to the presenter's
     * goods and plan loads.
     */
    private int filterType = 0;
    /**
     * The same list object the tag click listeners capture; it is kept only so onDestroy can clear
     * it.
     */
    private List<SkinPlanBean.ResultBean.CategoryBean> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_allergy);
        showContent();
        setImmersionBar();
        // Must run before the presenter is built, because the presenter is given skinPlanMid.
        loadIntentExtras();
        skinPlanPresenter = new SkinPlanLoadPresenter(this, skinPlanMid);
        showContent();
        initView();
        skinPlanPresenter.load(true, filterType);
        subscribeRxBus();

    }

    private void loadIntentExtras() {
        skinPlanId = getIntent().getStringExtra("skinPlanId");
        skinPlanMid = getIntent().getStringExtra("skinPlanMid");
        // -1 marks a missing plan type, since getIntExtra returns the given default when the key
        // is absent.
        planType = getIntent().getIntExtra("planType", -1);
        // logBean and secondLogBean come from the base class; secondLogBean is then reused as the
        // page log for the adapter, the search page and the analysis page.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("skincare_plan").
                setPage_par(new AliParBean().setSkincareplanid(skinPlanId));
    }


    private void initView() {
        // Fixed heading shown until onSkinPlanLoaded replaces it with the plan name when isShowTag
        // is true.
        contentBinding.tvTitle.setText("过敏不适清单");
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(ResourceUtils.getColor(R.color.colorTransparentWhite));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        contentBinding.flTitleBack.setOnClickListener(this);
        contentBinding.flShare.setOnClickListener(this);
        contentBinding.flAddProduct.setOnClickListener(this);
        contentBinding.tvLookResult.setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    public void onSkinPlanLoaded(boolean isShowTag, SkinPlanBean.ResultBean data) {
        // A null result leaves the current views unchanged.
        if (data == null) {
            return;
        }
        if (isShowTag) {
            contentBinding.tvTitle.setText(data.getPlan_name());
            contentBinding.tvContent.setText(data.getContent());
        }
        List<SkinPlanBean.ResultBean.CategoryBean> cateTag = data.getCategory();
        // With no categories there is nothing to filter or analyse, so the tag row, list and
        // analysis button are hidden and the empty layout is shown.
        if (null == cateTag || cateTag.size() <= 0) {
            contentBinding.tagScrollView.setVisibility(View.GONE);
            contentBinding.recyclerView.setVisibility(View.GONE);
            contentBinding.emptyLayout.setVisibility(View.VISIBLE);
            contentBinding.tvLookResult.setVisibility(View.GONE);
            return;
        }
        contentBinding.tagScrollView.setVisibility(View.VISIBLE);
        contentBinding.emptyLayout.setVisibility(View.GONE);
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.tvLookResult.setVisibility(View.VISIBLE);
        // The tags are rebuilt unselected, so the list is reset to page 1 and goods are requested
        // with a null category, meaning every category.
        categories = cateTag;
        addCategoryTags(cateTag);
        currentCategoryMid = cateTag.get(0).getMid();
        contentBinding.recyclerView.reset();
        skinPlanPresenter.setPage(1);
        currentCategoryMid = null;
        skinPlanPresenter.loadGoods(null, filterType);

    }

    @Override
    public void onGoodsLoaded(String mid, List<SkinPlanGoodsBean.ResultBean> goodsList) {
        // Logs a page view on every goods delivery, including load-more pages.
        AliyunLogger.logPageView(secondLogBean, logBean);
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.emptyLayout.setVisibility(View.GONE);
        if (null != goodsAdapter) {
            // Page 1 replaces the list and later pages append; after onLoadMore moves the page to
            // 2, the new items are added below the old ones.
            if (skinPlanPresenter.getPage() == 1) {
                goodsAdapter.clear();
            }
            goodsAdapter.addAll(goodsList);
            goodsAdapter.notifyDataSetChanged();
        }
        // Ends the load-more indicator whether or not any items arrived.
        contentBinding.recyclerView.refreshComplete();

    }

    private void initRecyclerView() {
        // 设置recyclerView竖直方向
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        goodsAdapter = new SkinPlanGoodsAdapter2();
        goodsAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setAdapter(goodsAdapter);
        contentBinding.recyclerView.setFocusable(false);
        // Pull-to-refresh is off, so the empty onRefresh below is never needed; only load-more
        // drives paging.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Advances the shared page before the request, e.g. page 1 becomes 2, and reuses
                // the current tag's category.
                int currentPage = skinPlanPresenter.getPage();
                currentPage++;
                skinPlanPresenter.setPage(currentPage);
                skinPlanPresenter.loadGoods(currentCategoryMid, filterType);
            }
        });
        goodsAdapter.setOnItemDeleteListener(new SkinPlanGoodsAdapter2.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, Integer spugid) {
                // The SkinPlanApi is created lazily here, on share or on add, and the same
                // instance is shared by all three.
                if (skinPlanApi == null) {
                    skinPlanApi = new SkinPlanApi();
                }
                skinPlanApi.deleteGoods(position, skinPlanMid, planType, spugid, new DeleteGoodsCallback() {
                    @Override
                    public void onSuccess() {
                        // Reloads the whole plan rather than removing the row locally.
                        skinPlanPresenter.load(true, filterType);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("删除失败");
                    }

                    @Override
                    public void onError(Subscription s) {
                        // The request's subscription is handed to the base class through
                        // addSubscription.
                        addSubscription(s);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_title_back://返回
                this.finish();
                break;
            case R.id.fl_add_product://加号添加
                // The product chosen there comes back through onActivityResult under
                // SearchGoodActivity.REQUEST_SKIN_PLAN_EDIT.
                SearchGoodActivity.startForSkinPlanEdit(this, skinPlanId, secondLogBean);
                break;
            case R.id.fl_share:  //分享
                // Declared final so the share-info callback can hand the fetched data to this same
                // popup.
                final SharePopup2 sharePopup = new SharePopup2(this);
                sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(int shareType) {
                        // This is hidden again by the callbacks below, or in onPause.
                        showLoading();
                        if (skinPlanApi == null) {
                            skinPlanApi = new SkinPlanApi();
                        }
                        // Share info is fetched only after the user picks a share type, and that
                        // type is sent with the request.
                        skinPlanApi.getShareInfo(skinPlanMid, shareType, new SkinPlanApi.ShareInfoCallback() {

                            @Override
                            public void onSuccess(ShareInfoBean infoBean) {
                                hideLoading();
                                sharePopup.setShareInfo(infoBean);
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                                ToastUtils.showShortToast("拉取分享信息失败");
                            }

                            @Override
                            public void onError(Subscription s) {
                                addSubscription(s);
                            }
                        });
                    }
                });
                sharePopup.show();
                break;
            case R.id.tv_look_result: //查看成分解析
                SkinPlanCompositionAnalysisActivity.start(v.getContext(), skinPlanMid, secondLogBean);
                break;
        }
    }

    private void subscribeRxBus() {
        // The subscription is registered with the base class like the network ones; every message
        // of code 4 closes this page.
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> finish()));
    }

    @Override
    protected void setupBackButton(LinearLayout container) {
        super.setupBackButton(container);
        // The base back-button container is hidden because this layout has its own back button,
        // fl_title_back.
        container.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end events pair up.
        MobclickAgent.onPageStart("过敏不适清单页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "过敏不适清单页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
        MobclickAgent.onPageEnd("过敏不适清单页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "过敏不适清单页面");
    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    /**
     * The extra keys must match those read in loadIntentExtras.
     */
    public static void start(Context context, String skinPlanId, String skinPlanMid, int planType, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SkinPlanAllergyActivity.class);
        intent.putExtra("skinPlanId", skinPlanId);
        intent.putExtra("skinPlanMid", skinPlanMid);
        intent.putExtra("planType", planType);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        showContent();
    }

    @Override
    public void clearData() {
        // Unlike the empty branch of onSkinPlanLoaded, this leaves the tag row visible.
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.emptyLayout.setVisibility(View.VISIBLE);
        contentBinding.tvLookResult.setVisibility(View.GONE);
    }

    @Override
    public void onError(Subscription s) {
        addSubscription(s);
    }

    @Override
    public void onRefreshComplete() {
        // Tells the list that no further pages exist, so load-more stops firing.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Builds one inflated tag per category in list order, so a child's index in llTags equals its
     * category index; only the last tag gets the extra margins.
     */
    private void addCategoryTags(final List<SkinPlanBean.ResultBean.CategoryBean> categoryList) {
        contentBinding.llTags.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            final LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.item_tag_skin_plan, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            ll.setLayoutParams(params);
            TextView tv = ll.findViewById(R.id.tv_original_tag);
            tv.setText(categoryList.get(i).getCategory_name());
            if (i == (categoryList.size() - 1)) {
                ScreenUtils.setMargins(ll, true, 0, 12, 0, 0);
            }
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap restarts paging at page 1, so the new filter always loads from its
                    // first page.
                    contentBinding.recyclerView.reset();
                    skinPlanPresenter.setPage(1);
                    LinearLayout llChild = (LinearLayout) contentBinding.llTags.getChildAt(position);
                    // Tapping the selected tag deselects it and reloads goods with no category
                    // filter.
                    if (llChild != null && llChild.isSelected()) {
                        llChild.setSelected(false);
                        currentCategoryMid = null;
                        skinPlanPresenter.loadGoods(null, filterType);
                    } else {
                        // Selects the tapped tag and deselects the rest; with tags A, B, C and A
                        // selected, tapping C clears A, selects C and loads C's mid.
                        for (int j = 0; j < categoryList.size(); j++) {
                            if (position == j) {
                                LinearLayout llChild2 = (LinearLayout) contentBinding.llTags.getChildAt(j);
                                if (llChild2 != null) {
                                    scrollToTag(contentBinding.tagScrollView, contentBinding.llTags, j);
                                    if (!llChild2.isSelected()) {
                                        llChild2.setSelected(true);
                                        currentCategoryMid = categoryList.get(j).getMid();
                                        skinPlanPresenter.loadGoods(currentCategoryMid, filterType);
                                    }
                                }
                            } else {
                                LinearLayout llChild2 = (LinearLayout) contentBinding.llTags.getChildAt(j);
                                if (llChild2 != null) {
                                    llChild2.setSelected(false);
                                }
                            }
                        }
                    }
                }
            });
            contentBinding.llTags.addView(ll);
        }
    }
    /**
     * Scrolls the tag row so the tag's centre sits at the centre of the view. mOffset is width
     * times 0, so always 0, and only index 0 scrolls to 0. For example, a tag with left 300 and
     * width 100 in a 400-wide view gives 300 + 50 - 200 = 150.
     */
    private void scrollToTag(HorizontalScrollView scrollView, LinearLayout tagLayout, int index) {
        try {
            //将选中的tag滚动到中间
            if (tagLayout.getChildCount() <= 0) return;
            int mOffset = (int) (tagLayout.getChildAt(index).getWidth() * 0.0f);
            int tmpX = tagLayout.getChildAt(index).getLeft() + mOffset + tagLayout.getChildAt(index).getWidth() / 2;
            if (index > 0 || mOffset > 0) {
                tmpX -= scrollView.getWidth() / 2;
            } else if (index == 0) {
                tmpX = 0;
            }
            if (tmpX != scrollX) {
                scrollX = tmpX;
                scrollView.smoothScrollTo(tmpX, 0);
            }
        } catch (Exception e) {
            // Errors such as a missing child at the index are logged instead of thrown.
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, for example after backing out of the search, is ignored.
        if (requestCode == SearchGoodActivity.REQUEST_SKIN_PLAN_EDIT && null != data) {
            ComparisonGoodsBean spBean = (ComparisonGoodsBean) data.getSerializableExtra("SkinPlanBean");
            if (null != spBean) {
                if (skinPlanApi == null) {
                    skinPlanApi = new SkinPlanApi();
                }
                String gid = spBean.getId();
                String mid = spBean.getMid();
                // If either id is empty, no request is sent and no message is shown.
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(mid)) {
                    skinPlanApi.addGoods(gid, mid, skinPlanId, new AddSkinPlanCallback() {
                        @Override
                        public void onSuccess(AddSkinPlanBean addSkinPlanBean) {
                            if (null != addSkinPlanBean) {
                                int ret = addSkinPlanBean.getRet();
                                // A ret of 0 means the product was added; any other value shows
                                // the server's message, and a null bean shows nothing.
                                if (ret == 0) {
                                    ToastUtils.showShortToast("已成功加入护肤方案");
                                    // Clears the filter and restarts at page 1 so the reloaded
                                    // plan shows the full list.
                                    filterType = 0;
                                    skinPlanPresenter.setPage(1);
                                    skinPlanPresenter.load(true, 0);
                                } else {
                                    ToastUtils.showShortToast(addSkinPlanBean.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToast("添加失败~");
                        }

                        @Override
                        public void onError(Subscription s) {
                            addSubscription(s);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onBackClick() {
        // Records the cancel event when the back action is taken.
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|174",
                new AliParBean().setE_key("skincare_plan_cancel"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (skinPlanApi != null) {
            skinPlanApi = null;
        }

        // Drops the adapter's items and its delete listener, which refers back to this activity.
        if (goodsAdapter != null) {
            goodsAdapter.clear();
            goodsAdapter.setOnItemDeleteListener(null);
            goodsAdapter = null;
        }
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }
}
