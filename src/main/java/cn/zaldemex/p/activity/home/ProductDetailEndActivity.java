/*
 * Shows a product detail page whose body is one of two fragments, picked by the product type of
 * the loaded goods. onCreate reads the intent, starts a load through ProductDetailRepository with
 * ProductDetailLoadCallback, and subscribes to bus events. The content view appears only when
 * isDataLoaded and isFragmentShown are both true, so markDataLoaded and showFragment may finish in
 * either order. Public fields and static helpers expose the page's state to code outside the
 * class. setResultListener answers from the cached resultBean, shows the error view or starts a
 * new load.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.NonNull;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import app.client.core.activity.home.ProductDetailLoadCallback;
import app.client.core.activity.home.RxBusCallback;
import app.client.core.helper.AdLinkHelper;
import app.client.core.helper.AnalyzeHelper;
import app.client.core.databinding.ProductDetailEndBinding;
import app.client.core.data.cache.CacheHelper;
import app.client.core.data.rx.RxBus;
import app.client.core.request.ProductDetailRepository;
import app.client.core.util.StatusBarUtil;
import app.client.core.util.log.AliyunLogger;

import com.gyf.barlibrary.ImmersionBar;

public class ProductDetailEndActivity extends BaseLoadActivity<ProductDetailEndBinding> {

    public String mid;
    public String id;

    public String adUrl;

    public ProductDetailXiaoFragment xiaoFragment;
    public ProductDetailNewFragment newFragment;

    /**
     * Created on the first load, then reused for refreshes and later loads.
     */
    public ProductDetailRepository repository = null;
    /**
     * Set by setResultListener; resultBean and loadSuccess decide whether it is answered from the
     * cache, the error view is shown, or a new load starts.
     */
    public ResultListener listener = null;

    public EntityProductDetailBean.ResultBean resultBean = null;

    public boolean isAnalyze;
    /**
     * Replaced by AnalyzeHelper.newDetail() when the intent sets isAnalyze, and passed to every
     * repository load.
     */
    public AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    public boolean isDataLoaded = false;
    public boolean isFragmentShown = false;

    /**
     * Checked only against 2 in setResultListener, where 2 shows the error view instead of
     * starting a load.
     */
    public int loadSuccess = 0;

    public GoodsInfoResultBean.GoodsBean goodsBean;
    public GoodsInfoResultBean goodsInfo;

    public AdLinkHelper adHelper;

    /**
     * Opens the page with isComment and isAnalyze false and fromPageId 0.
     */
    public static void startWithDefaults(Context context, String mid, String id, AliyunLogBean logThisBean) {
        start(context, mid, id, false, false, 0, logThisBean);
    }

    public static void start(Context context, String mid, String id, boolean isComment, boolean isAnalyze, int fromPageId, AliyunLogBean logThisBean) {
        Intent intent = new Intent(context, ProductDetailEndActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isComment);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", logThisBean);
        context.startActivity(intent);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mid = getIntent().getStringExtra("mid");
            id = getIntent().getStringExtra("id");

            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);

            // Built from the page key and the goods id; onResume shows the ad only while this is
            // non-empty.
            adUrl = AdLinkHelper.buildUrl("goods_details", id);

            if (isAnalyze)
                analyzeDetail = AnalyzeHelper.newDetail();

            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // Page parameters here hold only the ids; showFragment sets them again once goodsBean
            // supplies the data type.
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
        }
    }

    private void initRxBus() {
        // Bus messages with code 4 go to RxBusCallback, and the subscription is kept through
        // addSubscription.
        addSubscription(RxBus.getDefault().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new RxBusCallback(this)));
    }

    private void showFragment() {

        // goodsBean must already be set, because its data type and product type are read here.
        logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid).setGoodsDataType(goodsBean.getDataType()));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Product types 2 and 3 use ProductDetailXiaoFragment and every other type uses
        // ProductDetailNewFragment; e.g. type 1 takes the else branch.
        if (goodsBean.getProductType() == 2 || goodsBean.getProductType() == 3) {
            if (xiaoFragment == null) {
                xiaoFragment = new ProductDetailXiaoFragment();
            } else {
                // An existing instance is removed in the same transaction before replace adds it
                // back, so a second showFragment after a reload re-attaches the same fragment.
                fragmentTransaction.remove(xiaoFragment);
            }
            fragmentTransaction.replace(R.id.fragment_product, xiaoFragment, "fragmentXiao");
            // commitAllowingStateLoss does not throw when the state is already saved, but the
            // change can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            if (newFragment == null) {
                newFragment = new ProductDetailNewFragment();
            } else {
                fragmentTransaction.remove(newFragment);
            }
            fragmentTransaction.replace(R.id.fragment_product, newFragment, "fragmentNew");
            fragmentTransaction.commitAllowingStateLoss();

            // In this branch the page parameters are set again with the data type, so the logged
            // parameters are the same for every product type.
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid).setGoodsDataType(goodsBean.getDataType()));
        }

        // Sets the fragment half of the two conditions; the content appears now if the data was
        // already marked loaded.
        isFragmentShown = true;
        tryShowContent();

        stopProgressDialog();

        AliyunLogger.bind(logThisBean, logBeforeBean);
    }

    private void loadDetail(boolean isAutoShow) {
        if (repository == null) {
            repository = new ProductDetailRepository();
        }

        // isAutoShow is false from onCreate and onRefresh and true only when setResultListener has
        // to start a load.
        repository.load(mid, analyzeDetail, true, new ProductDetailLoadCallback(this, isAutoShow));
    }

    public void markDataLoaded() {
        isDataLoaded = true;
        tryShowContent();
    }

    public void tryShowContent() {
        // Called from both markDataLoaded and showFragment, so whichever runs second reveals the
        // content.
        if (isDataLoaded && isFragmentShown) showContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_end);

        StatusBarUtil.setImmersive(this);
        getIntentData();
        // getIntentData runs first because the load needs mid and analyzeDetail from it.
        loadDetail(false);
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();

        // When the page is destroyed, the cached JSON under these four keys is removed and the
        // goods references are dropped.
        CacheHelper.get(this).remove("GoodsInfoBeanJson");
        CacheHelper.get(this).remove("SkinMatchBeanJson");
        CacheHelper.get(this).remove("EffectBeanJson");
        CacheHelper.get(this).remove("tags_product_json");

        goodsInfo = null;
        goodsBean = null;

        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品详情页");
    }

    @Override
    public void onRefresh() {
        loadDetail(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("产品详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品详情页");

        // Any progress dialog still open is dismissed each time the page comes back to the
        // foreground.
        stopProgressDialog();

        if (!TextUtils.isEmpty(adUrl)) {
            // The helper is created once and reused, and show runs again on every resume.
            if (adHelper == null) adHelper = new AdLinkHelper();
            adHelper.show(this, adUrl);
        }
    }

    @Override
    public void setLoadingView() {
        // The stub is inflated only the first time, since a ViewStub can be inflated just once;
        // later calls only make the loading view visible.
        if (loadingView == null) {
            ViewStub vs = getView(R.id.vs_loading);
            vs.setLayoutResource(R.layout.layout_loading_view_product_new);
            loadingView = vs.inflate();
        }

        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleBar(LinearLayout container) {
        super.setTitleBar(container);
        container.setVisibility(View.GONE);
    }

    /**
     * These three helpers all call showError and lead to the same error view.
     */
    public static void showErrorView(ProductDetailEndActivity activity) {
        activity.showError();
    }

    public static void showLoadError(ProductDetailEndActivity activity) {
        activity.showError();
    }

    public static void showRequestError(ProductDetailEndActivity activity) {
        activity.showError();
    }

    public static void callShowFragment(ProductDetailEndActivity activity) {
        activity.showFragment();
    }

    public void setResultListener(@NonNull ResultListener listener) {
        this.listener = listener;

        // A cached result is delivered at once; with loadSuccess 2 the error view is shown;
        // otherwise a load starts with isAutoShow true.
        if (resultBean != null) {
            listener.onResult(resultBean);

        } else if (loadSuccess == 2) {
            showError();

        } else {
            loadDetail(true);
        }
    }

    public interface ResultListener {
        void onResult(EntityProductDetailBean.ResultBean result);
    }

    /**
     * Setters here return the value they store, so a call can sit inside an expression.
     */
    public static EntityProductDetailBean.ResultBean setResultBean(ProductDetailEndActivity activity, EntityProductDetailBean.ResultBean resultBean) {
        activity.resultBean = resultBean;
        return resultBean;
    }

    public static EntityProductDetailBean.ResultBean getResultBean(ProductDetailEndActivity activity) {
        return activity.resultBean;
    }

    public static ResultListener getListener(ProductDetailEndActivity activity) {
        return activity.listener;
    }

    public static boolean setAnalyze(ProductDetailEndActivity activity, boolean analyze) {
        activity.isAnalyze = analyze;
        return analyze;
    }

    public static boolean isAnalyzeOf(ProductDetailEndActivity activity) {
        return activity.isAnalyze;
    }

    public static AnalyzeDetailBean getAnalyzeDetail(ProductDetailEndActivity activity) {
        return activity.analyzeDetail;
    }

    public static GoodsInfoResultBean.GoodsBean setGoodsBean(ProductDetailEndActivity activity, GoodsInfoResultBean.GoodsBean goodsBean) {
        activity.goodsBean = goodsBean;
        return goodsBean;
    }

    public static GoodsInfoResultBean setGoodsInfo(ProductDetailEndActivity activity, GoodsInfoResultBean goodsInfo) {
        activity.goodsInfo = goodsInfo;
        return goodsInfo;
    }

    public static GoodsInfoResultBean getGoodsInfo(ProductDetailEndActivity activity) {
        return activity.goodsInfo;
    }
}
