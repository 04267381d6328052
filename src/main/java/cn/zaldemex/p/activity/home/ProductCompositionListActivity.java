/*
 * Shows a product's ingredient list in four switchable views (all ingredients, safety groups,
 * effect groups and skin-type matches), read from goods data cached in UserUtils, and builds a
 * long shareable image of the list. Launch extras choose the compare or the normal cache and which
 * view and group index open first. The steps loadIntentData, loadGoodsData and showTipPopup then
 * run in that order after a short post. A filter tap loads its list on demand, builds a name array
 * once and opens a popup; the choice sets the shared typeId and refills the adapter. An image
 * share needs two flags: bitmapReady, set once the header capture that follows the goods image
 * load ends, and shareRequested, set by a screenshot tap. Only then does prepareFullShare build a
 * scaled preview, which can be shared, saved or closed.
 */
package cn.zaldemex.p.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.CompositionAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;
import cn.zaldemex.p.callback.CheckLockCallback;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.callback.view.CompositionView;
import cn.zaldemex.p.databinding.HeaderCompositionListBinding;
import cn.zaldemex.p.databinding.HeaderCompositionListTitleBinding;
import cn.zaldemex.p.databinding.ProductCompositionListBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.module.qrcode.QrCodeGenerator;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.SkinMatchPopup;
import cn.zaldemex.p.popu.TipPopup;
import cn.zaldemex.p.presenter.DataHelper;
import cn.zaldemex.app.utils.DeviceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.image.ImageCompressor;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own click listener for the four filter tabs and as the CompositionView passed to
 * DataHelper, whose callbacks are onDescLoaded and onSubscribe below.
 */
public class ProductCompositionListActivity extends BaseLoadActivity<ProductCompositionListBinding> implements View.OnClickListener, CompositionView {

    /**
     * Second list header, added after headerBinding; its root is captured into the share image and
     * its llTitle anchors the guide popup.
     */
    private HeaderCompositionListTitleBinding titleHeaderBinding ;
    private CompositionAdapter adapter;
    /**
     * First list header, holding the goods info, the hidden llHeaderTop strip, llHeaderBottom and
     * the llFilter tab row whose tabs show the current choice.
     */
    private HeaderCompositionListBinding headerBinding;
    private String title = "";
    /**
     * Opening-view flags copied from the launch bean. loadGoodsData acts on each true flag in the
     * order all, safety, effect, skin, so if several are true, the last one's rows are what the
     * adapter ends up holding; the effect and safety flags also trigger a preselect when their
     * popup is first built.
     */
    private boolean showEffect;
    private boolean showSafety;
    private boolean showAllEffect;
    private AllEffectListBean allEffectBean;
    private String allEffectDes = "";
    private boolean showSkinMatch;
    /**
     * Selects the compare goods and lists in UserUtils instead of the cached ones; set only from
     * the launch extra.
     */
    private boolean isCompare = false;
    // 0：未判断；1：首次进入，需显示功效引导；2：引导已显示过
    private int popupState = 0;
    /**
     * Index of the chosen group, shared by the effect, safety and skin views. Effect and skin use
     * it directly as a list index. Safety indexes the full safety list, whose entry 0 has no popup
     * name, so a popup choice at position p sets typeId to p + 1.
     */
    private int typeId;
    /**
     * Product id as a string from the launch bean; the error-report click parses it with
     * Integer.valueOf, so it has to hold a decimal integer there.
     */
    private String productId;
    /**
     * Preference key; any non-empty stored value means the guide was dismissed by an ingredient
     * tap, and showTipPopup then goes straight to state 2.
     */
    private static final String EFFECT_POPUP_KEY = "effect_popu";
    private TipPopup tipPopup ;
    /**
     * True while updateScrollTip has given the background its 1500-high form for a list of one or
     * two rows, so full height is restored only once.
     */
    private boolean tipShowing = false;

