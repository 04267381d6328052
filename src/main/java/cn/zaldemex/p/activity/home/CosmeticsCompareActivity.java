/*
 * Shows the locally saved comparison list and lets the user pick two products to compare side by
 * side, or switch to an edit mode to delete entries. The list is read from CompareCache, shown in
 * goodsAdapter, and saved back to the cache in onDestroy. A newly arriving product (from the
 * launch intent or from the search screen) goes through addGoods, which removes any entry with the
 * same mid and puts the new one at the top. The two picks live in firstGoods and secondGoods,
 * drawn in goodBot and goodTop. pickedSlotCount and isFirstSlotOnLeft decide which slide animation
 * runs and in which mid order the detail screen is opened.
 */
package cn.zaldemex.p.activity.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.app.adapter.ComparisonGoodsAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.databinding.CosmeticsCompareBinding;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 化妆品对比
 */
public class CosmeticsCompareActivity extends BaseLoadActivity<CosmeticsCompareBinding> {
    /**
     * Same object as the base class's contentBinding; it is assigned in onCreate before any view
     * access in this class.
     */
    private CosmeticsCompareBinding binding;
    private ComparisonGoodsAdapter goodsAdapter;
    /**
     * Product passed in through startWithGoods; null when the screen is opened through start.
     */
    private ComparisonGoodsBean initialGoods;
    /**
     * First pick, always drawn in goodBot; the compare-click handler and addGoods both update it.
     */
    private ComparisonGoodsBean firstGoods;
    private ComparisonGoodsBean secondGoods;
    /**
     * True while the list is in compare mode; false while the title button has switched it to
     * delete/edit mode.
     */
    private Boolean isNormalMode = true;//是否普通模式
    /**
     * How many picks are currently shown in the image slots (0, 1 or 2); the compare-click handler
     * compares it with the new pick state to choose which slide to run.
     */
    private int pickedSlotCount = 0;//已选择对比数量
    /**
     * Whether goodBot (firstGoods) sits in the left slot; flips when the left pick is removed
     * while two were picked, so that the remaining pick always moves to the left.
     */
    private Boolean isFirstSlotOnLeft = true;//是否第一个选择的安排在列表的左侧

    /**
     * The order matters: binding must be set before setTitle, whose listener uses it, and
     * initIntentData must run before setupAdapter because the load callback reads initialGoods.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cosmetics_compare);
        binding = contentBinding;
        setImmersionBar();
        showContent();
        setTitle("妆品对比");
        initIntentData();
        setupAdapter();
        initView();

        subscribeFinishEvent();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            // The extra keys here must match the ones written by start and startWithGoods.
            initialGoods = (ComparisonGoodsBean) getIntent().getSerializableExtra("ComparisonGoodsBean");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Logs the page view with page id compare_column, linked to the log bean handed over by
        // the calling screen.
        secondLogBean.setPage_id("compare_column");
        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
    }

    /**
     * A single listener serves delete, select-all, add and the finish button, and it switches on
     * the view id.
     */
    private void initView() {
        binding.btnCompareFinish.setOnClickListener(clickListener);
        binding.tvCompareDelete.setOnClickListener(clickListener);
        binding.llAllChoice.setOnClickListener(clickListener);
        binding.rlAddGoods.setOnClickListener(clickListener);
    }

    /**
     * adapter相关
     */
    private void setupAdapter() {
        // Builds the list, loads the saved products into it, and installs the compare-pick and
        // select-all callbacks.
        goodsAdapter = new ComparisonGoodsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        binding.listGoods.setLayoutManager(layoutManager);
        // The whole list comes from the local cache, so pull-to-refresh and load-more are turned
        // off.
        binding.listGoods.setPullRefreshEnabled(false);
        binding.listGoods.setLoadingMoreEnabled(false);
        binding.listGoods.setAdapter(goodsAdapter);

        // loadData returns the list from CompareCache, onDataLoaded hands it to showCompareGoods,
        // and the subscription is registered through addSubscription.
        new DataLoader<>().load(new Object(), new DataLoader.DataLoadCallback<List<ComparisonGoodsBean>, Object>() {
            @Override public List<ComparisonGoodsBean> loadData(Object requestBody) {
                return fetchCompareGoods(requestBody);
            }

            @Override public void onDataLoaded(List<ComparisonGoodsBean> list) {
                showCompareGoods(list);
            }

            @Override public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override public void showEmptyState() {
                binding.listGoods.setVisibility(View.GONE);
                binding.llEmpty.setVisibility(View.VISIBLE);
            }

            /**
             * 1.取出已保存的对比商品
             * @return 对比列表商品
             */
            public List<ComparisonGoodsBean> fetchCompareGoods(Object requestBody) {
                return CompareCache.getCompareGoods();
            }

            /**
             * 2.UI处理 显示请求到的商品
             * @param list 返回的商品信息集合
             */
            public void showCompareGoods(List<ComparisonGoodsBean> list) {
                if (list == null || list.size() <= 0) {
                    binding.listGoods.setVisibility(View.GONE);
                    binding.llEmpty.setVisibility(View.VISIBLE);
                } else {
                    binding.listGoods.setVisibility(View.VISIBLE);
                    binding.llEmpty.setVisibility(View.GONE);
                    //显示数据
                    goodsAdapter.addAll(list);
                    goodsAdapter.notifyDataSetChanged();
                }
                // A product passed at launch will be inserted even into an empty list, so the list
                // is shown and the empty view hidden before the limit check.
                if (initialGoods != null) {
                    binding.listGoods.setVisibility(View.VISIBLE);
                    binding.llEmpty.setVisibility(View.GONE);
                    // The limit counts the cached list: with 20 saved products the toast shows,
                    // nothing is added, and firstGoods and the count stay unset.
                    if (list != null && list.size() >= 20) {
                        ToastUtils.showToastWithDuration(CosmeticsCompareActivity.this, "抱歉，最多支持添加20款产品。", 2000, 0);
                    } else {
                        // true clears every existing compare check, so the launch product becomes
                        // the only pick; the list is saved at once so that the insert survives.
                        addGoods(initialGoods, true);
                        goodsAdapter.notifyDataSetChanged();
                        CompareCache.saveCompareGoods(goodsAdapter.getData());
                        // Starts with one pick in the first slot; the image is loaded without a
                        // slide, and the count becomes 1 so that the next pick takes the two-pick
                        // path.
                        firstGoods = initialGoods;
                        binding.goodBot.setVisibility(View.VISIBLE);
                        ImageUtils.ImageLoader.loadImageWithType(binding.goodBot, firstGoods.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                        pickedSlotCount++;
                    }
                }
            }
        });

        // Called after the adapter changes a product's compare check. It updates the two picks,
        // loads their images, runs the matching slide, and enables the start button when both
        // picks have a mid.
        goodsAdapter.setOnCompareClickListener(new ComparisonGoodsAdapter.OnCompareClickListener() {
            @Override public void onCompareClick(ComparisonGoodsBean goods) {
                // A new pick fills whichever slot is currently on the left first: firstGoods in
                // left mode, secondGoods otherwise. If both are already filled, nothing changes.
                if (goods.isChooseCompare()) {
                    if (isFirstSlotOnLeft) {
                        if (firstGoods == null) {
                            firstGoods = goods;
                        } else {
                            if (secondGoods == null) {
                                secondGoods = goods;
                            }
                        }
                    } else {
                        if (secondGoods == null) {
                            secondGoods = goods;
                        } else {
                            if (firstGoods == null) {
                                firstGoods = goods;
                            }
                        }
                    }
                } else {
                    // On uncheck, a lone firstGoods clears both. With two picks, the one whose mid
                    // matches is cleared. A lone secondGoods is cleared whatever was unchecked.
                    if (firstGoods != null && secondGoods == null) {
                        firstGoods = null;
                        secondGoods = null;
                    } else if (firstGoods != null) {
                        if (goods.getMid() != null && goods.getMid().equals(secondGoods.getMid())) {
                            secondGoods = null;
                        } else if (goods.getMid() != null && goods.getMid().equals(firstGoods.getMid())) {
                            firstGoods = null;
                        }
                    } else if (secondGoods != null) {
                        secondGoods = null;
                    }
                }
                // Images are only loaded for filled slots; an emptied slot keeps its old image and
                // is moved out of view by the slides below.
                if (firstGoods != null) {
                    binding.goodBot.setVisibility(View.VISIBLE);
                    ImageUtils.ImageLoader.loadImageWithType(binding.goodBot, firstGoods.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                }
                if (secondGoods != null) {
                    binding.goodTop.setVisibility(View.VISIBLE);
                    ImageUtils.ImageLoader.loadImageWithType(binding.goodTop, secondGoods.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                }

                //动画相关
                int botHeight = binding.goodBot.getWidth() + binding.vsCompare.getWidth();
                // botHeight is the horizontal distance between the two slots (goodBot width plus
                // the vs badge width), used to swap them sideways; ivHeight is the 60dp vertical
                // offset used to hide a slot below its place.
                int ivHeight = ScreenUtils.dip2px(App.getAppContext(), 60f);
                // With no picks, the slot on the left slides up into place (ivHeight to 0) and the
                // count rises to 1. In the other case it slides down out of view and the count is
                // decremented.
                if (pickedSlotCount == 0) {
                    if (isFirstSlotOnLeft) {
                        if (firstGoods != null) {
                            translateVertically(binding.goodBot, ivHeight, 0, 300);
                            pickedSlotCount++;
                        } else {
                            translateVertically(binding.goodBot, 0, ivHeight, 300);
                            pickedSlotCount--;
                        }
                    } else {
                        if (firstGoods != null) {
                            translateVertically(binding.goodTop, 0, ivHeight, 300);
                            pickedSlotCount--;
                        } else {
                            translateVertically(binding.goodTop, ivHeight, 0, 300);
                            pickedSlotCount++;
                        }
                    }
                } else if (pickedSlotCount == 1) {
                    // With one pick, a second pick slides the right-hand slot up and shows the vs
                    // badge; otherwise the single pick on the left slides down and the count drops
                    // to 0.
                    if (isFirstSlotOnLeft) {
                        if (firstGoods != null && secondGoods != null) {
                            translateVertically(binding.goodTop, ivHeight, 0, 300);
                            pickedSlotCount++;
                            binding.vsCompare.setVisibility(View.VISIBLE);
                        } else {
                            translateVertically(binding.goodBot, 0, ivHeight, 300);
                            pickedSlotCount--;
                        }
                    } else {
                        if (firstGoods != null && secondGoods != null) {
                            translateVertically(binding.goodBot, ivHeight, 0, 300);
                            binding.vsCompare.setVisibility(View.VISIBLE);
                            pickedSlotCount++;
                        } else {
                            translateVertically(binding.goodTop, 0, ivHeight, 300);
                            pickedSlotCount--;
                        }
                    }
                } else if (pickedSlotCount == 2) {
                    // With two picks, one was just removed. If the right-hand pick went, it slides
                    // down. If the left-hand pick went, the slots trade places so that the
                    // remaining pick ends up on the left.
                    if (isFirstSlotOnLeft) {
                        if (firstGoods != null) {
                            translateVertically(binding.goodTop, 0, ivHeight, 300);
                        } else {
                            // goodBot first drops out of view and then moves right by botHeight;
                            // AnimatorSet.setDuration gives each step 300ms, 600ms in all.
                            ObjectAnimator translationLeft = ObjectAnimator.ofFloat(binding.goodBot, "translationX", 0, botHeight);
                            ObjectAnimator translationBottom = ObjectAnimator.ofFloat(binding.goodBot, "translationY", 0, ivHeight);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(translationBottom, translationLeft);
                            animatorSet.setDuration(300);
                            animatorSet.start();

                            // At the same time goodTop moves left by botHeight into the left slot,
                            // so secondGoods is now the left pick.
                            ObjectAnimator topRightToLeft = ObjectAnimator.ofFloat(binding.goodTop, "translationX", 0, -botHeight);
                            topRightToLeft.setDuration(300);
                            topRightToLeft.setInterpolator(new DecelerateInterpolator());
                            topRightToLeft.start();
                            // The left slot now holds secondGoods; this flag decides fill order,
                            // slide targets and the mid order sent to the detail screen.
                            isFirstSlotOnLeft = !isFirstSlotOnLeft;
                        }
                    } else {
                        // Mirror case: goodTop (the left pick) drops and returns to its unshifted
                        // right position, while goodBot comes back from the right to the left
                        // slot.
                        if (firstGoods != null) {
                            ObjectAnimator topLeftToRight = ObjectAnimator.ofFloat(binding.goodTop, "translationX", -botHeight, 0);
                            ObjectAnimator translationBottom = ObjectAnimator.ofFloat(binding.goodTop, "translationY", 0, ivHeight);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(translationBottom, topLeftToRight);
                            animatorSet.setDuration(300);
                            animatorSet.start();

                            ObjectAnimator botRightToLeft = ObjectAnimator.ofFloat(binding.goodBot, "translationX", botHeight, 0);
                            botRightToLeft.setDuration(300);
                            botRightToLeft.setInterpolator(new DecelerateInterpolator());
                            botRightToLeft.start();
                            isFirstSlotOnLeft = !isFirstSlotOnLeft;
                        } else {
                            translateVertically(binding.goodBot, 0, ivHeight, 300);
                        }
                    }
                    // Both cases in this branch end with one pick, so the count drops to 1 and the
                    // vs badge is hidden.
                    pickedSlotCount--;
                    binding.vsCompare.setVisibility(View.INVISIBLE);
                }

                // The start button is live only when both picks carry a non-empty mid; otherwise
                // its listener is removed so that taps do nothing.
                if (firstGoods != null && secondGoods != null && !TextUtils.isEmpty(firstGoods.getMid()) && !TextUtils.isEmpty(secondGoods.getMid())) {
                    binding.btnStartCompare.setSelected(true);
                    binding.btnStartCompare.setOnClickListener(new SafeClickListener() {
                        @Override protected void onSafeClick(View v) {
                            // The picks are checked again at click time because later compare
                            // clicks may have cleared a slot since this listener was set.
                            if (firstGoods != null && secondGoods != null && !TextUtils.isEmpty(firstGoods.getMid()) && !TextUtils.isEmpty(secondGoods.getMid())) {
                                String firstGoodsMid = firstGoods.getMid();
                                String secondGoodsMid = secondGoods.getMid();
                                // The left pick's mid comes first, e.g. left mid a and right mid b
                                // give "a,b", whichever pick is in firstGoods.
                                String midCompare = isFirstSlotOnLeft ? firstGoodsMid + "," + secondGoodsMid : secondGoodsMid + "," + firstGoodsMid;
                                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_343", new AliParBean().setE_key("my_pk_okbtn").setE_id(firstGoods.getId() + "+" + secondGoods.getId()), "compare_goods_detail", new AliParBean().setCompareMids(midCompare));
                                ProductCompareDetailActivity.start(v.getContext(), midCompare, secondLogBean);
                            }
                        }
                    });
                } else {
                    binding.btnStartCompare.setSelected(false);
                    binding.btnStartCompare.setOnClickListener(null);
                }
            }
        });

        // Keeps the select-all checkbox in step with the adapter's per-item delete checks.
        goodsAdapter.setOnSelectAllListener(new ComparisonGoodsAdapter.OnSelectAllListener() {
            @Override public void onSelectAllChanged(boolean isSelectAll) {
                binding.chkSelectAll.setChecked(isSelectAll);
            }
        });
    }

    /**
     * 删除 全选 添加
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_compare_delete://删除
                    // Removes every product marked for delete. Entries that are null or have an
                    // empty mid are never removed. The reduced list is not saved here, only in
                    // onDestroy.
                    List<ComparisonGoodsBean> data = goodsAdapter.getData();
                    if (data != null && data.size() > 0) {
                        // After each removal, i is set to -1 so that the loop restarts from index
                        // 0, and items that shift into the removed index are not skipped.
                        for (int i = 0; i < data.size(); i++) {
                            if (i == -1) {
                                i = 0;
                            }
                            ComparisonGoodsBean comparisonGoodsBean = data.get(i);
                            if (comparisonGoodsBean != null && !TextUtils.isEmpty(comparisonGoodsBean.getMid())) {
                                if (comparisonGoodsBean.isChooseDelete()) {
                                    data.remove(comparisonGoodsBean);
                                    i = -1;
                                }
                            }
                        }
                        // When everything was deleted, the select-all box is unchecked and the
                        // empty view is shown.
                        if (data.size() == 0) {
                            binding.chkSelectAll.setChecked(false);
                            binding.listGoods.setVisibility(View.GONE);
                            binding.llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            binding.listGoods.setVisibility(View.VISIBLE);
                            binding.llEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        binding.listGoods.setVisibility(View.GONE);
                        binding.llEmpty.setVisibility(View.VISIBLE);
                    }
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case R.id.ll_all_choice://全选
                    List<ComparisonGoodsBean> dataSideSlipping = goodsAdapter.getData();
                    if (dataSideSlipping != null && dataSideSlipping.size() > 0) {
                        // Toggles the checkbox first and then copies its new state to every item's
                        // delete flag, so one tap marks all or clears all.
                        binding.chkSelectAll.setChecked(!binding.chkSelectAll.isChecked());
                        for (int i = 0; i < dataSideSlipping.size(); i++) {
                            ComparisonGoodsBean comparisonGoodsBean = dataSideSlipping.get(i);
                            comparisonGoodsBean.setChooseDelete(binding.chkSelectAll.isChecked());
                        }
                        binding.listGoods.setVisibility(View.VISIBLE);
                        binding.llEmpty.setVisibility(View.GONE);
                    } else {
                        binding.listGoods.setVisibility(View.GONE);
                        binding.llEmpty.setVisibility(View.VISIBLE);
                    }
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case R.id.rl_add_goods://添加
                    if (goodsAdapter != null) {
                        List<ComparisonGoodsBean> dataAdapter = goodsAdapter.getData();
                        // The same 20-product limit as at launch; below it the search screen
                        // opens, and its result returns to onActivityResult.
                        if (dataAdapter != null && dataAdapter.size() >= 20) {
                            ToastUtils.showToastWithDuration(CosmeticsCompareActivity.this, "抱歉，最多支持添加20款产品。", 2000, 0);
                        } else {
                            SearchGoodActivity.startForComparison(CosmeticsCompareActivity.this, secondLogBean);
                        }
                    }
                    break;
            }
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the REQUEST_COMPARE request is handled. A returned product is logged with its id
        // and added, and no intent is logged with id 0.
        if (requestCode == SearchGoodActivity.REQUEST_COMPARE) {
            if (data != null) {
                ComparisonGoodsBean cgb = (ComparisonGoodsBean) data.getSerializableExtra("CompareBean");
                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_344", new AliParBean().setE_key("my_pk_addbtn").setE_id(cgb.getId()));
                // false keeps the user's current compare checks, so a returned product that
                // replaces a picked one stays picked.
                addGoods(cgb, false);
                goodsAdapter.notifyDataSetChanged();
            } else {
                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_344", new AliParBean().setE_key("my_pk_addbtn").setE_id(0));
            }
        }
    }

    //添加商品列表处理
    private void addGoods(ComparisonGoodsBean finalGoods, boolean isClearOldCheck) {
        // Inserts finalGoods at the top of the list, first removing any entry with the same mid.
        // The list from getData is changed directly, and the caller calls notifyDataSetChanged.
        binding.listGoods.setVisibility(View.VISIBLE);
        binding.llEmpty.setVisibility(View.GONE);
        List<ComparisonGoodsBean> data = goodsAdapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // An item is only touched when the new product has a mid and the existing item is
                // non-null with a mid; a new product without a mid is simply put at the top
                // without removing anything.
                if (finalGoods != null && data.get(i) != null && !TextUtils.isEmpty(finalGoods.getMid())) {
                    String mid = data.get(i).getMid();
                    if (!TextUtils.isEmpty(mid)) {
                        // With isClearOldCheck, every compare check before and including the
                        // matching item is cleared. This happens before the mid test, so a cleared
                        // duplicate passes no check on to finalGoods.
                        if (isClearOldCheck && data.get(i).isChooseCompare()) {
                            data.get(i).setChooseCompare(false);
                        }
                        if (finalGoods.getMid().equals(mid)) {
                            // The old entry with the same mid gives its compare check and its pick
                            // slot to the new object, so that firstGoods and secondGoods keep
                            // pointing at objects still in the list.
                            ComparisonGoodsBean oldGoods = data.remove(i);
                            if (oldGoods.isChooseCompare()) {
                                finalGoods.setChooseCompare(true);
                            }
                            if (oldGoods == firstGoods) {
                                firstGoods = finalGoods;
                            }
                            if (oldGoods == secondGoods) {
                                secondGoods = finalGoods;
                            }
                        }
                    }
                }
            }
            data.add(0, finalGoods);
        } else {
            // For a null or empty list, the product is appended through the adapter instead of
            // inserted at index 0.
            goodsAdapter.add(finalGoods);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Umeng and Baidu page timing are started here and ended in onPause under the same page
        // name; the names must stay identical.
        MobclickAgent.onPageStart("妆品对比");//统计页面
        MobclickAgent.onResume(this);//统计时长
        //监测页面停留时间
        StatService.onPageStart(this, "妆品对比");
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("妆品对比");
        MobclickAgent.onPause(this);
        //监测页面结束时间
        StatService.onPageEnd(this, "妆品对比");
    }

    //清除选中状态并保存对比列表
    @Override public void onDestroy() {
        // Clears compare and delete checks so that the next visit starts with no picks, then saves
        // the list (including deletions and additions) to CompareCache.
        super.onDestroy();
        List<ComparisonGoodsBean> data = goodsAdapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ComparisonGoodsBean comparisonGoodsBean = data.get(i);
                if (comparisonGoodsBean != null && !TextUtils.isEmpty(comparisonGoodsBean.getMid())) {
                    if (comparisonGoodsBean.isChooseCompare()) {
                        comparisonGoodsBean.setChooseCompare(false);
                    }
                    if (comparisonGoodsBean.isChooseDelete()) {
                        comparisonGoodsBean.setChooseDelete(false);
                    }
                }
            }
        }
        CompareCache.saveCompareGoods(data);
        // Posts event 19 on RxBus after the save.
        RxBus.getInstance().post(19, new RxBusBaseMessage());
    }


    /**
     * Called from onCreate after setContentView, so the base title views exist. The right title
     * button switches between compare mode and edit mode.
     */
    @Override public void setTitle(CharSequence title) {
        TextView tv_base_title = (TextView) findView(R.id.tv_base_title);
        final TextView tv_base_right_two = (TextView) findView(R.id.tv_base_right_two);
        tv_base_right_two.setVisibility(View.VISIBLE);
        tv_base_right_two.setText("编辑");
        tv_base_right_two.setTextColor(getResources().getColor(R.color.hole_text));
        tv_base_title.setText(title);
        // Each tap clears all picks and checks, disables the start button, and then runs the
        // animation for the mode being entered.
        tv_base_right_two.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                binding.btnStartCompare.setSelected(false);
                binding.btnStartCompare.setOnClickListener(null);
                //全选按钮取消选中
                binding.chkSelectAll.setChecked(false);
                //全部设置为未选中状态
                List<ComparisonGoodsBean> data = goodsAdapter.getData();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        ComparisonGoodsBean comparisonGoodsBean = data.get(i);
                        if (comparisonGoodsBean != null && !TextUtils.isEmpty(comparisonGoodsBean.getMid())) {
                            if (comparisonGoodsBean.isChooseCompare()) {
                                comparisonGoodsBean.setChooseCompare(false);
                            }
                            if (comparisonGoodsBean.isChooseDelete()) {
                                comparisonGoodsBean.setChooseDelete(false);
                            }
                        }
                    }
                    binding.listGoods.setVisibility(View.VISIBLE);
                    binding.llEmpty.setVisibility(View.GONE);
                } else {
                    binding.listGoods.setVisibility(View.GONE);
                    binding.llEmpty.setVisibility(View.VISIBLE);
                }
                goodsAdapter.notifyDataSetChanged();

                // Entering edit mode: the delete bar slides up from one delete-button height
                // below, while the add row and the finish button slide up out of the way.
                if (isNormalMode) {
                    //普通状态
                    binding.rlComparisonBottom.setVisibility(View.VISIBLE);
                    translateVertically(binding.rlComparisonBottom, binding.tvCompareDelete.getHeight(), 0, 300);
                    translateVertically(binding.rlAddGoods, 0, -ScreenUtils.dip2px(CosmeticsCompareActivity.this, 45f), 300);
                    translateVertically(binding.btnCompareFinish, 0, -binding.tvCompareDelete.getHeight(), 300);
                    tv_base_right_two.setText("完成");
                    binding.goodBot.setVisibility(View.INVISIBLE);
                    binding.goodTop.setVisibility(View.INVISIBLE);
                    binding.vsCompare.setVisibility(View.INVISIBLE);

                    // The picks and count are reset while the slots are hidden. isFirstSlotOnLeft
                    // is kept, because the slots keep their horizontal translation.
                    firstGoods = null;
                    secondGoods = null;
                    goodsAdapter.setType("item_delete");
                    pickedSlotCount = 0;
                } else {
                    //编辑状态
                    translateVertically(binding.rlComparisonBottom, 0, binding.tvCompareDelete.getHeight(), 300);
                    // Leaving edit mode reverses the three slides and switches the adapter back to
                    // compare items; the hidden pick slots reappear on the next pick.
                    translateVertically(binding.rlAddGoods, -ScreenUtils.dip2px(CosmeticsCompareActivity.this, 45f), 0, 300);
                    translateVertically(binding.btnCompareFinish, -binding.tvCompareDelete.getHeight(), 0, 300);
                    tv_base_right_two.setText("编辑");
                    goodsAdapter.setType("item_compare");
                }
                isNormalMode = !isNormalMode;
            }
        });
    }

    /**
     * Animates translationY in pixels from start to end over duration ms, slowing near the end; a
     * slide ending at 0 moves a view into its laid-out place.
     */
    public void translateVertically(View target, int start, int end, int duration) {
        ObjectAnimator tralsY = ObjectAnimator.ofFloat(target, "translationY", start, end);
        tralsY.setDuration(duration);
        tralsY.setInterpolator(new DecelerateInterpolator());
        tralsY.start();
    }

    private void subscribeFinishEvent() {
        // Event 4 on RxBus closes this screen; the subscription is registered through
        // addSubscription.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override public void call(RxBusBaseMessage rxBusBaseMessage) {
                finish();
            }
        }));
    }

    /**
     * Opens the list without a preselected product; the extra key must match the one read in
     * initIntentData.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, CosmeticsCompareActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Opens the list with comparisonGoodsBean inserted at the top as the first pick, subject to
     * the 20-product limit.
     */
    public static void startWithGoods(Context context, ComparisonGoodsBean comparisonGoodsBean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, CosmeticsCompareActivity.class);
        intent.putExtra("ComparisonGoodsBean", comparisonGoodsBean);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

}