    /**
     * Title-bar share icon found in setupBackButton; hidden while the share preview is on screen.
     */
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_composition_list);
        setImmersionBar();
        setTitle("全成分表");
        showContent();
        // DataHelper gets this activity as its view and is used by loadGoodsData and every
        // show*List method, so it must exist before the posted steps run.
        dataHelper = new DataHelper(this);
        initView();
        subscribeRxBus();
        // The steps are posted on the list view with a 50 ms delay. Their order matters:
        // loadGoodsData needs the flags, typeId and isCompare from loadIntentData, and
        // showTipPopup asks DataHelper about the adapter rows that loadGoodsData has just set.
        contentBinding.recyclerView.postDelayed(() -> {
            loadIntentData();
            loadGoodsData();
            showTipPopup();
        }, 50);
    }

    /**
     * Reads the extras that start and startForCompare write under the same keys. Without the bean,
     * every view flag stays false, typeId stays 0 and productId stays null, so loadGoodsData
     * selects no list.
     */
    private void loadIntentData() {
        if (getIntent() != null) {
            allEffectBean = (AllEffectListBean) getIntent().getSerializableExtra("isAllEffect");
            isCompare = getIntent().getBooleanExtra("isCompare", false);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        if (allEffectBean != null) {
            allEffectDes = allEffectBean.getAllEffectDes();
            typeId = allEffectBean.getTypeId();
            showAllEffect = allEffectBean.isAllEffect();
            showEffect = allEffectBean.isEffect();
            showSafety = allEffectBean.isSafety();
            showSkinMatch = allEffectBean.isSkinMatchBeen();
            productId = allEffectBean.getProductId();
            // This mid holds only until loadGoodsData replaces it with the goods' own mid when
            // goods data exists.
            mid = allEffectBean.getProductMid();
            // The page event carries productId and mid as page parameters, with logBean being the
            // one passed in by the launching screen.
            secondLogBean.setPage_id("ingredient_list").setPage_par(new AliParBean().setGoodsid(productId).setGoodsmid(mid));
            AliyunLogger.logPageEvent(secondLogBean, logBean);
        }
    }

    /**
     * Goods mid sent with every share-info request.
     */
    private String mid = "";
    /**
     * Cached header capture built by prepareHeaderShare; once it is non-null, further captures are
     * skipped, and onDestroy recycles it.
     */
    private Bitmap headerBitmap;
    private DataHelper dataHelper ;
    /**
     * Goods data picked from the compare or normal cache; when it is null the header stays empty
     * and loadGoodsImage reports null at once.
     */
    private GoodsInfoResultBean goodsInfo;
    /**
     * Each true flag loads its list by type number (1 all, 2 safety, 3 effect, 4 skin), marks its
     * tab selected and fills the adapter. With showEffect and typeId 2, for example, the adapter
     * shows the ingredients of effect entry 2.
     */
    private void loadGoodsData() {
        if (isCompare) {
            goodsInfo = UserUtils.getCompareGoodsInfo();
        } else {
            goodsInfo = UserUtils.getCachedGoodsInfo();
        }
        if (goodsInfo != null) {
            // composition is filled here as well as in loadListByType(1), so updateGoodsHeader can
            // show the ingredient count before any tab is chosen.
            composition = goodsInfo.getComposition();
        }
        if(goodsInfo != null &&goodsInfo.getGoods() != null)
        {
            mid = goodsInfo.getGoods().getMid();
            title = goodsInfo.getGoods().getTitle();
            // The goods-level description is parsed with true as second argument; showEffectList
            // and showSafetyList pass false for group descriptions.
            dataHelper.parseDescription(goodsInfo.getGoods().getCpsType(),true);
            if(!TextUtils.isEmpty(goodsInfo.getGoods().getDataTypeStr()))
            {
                adapter.setDataTypeStr(goodsInfo.getGoods().getDataTypeStr());
            }
        }
        // The adapter gets the same page and source log beans as this activity's own events.
        adapter.setLogBean(secondLogBean, logBean);
        updateGoodsHeader();
        if (showAllEffect) {
            loadListByType(1);
            headerBinding.tvAllEffect.setSelected(true);
            showCompositionList();
        }
        if (showSafety) {
            loadListByType(2);
            headerBinding.tvSafety.setSelected(true);
            showSafetyList();
        }
        if (showEffect) {
            loadListByType(3);
            headerBinding.tvGongxiao.setSelected(true);
            showEffectList();
        }
        if(showSkinMatch)
        {
            loadListByType(4);
            headerBinding.tvSkinMatch.setSelected(true);
            showSkinMatchList();
        }
    }

    /**
     * Sets up the list, its two headers and the click handlers; it has to run before
     * loadGoodsData, which writes to adapter and headerBinding.
     */
    private void initView() {
        adapter = new CompositionAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setAdapter(adapter);
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_composition_list, contentBinding.recyclerView, false);
        titleHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_composition_list_title, contentBinding.recyclerView, false);
        // Headers are added in this order, so headerBinding sits at position 0 and
        // titleHeaderBinding at position 1; the scroll listener below relies on that.
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(titleHeaderBinding.getRoot());
        // The floating title bar in the page layout is given no click handler.
        contentBinding.includeTitle.llTitle.setOnClickListener(null);
        // The top strip stays hidden in the list but is still captured, at an explicit size, in
        // prepareHeaderShare.
        headerBinding.llHeaderTop.setVisibility(View.GONE);
        //添加背景
        ImageLoader.loadResource(contentBinding.ivBackground,R.drawable.component_bg_new, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        headerBinding.llFilter.setFocusable(true);
        headerBinding.llFilter.setFocusableInTouchMode(true);
        headerBinding.llFilter.requestFocus();
        headerBinding.tvAllEffect.setOnClickListener(this);
        headerBinding.tvSafety.setOnClickListener(this);
        headerBinding.tvGongxiao.setOnClickListener(this);
        headerBinding.tvSkinMatch.setOnClickListener(this);

        setItemClickListener();

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the first header has scrolled out (first visible position 1 or more), the
                // floating title copy in the page layout is shown; back at position 0 it is hidden
                // again.
                if(layoutManager.findFirstVisibleItemPosition()>=1)
                {
                    contentBinding.includeTitle.llTitle.setVisibility(View.VISIBLE);
                }else {
                    contentBinding.includeTitle.llTitle.setVisibility(View.GONE);
                }
                if(tipPopup!=null) //列表滑动隐藏pop
                {
                    if (tipPopup.isShowing())
                    {
                        tipPopup.dismiss();
                    }
                }

            }
        });

        //点击报错，跳转报错页面
        adapter.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only for a user that UserUtils.checkLogin accepts.
                if (UserUtils.checkLogin(ProductCompositionListActivity.this)) {
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|97", new AliParBean().setE_key("ingredient_list_error"), "goods_error", null);
                    // productId must parse as an int here; the report screen also gets the goods
                    // title and the page log bean.
                    JubaoActivity.start(v.getContext(), "goods", 1, title, Integer.valueOf(productId), secondLogBean);
                }
            }
        });
        headerBinding.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConfig.getExplainUrl();
                WebViewActivity.startWithPageLog(ProductCompositionListActivity.this, url, "玩转成分表", "ingredient_list_explain",secondLogBean);
            }
        });
        //分享截图
        contentBinding.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup has its screenshot choice turned off; it shares the already built
                // shareBitmap.
                final SharePopup2 sharePopup2=new SharePopup2(ProductCompositionListActivity.this);
                sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener(){

                    @Override
                    public void onShareTypeSelected(final int type) {
                        // Returns without sharing when the storage permission check fails.
                        if(!PermissionUtils.checkPermissions(ProductCompositionListActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE))return;
                        // Share info is fetched for mid, but only its success matters: onShareInfo
                        // shares shareBitmap, compressed and raw, and ignores the fetched object.
                        // A failed request does nothing.
                        new ShareApi().getShareInfo(mid, type, new ShareCallback(){
                            @Override
                            public void onSuccess(Object object) {
                                onShareInfo((ShareInfoBean)object);
                            }
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }
                            @Override
                            public void onFailure() { }
                            public void onShareInfo(ShareInfoBean object) {
                                ShareUtil.shareImage(ProductCompositionListActivity.this, ImageCompressor.compress(shareBitmap), shareBitmap, type);
                            }
                        });
                    }
                });
                sharePopup2.setScreenshotEnabled(false);
                sharePopup2.show();
            }
        });

        contentBinding.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without saving when the storage permission check fails.
                if(!PermissionUtils.checkPermissions(ProductCompositionListActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE))return;
                try {
                    showLoading();
                    // The file name comes from the current time in milliseconds, so repeated saves
                    // get different names.
                    ImageCompressor.saveBitmap(shareBitmap, System.currentTimeMillis() + ".jpg", new ImageCompressor.ImageSaveCallback() {
                        @Override
                        public void onSaved(String path) {
                            hideLoading();
                            ToastUtils.showShortToast("保存成功");
                            // The media scan broadcast for the saved file lets the gallery list
                            // the new image.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(path);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);
                        }
                        @Override
                        public void onFailure(String msg) {
                            hideLoading();
                            ToastUtils.showShortToast("保存图片失败");
                        }
                    });

                } catch (Exception e) {
                    // An exception thrown while starting the save is only logged.
                    LogUtils.log(e.getMessage());
                }
            }
        });

        contentBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing restores the title share icon, hides the preview and mask and frees the
                // image, so shareBitmap stays null until the next build.
                shareButton.setVisibility(View.VISIBLE);
                contentBinding.llSharePreview.setVisibility(View.GONE);
                contentBinding.viewMask.setVisibility(View.GONE);
                if (shareBitmap != null)
                {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
            }
        });

        // 生成长图
        adapter.setOnScreenshotClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
                // Sets the request flag and tries to build; if the header capture has not
                // finished, prepareFullShare returns early and onHeaderBitmapReady retries when it
                // does.
                showLoading();
                shareRequested = true;
                prepareFullShare();
            }
        });

    }


    // header 部分截图并缓存
    private void prepareHeaderShare() {
        // Skips the capture once headerBitmap is non-null; later calls through
        // loadGoodsImageThenShare return here.
        if (headerBitmap != null) {
            return;
        }
        // bitmapTask is created lazily and shared with prepareFullShare, so either method may
        // create it first.
        if (bitmapTask == null) {
            bitmapTask = new DataLoader<>();
        }
        // The strip is captured on the calling thread with an explicit screen width by 80dp, since
        // it is GONE in the list and has no laid-out size.
        Bitmap headerTopBitmap = DeviceUtils.captureView(headerBinding.llHeaderTop, ScreenUtils.getScreenWidth(), ScreenUtils.dip2px(this, 80.0F));
        // transform turns the top capture into the combined header through buildHeaderBitmap, and
        // onResult stores the result.
        bitmapTask.load(headerTopBitmap, new DataLoader.DataLoadCallback<Bitmap,Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                onHeaderBitmapReady(bitmap);
            }
            // Also gives the adapter its QR bitmap as a side effect, on the main thread (the list is
            // changed there only). If only the bottom part could be captured, that part is used
            // alone. If the bottom part is missing, the result is null, even when the top part exists.
            Bitmap buildHeaderBitmap(Bitmap headerTopBitmap) {
                Bitmap qrBitmap = QrCodeGenerator.createQrCode(ProductCompositionListActivity.this, ApiConfig.getQrUrl());
                runOnUiThread(() -> adapter.setQrBitmap(qrBitmap));
                Bitmap headerBottomBitmap = DeviceUtils.getViewBitmap(headerBinding.llHeaderBottom);
                Bitmap headerBm = null;
                if (headerTopBitmap != null && headerBottomBitmap != null) {
                    headerBm = DeviceUtils.combineBitmap(headerTopBitmap, headerBottomBitmap);
                } else if (headerTopBitmap == null && headerBottomBitmap != null) {
                    headerBm = headerBottomBitmap;
                }
                return headerBm;
            }
            void onHeaderBitmapReady(Bitmap bitmap)
            {
                try {
                    // headerBitmap may be stored as null here, when the bottom part could not be
                    // captured; a later prepareHeaderShare call then captures again.
                    headerBitmap = bitmap;
                } catch (Exception e) {
                    LogUtils.log(""+e.getMessage());
                }
                // bitmapReady is set whatever the bitmap was, so a waiting or later share request
                // can go ahead; prepareFullShare then builds without a header if none was made.
                bitmapReady = true;
                prepareFullShare();
            }
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
            // On error neither headerBitmap nor bitmapReady is set, so prepareFullShare keeps
            // returning early until a later capture finishes.
            @Override
            public void onError() {
            }

            @Override
            public  Bitmap transform(Bitmap object) {
                return buildHeaderBitmap(object);
            }
        });
    }
    /**
     * Loader shared by both capture steps; onDestroy drops it.
     */
    private DataLoader<Bitmap, Bitmap> bitmapTask;

    /**
     * Opens the ingredient detail for a tapped row.
     */
    private void setItemClickListener() {
        contentBinding.recyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is checked against the adapter data size before getItemBean is
                // asked for it.
                if (position < adapter.getData().size()) {
                    CompositionBean bean = adapter.getItemBean(position);
                    if (bean != null) {
                        // Empty placeholder rows and footer rows do not react to taps.
                        if (!bean.isEmpty() && !bean.isFooter()) {
                            if(tipPopup != null && tipPopup.isShowing()){
                                tipPopup.dismiss();
                                // Tapping an ingredient while the guide shows counts as having
                                // seen it: the key is stored, so later launches start in state 2,
                                // and this screen moves to state 2 as well.
                                SpUtils.putString(EFFECT_POPUP_KEY, "show");
                                popupState = 2;
                            }
                            //成分无mid时提示暂无说明
                            if (!TextUtils.isEmpty(bean.getMid())) {

                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|96",  new AliParBean().setE_key("ingredient_list_ing").setE_index(position).setIngredient_id(""+bean.getId()).setIngredientmid(bean.getMid()), "composition_detail",new AliParBean().setIngredientid(bean.getId()).setIngredientmid(bean.getMid()));

                                // The detail id is srcId when that is non-zero, otherwise id:
                                // srcId 0 with id 57 opens 57, while srcId 12 with id 57 opens 12.
                                CompositionDetailActivity.start(ProductCompositionListActivity.this, bean.getMid(), bean.getSrcId() == 0 ? bean.getId() : bean.getSrcId(), secondLogBean);
                                // Tracked with the label composition_list_ plus productId,
                                // together with the ingredient id, the row position and the
                                // current time.
                                AnalyticsHelper.trackEvent("composition_list", "composition_list_"+ productId, "composition_detail", bean.getId(),position,System.currentTimeMillis());
                            } else {
                                ToastUtils.showLongToast("该成分暂无详细说明，等待更新中");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * prepareFullShare needs both flags: bitmapReady once the header capture has finished, and
     * shareRequested from a screenshot tap until that build ends.
     */
    private boolean bitmapReady = false;
    private boolean shareRequested = false;
    /**
     * Decides on the effect guide, then starts the goods image load. It runs after the first list
     * fill and again after each all-tab tap or popup choice, so while popupState stays 1 the guide
     * can appear again.
     */
    private void showTipPopup() {
        if(popupState ==0 )
        {
            // Preferences are read only while popupState is 0; an empty stored value gives state
            // 1, anything else state 2.
            String sp = SpUtils.getString(EFFECT_POPUP_KEY,"");
            if(TextUtils.isEmpty(sp))
            {
                popupState = 1;
            }else {
                popupState = 2;
            }
        }
        // In state 1 the goods image load, and with it the header capture, starts only after the
        // guide has been shown. When the guide is already showing, this call does not start it.
        // When shouldShowTip is false, and in state 2, it starts directly.
        if (popupState == 1) {
            // DataHelper decides from the current adapter rows whether the guide fits, so the list
            // must already be filled.
            if(dataHelper.shouldShowTip(adapter.getData())){
                if(tipPopup == null)
                {
                    tipPopup = new TipPopup(ProductCompositionListActivity.this);
                }
                if (!tipPopup.isShowing()) {
                    titleHeaderBinding.llTitle.postDelayed(new Runnable() {  //延迟显示引导
                @Override
                    public void run() {
                        // tipPopup is set to null in onDestroy, so the delayed run checks it
                        // first.
                        if(tipPopup!=null && titleHeaderBinding!=null )
                        {
                            // The guide drops below the second header's title row. It moves right
                            // by half of what is left after 72dp is taken from the title text
                            // width, and up by 44dp; a 300px title at density 3 gives 42px right
                            // and 132px up.
                            tipPopup.showAsDropDown(titleHeaderBinding.llTitle,(titleHeaderBinding.tvTitle.getWidth() - ScreenUtils.dip2px(getActivity(), 72.0F)) / 2, -ScreenUtils.dip2px(getActivity(), 44.0F));
                            loadGoodsImageThenShare();
                        }
                    }
                    },200);
                }
            } else {
                // When no guide fits the current rows, a guide still open from an earlier list is
                // dismissed.
                if(tipPopup!=null && tipPopup.isShowing())
                {
                    tipPopup.dismiss();
                }
                loadGoodsImageThenShare();
            }
        } else {
            loadGoodsImageThenShare();
        }
    }

    /**
     * Each call loads the goods image again, then asks for the header capture, which
     * prepareHeaderShare skips once headerBitmap exists.
     */
    private void loadGoodsImageThenShare() {
        loadGoodsImage(new CheckLockCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {
                onImageLoaded(object);
            }
            void onImageLoaded(Bitmap bitmap)
            {
                //缓存header部分截图
                prepareHeaderShare();
            }
        });
    }

    /**
     * @param v iv_composition_help：点击全成分表标题前的提示icon
     *          tv_all_effect：点击全部，更新列表
     *          tv_safety：点击安全性,更新列表
     *          tv_gongxiao：点击功效,更新列表
     *          tv_skin_match：点击肤质匹配,更新列表
     */
    @Override
    public void onClick(View v) {
        // Any exception thrown in a branch is caught and ignored here.
        try{
            switch (v.getId()) {
                case R.id.iv_composition_help:
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|94", new AliParBean().setE_key("ingredient_list_ingall"), "ingredient_list_explain",null);
                    WebViewActivity.startWithPageLog(this, ApiConfig.getExplainUrl(), "玩转成分表", "ingredient_list_explain",secondLogBean);
                    break;
                case R.id.tv_all_effect:
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|89", new AliParBean().setE_key("ingredient_list_all"));
                    // Resets the other tabs' labels and popup texts, selects the all tab, fills
                    // the full list and runs the guide logic again.
                    updateFilterState(true, false, false, false);
                    if (composition == null) {
                        loadListByType(1);
                    }
                    showCompositionList();
                    showTipPopup();
                    break;
                case R.id.tv_gongxiao:
                    // The effect tab only opens the popup; its tab is selected and the rows change
                    // when an entry is picked there.
                    if (effect == null) {
                        loadListByType(3);
                    }
                    // Names are built once, on the first tap that finds a non-empty list, and kept
                    // even if the list is loaded again later.
                    if (effectNames == null) {
                        if (effect != null && effect.size() > 0) {
                            effectNames = new String[effect.size()];
                            for (int i = 0; i < effect.size(); i++) {
                                effectNames[i] = effect.get(i).getDisplayName();
                            }
                        }
                    }
                    showEffectPopup();
                    break;
                case R.id.tv_safety:
                    if (safety == null) {
                        loadListByType(2);
                    }
                    // Names skip safety entry 0: with four entries the three names come from
                    // entries 1 to 3, while with one entry or none no names are built and no popup
                    // opens.
                    if (safetyNames == null) {
                        if (safety != null && safety.size() > 1) {
                            safetyNames = new String[safety.size() - 1];
                            for (int i = 0; i < safety.size() - 1; i++) {
                                safetyNames[i] = safety.get(i + 1).getName();
                            }
                        }
                    }
                    showSafetyPopup();
                    break;
                case R.id.tv_skin_match:
                    if (skinMatches == null) {
                        loadListByType(4);
                    }
                    // Skin names take every entry in order, so name position equals list index.
                    if (skinNames == null) {
                        if (skinMatches != null && skinMatches.size() > 0) {
                            skinNames = new String[skinMatches.size()];
                            for (int i = 0; i < skinMatches.size(); i++) {
                                skinNames[i] = skinMatches.get(i).getDisplayName();
                            }
                        }
                    }
                    showSkinMatchPopup();
                    break;
            }
        }catch (Exception e){
        }
    }
    /**
     * Lists behind the four views, each loaded on demand by loadListByType and dropped in
     * onDestroy.
     */
    private List<SkinMatchBean> skinMatches;
    private List<CompositionBean> composition;
    private List<EffectBean> effect;
    private List<GoodsInfoResultBean.SafetyBean> safety;
    /**
     * Fills one list field by type number from the compare or normal cache: 1 ingredients and 2
     * safety groups from the goods data, 3 effect groups and 4 skin matches from their own
     * UserUtils lists. Other numbers do nothing; missing goods data or a logged exception leaves
     * the field as it was.
     */
    private void loadListByType(int type) {
        switch (type) {
            case 1:
                try {
                    if (isCompare) {
                        GoodsInfoResultBean goodsInfoResultBean = UserUtils.getCompareGoodsInfo();
                        if (goodsInfoResultBean != null) {
                            composition = goodsInfoResultBean.getComposition();
                        }
                    } else {
                        GoodsInfoResultBean goodsInfoResultBean = UserUtils.getCachedGoodsInfo();
                        if (goodsInfoResultBean != null) {
                            composition = goodsInfoResultBean.getComposition();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                }
                break;
            case 2:
                try {
                    if (isCompare) {
                        GoodsInfoResultBean goodsInfoResultBean = UserUtils.getCompareGoodsInfo();
                        if (goodsInfoResultBean != null) {
                            safety = goodsInfoResultBean.getSafety();
                        }
                    } else {
                        GoodsInfoResultBean goodsInfoResultBean = UserUtils.getCachedGoodsInfo();
                        if (goodsInfoResultBean != null) {
                            safety = goodsInfoResultBean.getSafety();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                }
                break;
            case 3:
                try {
                    if (isCompare) {
                        effect = UserUtils.getCompareEffectList();
                    } else {
                        effect = UserUtils.getEffectList();
                    }
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                }
                break;
            case 4:
                try{
                    if (isCompare) {
                        skinMatches = UserUtils.getCompareSkinMatchList();
                    } else {
                        skinMatches = UserUtils.getSkinMatchList();
                    }
                }catch (Exception e){
                    LogUtils.log(e.getMessage());
                }

                break;
        }
    }

    /**
     * Built on first need and then reused; setText keeps the chosen name marked in it.
     */
    private SkinMatchPopup skinPopup;
    private String[] skinNames;

    /**
     * Builds the popup only once names exist; later taps just show it again if it is not already
     * showing.
     */
    private void showSkinMatchPopup() {
        if (skinPopup == null && skinNames != null) {
            skinPopup = new SkinMatchPopup(this, new SkinMatchPopup.SkinMatchSelectListener(){

                @Override
                public void onSelect(int position) {
                    skinPopup.dismiss();
                    updateFilterState(false, false, false, true);
                    String genMing = skinNames[position];
                    // Tab labels longer than four characters become their first three plus an
                    // ellipsis: a six-character name shows three characters and the dots, while a
                    // four-character one is shown whole.
                    if (genMing.length() >4) {
                        genMing = genMing.substring(0, 3) + "...";
                    }
                    headerBinding.tvSkinMatch.setText(genMing);
                    skinPopup.setText(skinNames[position]);
                    // The logged id is position + 1 for skin, while the effect event logs position
                    // and the safety event logs typeId.
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|92", new AliParBean().setE_key("ingredient_list_skin").setE_id(position + 1));
                    // typeId becomes the skin index that showSkinMatchList reads next.
                    typeId = position;
                    showSkinMatchList();
                    showTipPopup();
                }
            }, skinNames);

            // When the screen opened on the skin view, the entry at the current typeId is marked
            // when the popup is first built.
            if (showSkinMatch) {
                skinPopup.setText(skinNames[typeId]);
            }
        }
        if (skinPopup != null && !skinPopup.isShowing()) {
            skinPopup.showAsDropDown(headerBinding.llFilter);
        }
    }
    private CategoryPopup2 effectPopup;
    private String[] effectNames;

    /**
     * Same flow as the skin popup, but built only for a non-empty name array.
     */
    private void showEffectPopup() {
        if (effectPopup == null) {
            if (effectNames != null && effectNames.length > 0) {
                effectPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                    @Override
                    public void onSelect(int position) {
                        effectPopup.dismiss();
                        updateFilterState(false, false, true, false);
                        String genMing = effectNames[position];
                        if (genMing.length() > 4) {
                            genMing = genMing.substring(0, 3) + "...";
                        }
                        headerBinding.tvGongxiao.setText(genMing);
                        effectPopup.setText(effectNames[position]);
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|91", new AliParBean().setE_key("ingredient_list_effect").setE_id(position));
                        typeId = position;
                        showEffectList();
                        showTipPopup();
                    }
                }, effectNames);
                if (showEffect) {
                    // When the screen opened on the effect view, typeId is used directly as the
                    // marked name position.
                    effectPopup.setText(effectNames[typeId]);
                }
            }
        }
        if (effectPopup != null && !effectPopup.isShowing()) {
            effectPopup.showAsDropDown(headerBinding.llFilter);
        }
    }

    private CategoryPopup2 safetyPopup;
    private String[] safetyNames;

    private void showSafetyPopup() {
        if (safetyPopup == null) {
            if (safetyNames != null && safetyNames.length > 0) {
                safetyPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                    @Override
                    public void onSelect(int position) {
                        safetyPopup.dismiss();
                        updateFilterState(false, true, false, false);
                        String genMing = safetyNames[position];
                        if (genMing.length() > 4) {
                            genMing = genMing.substring(0, 3) + "...";
                        }
                        headerBinding.tvSafety.setText(genMing);
                        safetyPopup.setText(safetyNames[position]);
                        // The position is shifted by one to skip safety entry 0, so picking the
                        // first name, position 0, selects safety entry 1.
                        typeId = position + 1;
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|90", new AliParBean().setE_key("ingredient_list_safe").setE_id(typeId));
                        showSafetyList();
                        showTipPopup();
                    }
                }, safetyNames);
                if (showSafety) {
                    // typeId - 1 maps the launch index back to a name position, so a launch index
                    // of 3 marks name 2.
                    safetyPopup.setText(safetyNames[typeId - 1]);
                }
            }
        }
        if (safetyPopup != null && !safetyPopup.isShowing()) {
            safetyPopup.showAsDropDown(headerBinding.llFilter);
        }
    }


    /**
     * Sizes and shows the page background by row count: zero rows hide it, one or two rows give it
     * screen width by 1500, and three or more restore screen height, but only after the shorter
     * form was set.
     */
    private void updateScrollTip(int i) {
        if (i == 0) {
            contentBinding.ivBackground.setVisibility(View.GONE);
            return;
        } else {
            if (i < 3) {
                tipShowing = true;
                ScreenUtils.setViewSize(contentBinding.ivBackground,ScreenUtils.getScreenWidth(),1500,2);
            } else if(tipShowing) {
                tipShowing = false;
                ScreenUtils.setViewSize(contentBinding.ivBackground,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight(),2);
            }
            contentBinding.ivBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全成分表数据展示
     */
    private void showCompositionList() {
        // Only a non-empty ingredient list changes the adapter; with a null or empty list the
        // previous rows stay.
        if (composition != null) {
            if (composition.size() > 0) {
                adapter.setType(1);
                adapter.setAllEffectDes(allEffectDes);
                updateScrollTip(composition.size())  ;
                adapter.setList(dataHelper.convertList(composition));
            }
        }
    }

    /**
     * Sets type 4 first, then fills from the skin entry at typeId. A missing list, an index out of
     * range or an entry with no rows gives the converted empty list and hides the background;
     * exceptions are swallowed.
     */
    private void showSkinMatchList() {
        adapter.setType(4);
        try{
            if (skinMatches == null || typeId>=skinMatches.size()|| skinMatches.get(typeId) == null || skinMatches.get(typeId).getSkinBean() == null || skinMatches.get(typeId).getSkinBean().size() <= 0) {
                adapter.setList(dataHelper.convertList(null));
                updateScrollTip(0);
                return;
            } else {
                updateScrollTip(skinMatches.get(typeId).getSkinBean().size()  );

                adapter.setList(dataHelper.convertList(skinMatches.get(typeId).getSkinBean()));
            }
        }catch (Exception e){

        }
    }

    /**
     * Sets type 3 and parses the group description only when typeId is in range. An out-of-range
     * index keeps the previous type but still replaces the rows with the converted empty list.
     */
    private void showEffectList() {
        if (effect != null && typeId<effect.size()) {
            adapter.setType(3);
            dataHelper.parseDescription(effect.get(typeId).getDesc(),false);
        }
        if (effect == null || typeId>=effect.size() || effect.get(typeId) == null || effect.get(typeId).getComposition() == null || effect.get(typeId).getComposition().size() <= 0 ) {
            updateScrollTip(0);
            adapter.setList(dataHelper.convertList(null));
            return;
        }
        updateScrollTip(effect.get(typeId).getComposition().size()  );
        adapter.setList(dataHelper.convertList(effect.get(typeId).getComposition()));
    }

    /**
     * Same flow as showEffectList with type 2, indexing the full safety list, where typeId 1 is
     * the first group named in the popup.
     */
    private void showSafetyList() {
        if (safety != null && typeId<safety.size()) {
            adapter.setType(2);
            dataHelper.parseDescription(safety.get(typeId).getDesc(),false);
        }
        if (safety == null || typeId>=safety.size() || safety.get(typeId) == null || safety.get(typeId).getComposition() == null || safety.get(typeId).getComposition().size() <= 0 ) {
            updateScrollTip(0);
            adapter.setList(dataHelper.convertList(null));
            return;
        }
        updateScrollTip(safety.get(typeId).getComposition().size()  );
        adapter.setList(dataHelper.convertList(safety.get(typeId).getComposition()));
    }

    /**
     * Only the first true flag among isAll, isSafety, isEffect and isSkin decides which other tabs
     * get their default label back and their popup text cleared; then the selected state is set
     * from all four flags. Tabs whose popup was never built keep their label.
     */
    private void updateFilterState(boolean isAll, boolean isSafety, boolean isEffect, boolean isSkin) {

        if (isAll) {
            if (effectPopup != null) {
                effectPopup.setText("");
                headerBinding.tvGongxiao.setText("功效");
            }
            if (skinPopup != null) {
                skinPopup.setText("");
                headerBinding.tvSkinMatch.setText("肤质匹配");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                headerBinding.tvSafety.setText("安全");
            }
        } else if (isSafety) {
            if (effectPopup != null) {
                effectPopup.setText("");
                headerBinding.tvGongxiao.setText("功效");
            }
            if (skinPopup != null) {
                skinPopup.setText("");
                headerBinding.tvSkinMatch.setText("肤质匹配");
            }
        } else if (isEffect) {
            if (skinPopup != null) {
                skinPopup.setText("");
                headerBinding.tvSkinMatch.setText("肤质匹配");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                headerBinding.tvSafety.setText("安全");
            }
        } else if (isSkin) {
            if (effectPopup != null) {
                effectPopup.setText("");
                headerBinding.tvGongxiao.setText("功效");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                headerBinding.tvSafety.setText("安全");
            }
        }

        headerBinding.tvAllEffect.setSelected(isAll);
        headerBinding.tvSafety.setSelected(isSafety);
        headerBinding.tvGongxiao.setSelected(isEffect);
        headerBinding.tvSkinMatch.setSelected(isSkin);
    }

    /**
     * Closes the screen on any bus message sent under code 4; the subscription goes to
     * addSubscription with the others.
     */
    private void subscribeRxBus() {
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {

                    @Override
                    public void call(RxBusBaseMessage msg) {
                        finish();
                    }
                }));
    }

    /**
     * Leaves the header untouched when no goods are cached. The count line is set only for a
     * non-empty ingredient list and shows its size, so 23 ingredients show 23.
     */
    private void updateGoodsHeader() {
        if (goodsInfo == null || goodsInfo.getGoods() == null) {
            return;
        }
        ImageLoader.displayResizedImage(headerBinding.ivGoods, goodsInfo.getGoods().getImageSrc(), 67.0F, 67.0F,3);
        headerBinding.tvGoodsTitle.setText(goodsInfo.getGoods().getTitle());
        headerBinding.tvGoodsAlias.setText(goodsInfo.getGoods().getAlias());
        if (composition != null && composition.size() > 0) {
            headerBinding.tvCompositionCount.setText("全部备案成分 " + composition.size() + " 种");
        }
    }

    /**
     * Overrides the base title setup to turn its right-end icon into the share button.
     */
    @Override
    protected void setupBackButton(LinearLayout ll_title_left) {
        super.setupBackButton(ll_title_left);
        shareButton = (ImageView)ll_title_left.findViewById(R.id.iv_title_right_end);
        shareButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_share));
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new SafeClickListener(){
            @Override
            protected void onSafeClick(final View v) {
                final SharePopup2 sharePopup2=new SharePopup2(ProductCompositionListActivity.this);
                sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener(){
                    @Override
                    public void onShareTypeSelected(final int type) {
                        // Unlike the preview's share button, this path checks no storage
                        // permission and shares the fetched share info itself instead of an image.
                        new ShareApi().getShareInfo(mid, type, new ShareCallback(){
                            @Override
                            public void onSuccess(Object object) {
                                onShareInfo((ShareInfoBean)object);
                            }
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }
                            @Override
                            public void onFailure() { }
                            public void onShareInfo(ShareInfoBean object) {
                                // The share event id and parameters come from a map built for this
                                // type, with the numeric arguments passed as given.
                                HashMap<String,AliParBean> map= AliLogMapBuilder.buildShareMap(0,type,6);
                                AliyunLogger.logEvent(secondLogBean, logBean,AliyunLogParams.getEventId(map),AliyunLogParams.getEventParams(map), null, null);
                                ShareUtil.share(ProductCompositionListActivity.this,object,type);
                                // The event label is the type, then _2_, then productId, so type 1
                                // with productId 305 gives 1_2_305.
                                EventTracker.onEvent(v.getContext(),"Share_Componest_List",type+"_2_"+productId);
                            }
                        });
                    }
                });
                sharePopup2.setScreenshotEnabled(true);
                // The screenshot option follows the same request path as the list's screenshot
                // button.
                sharePopup2.setOnScreenshotListener(new SharePopup2.OnScreenshotListener() {
                    @Override
                    public void onScreenshot() {
                        if (tipPopup != null && tipPopup.isShowing()) {
                            tipPopup.dismiss();
                        }
                        showLoading();
                        shareRequested = true;
                        prepareFullShare();
                    }
                });
                sharePopup2.show();
            }
        });
    }

    /**
     * Builds the long share image once both flags hold; transform composes it from the cached
     * header and new captures, and onShareBitmapReady shows the preview.
     */
    private void prepareFullShare() {
        if (!shareRequested || !bitmapReady) {
            return;
        }
        if (bitmapTask == null) {
            bitmapTask = new DataLoader<>();
        }
        bitmapTask.load(headerBitmap, new DataLoader.DataLoadCallback<Bitmap, Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                onShareBitmapReady(bitmap);
            }

            Bitmap buildShareBitmap(Bitmap headerBitmap) {
                // A failed list capture ends the build with null.
                Bitmap listBitmap = DeviceUtils.shotRecyclerView(contentBinding.recyclerView);
                if (listBitmap == null) {
                    return null;
                }
                Bitmap headerMidBitmap = DeviceUtils.getViewBitmap(headerBinding.llFilter);
                Bitmap headerBottomBitmap = DeviceUtils.getViewBitmap(titleHeaderBinding.getRoot());
                Bitmap headerBitmap2 = null;
                // The filter row and the second header are joined first, and the cached header
                // goes on top only when it exists; otherwise headerBitmap2 stays null and the
                // image has no header part.
                if (headerMidBitmap != null && headerBottomBitmap != null) {
                    Bitmap headerBitmap1 = DeviceUtils.combineBitmap(headerMidBitmap, headerBottomBitmap);
                    if (headerBitmap != null) {
                        headerBitmap2 = DeviceUtils.combineBitmap(headerBitmap, headerBitmap1);
                    }
                }
                List<CompositionBean> data = adapter.getData();
                // With one row or fewer there is nothing to share, and null is returned.
                if (data == null || data.size() <= 1) {
                    return null;
                }
                // A leading empty placeholder row means the list is used as captured, with the
                // header on top when present.
                if (data.get(0).isEmpty()) {
                    if (headerBitmap2 != null) {
                        listBitmap = DeviceUtils.combineBitmap(headerBitmap2, listBitmap);
                    }
                    return listBitmap;
                } else {
                    Bitmap customerView = BitmapFactory.decodeResource(getResources(), R.drawable.component_bg_new);
                    // Otherwise the background drawable is drawn behind the list over 48dp per
                    // row, less one row: 11 rows at density 3 give 10 times 144, so 1440px.
                    int size = adapter.getData().size() - 1;
                    Bitmap newBitmap = DeviceUtils.drawBackground(getActivity(), listBitmap, customerView, ScreenUtils.dip2px(getActivity(), 48.0F) * size);
                    if (headerBitmap2 != null && newBitmap != null) {
                        return DeviceUtils.combineBitmap(headerBitmap2, newBitmap);
                    } else if (newBitmap != null) {
                        return newBitmap;
                    }
                }
                // Reached when drawBackground returns null.
                return null;
            }

            @Override
            public Bitmap transform(Bitmap object) {
                return buildShareBitmap(object);
            }

            void onShareBitmapReady(Bitmap bitmap) {
                hideLoading();
                // The request is cleared even for a null result, so a new tap is needed;
                // bitmapReady stays true, so that tap builds at once.
                shareRequested = false;
                if (bitmap != null) {
                    shareBitmap = bitmap;
                    shareButton.setVisibility(View.GONE);
                    contentBinding.llSharePreview.setVisibility(View.VISIBLE);
                    contentBinding.viewMask.setVisibility(View.VISIBLE);
                    contentBinding.ivPreview.setImageBitmap(bitmap);
                    int screenW = ScreenUtils.getScreenWidth();
                    // The preview is the screen width less 48dp on each side and keeps the image's
                    // proportions, taking its width as the screen width. On a 1080px screen at
                    // density 3, picWidth is 792, and a 4000px-tall image gets 4000 × 792 / 1080 =
                    // 2933px after integer division.
                    int picWidth = screenW - ScreenUtils.dip2px(getActivity(), 48.0F) * 2;
                    int picHeight = (bitmap.getHeight() * picWidth) / screenW;
                    ViewGroup.LayoutParams layoutParams = contentBinding.ivPreview.getLayoutParams();
                    layoutParams.width = picWidth;
                    layoutParams.height = picHeight;
                    contentBinding.ivPreview.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onError() {
                // Only the loading view is hidden; shareRequested is left set.
                hideLoading();
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }
    /**
     * Image shown in the preview and used by the share and save buttons; set only by
     * onShareBitmapReady, then recycled and cleared by the close button and onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * Calls back with null at once when there is no goods data or no image address. Otherwise it
     * loads the image at 67dp square, shows it or the failure drawable in the header, and forwards
     * the bitmap, null included.
     */
    private void loadGoodsImage(CheckLockCallback<Bitmap> callback) {
        if (goodsInfo == null || goodsInfo.getGoods() == null) {
            callback.onSuccess(null);
            return;
        }
        if (TextUtils.isEmpty(goodsInfo.getGoods().getImageSrc())) {
            callback.onSuccess(null);
            return;
        }
        p.jing.cn.frescohelper.FrescoLoader.loadBitmap(getActivity(), goodsInfo.getGoods().getImageSrc(),
                ScreenUtils.dip2px(getActivity(), 67.0F), ScreenUtils.dip2px(getActivity(), 67.0F), new p.jing.cn.frescohelper.listener.ImageCallback() {
                    @Override
                    public void onResult(Object object) {
                        onLoaded((Bitmap) object);
                    }

                    void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            headerBinding.ivGoods.setImageBitmap(bitmap);
                        } else {
                            headerBinding.ivGoods.setImageResource(R.drawable.bg_loading_1bi1_grid_failed);
                        }
                        callback.onSuccess(bitmap);
                    }
                });
    }

    /**
     * Logs the leave event; nothing else is done here.
     */
    @Override
    protected void onBackClick() {
        AliyunLogger.logPageEvent(secondLogBean, logBean, "20190610|93", new AliParBean().setE_key("ingredient_list_cancel"));
    }

    /**
     * With isUserClick true, the text is stored as the all-ingredients description and handed to
     * the adapter; with false it becomes the group description. The adapter is asked to redraw
     * here only when isCompare is true.
     */
    @Override
    public void onDescLoaded(String des, boolean isCompare, boolean isUserClick) {
        LogUtils.log("desc:" + des);
        if (isUserClick) {
            allEffectDes = des;
            adapter.setAllEffectDes(des);
        } else {
            adapter.setEffectDes(des);
        }
        if (isCompare) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The subscription joins those added elsewhere in this activity.
     */
    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Launches the normal view; with no isCompare extra, loadIntentData reads false and the cached
     * goods are used.
     */
    public static void start(Context context, AllEffectListBean allEffectBean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductCompositionListActivity.class);
        intent.putExtra("isAllEffect", allEffectBean);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same extras plus isCompare, which makes the goods data and every list come from the compare
     * cache.
     */
    public static void startForCompare(Context context, AllEffectListBean allEffectBean, boolean isCompare, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductCompositionListActivity.class);
        intent.putExtra("isAllEffect", allEffectBean);
        intent.putExtra("isCompare", isCompare);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
    /**
     * on page resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls for both analytics libraries are paired in onResume and onPause
        // under the same page name.
        MobclickAgent.onPageStart("全成分列表页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "全成分列表页");
        // Any loading view still up is hidden on each resume.
        hideLoading();
    }

    /**
     * on page pause
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全成分列表页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "全成分列表页");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled, and only its first result is checked: a denial that
        // the system will no longer explain shows a toast asking for the permission.
        if (requestCode == 10011) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // 已拒绝且不再提醒时提示
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtils.showShortToast("保存失败，请打开相册权限");
                    }
                }
            } else {
                return;
            }
        }
    }
    /**
     * Drops the lists and popups, dismisses the guide and recycles both bitmaps; the recycling
     * sits in a try, so a failure there is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //产品列表返回的对象置空
        allEffectBean = null;
        safetyPopup =  null;
        effectPopup = null;
        skinPopup = null;
        safety = null;
        effect = null;
        composition = null;
        skinMatches = null;
        if(tipPopup!=null)
        {
            tipPopup.dismiss();
            tipPopup = null;
        }
        try {
            if (headerBitmap != null) {
                headerBitmap.recycle();
                headerBitmap = null;
            }
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        } catch (Exception e) {
            LogUtils.log("recycle:" + e.getMessage());
        }
        bitmapTask = null;
    }

}
