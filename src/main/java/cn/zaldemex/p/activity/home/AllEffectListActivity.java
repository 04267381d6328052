/*
 * Shows a product's ingredient list under four tabs (all ingredients, safety, effect and skin
 * match) in one shared list view. It can also render the whole scroll view into a long image to
 * preview, save or share. Intent extras decide which tabs start selected and whether data comes
 * from the compare cache or the ordinary goods cache in UserUtils. loadData fills one list per
 * tab, and each show method puts that list's adapter on lvComposition. Tab popups write the chosen
 * index into typeId, which the safety, effect and skin lists all read, and screenshotBitmap is
 * shared between capture, save, share, preview cancel and onDestroy.
 */
package cn.zaldemex.p.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.AllEffectBinding;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.SafetyListAdapter;
import cn.zaldemex.app.adapter.CompositionListAdapter2;
import cn.zaldemex.app.adapter.EffectListAdapter;
import cn.zaldemex.app.adapter.SkinMatchListAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.module.qrcode.QrCodeGenerator;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.SkinMatchPopup;
import cn.zaldemex.p.popu.TipPopup;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.view.ObservableScrollView;
import cn.zaldemex.p.view.image.ImageCompressor;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 全成分表
 * @see ProductCompositionListActivity
 */
public class AllEffectListActivity extends BaseLoadActivity<AllEffectBinding> implements View.OnClickListener {
    /**
     * Bean from the "isAllEffect" extra. Its flags choose the starting tabs and its typeId the
     * starting category.
     */
    private AllEffectListBean allEffectBean;
    private CompositionListAdapter2 compositionAdapter;
    private SafetyListAdapter safetyAdapter;
    private EffectListAdapter effectAdapter;
    private SkinMatchListAdapter skinMatchAdapter;
    private CategoryPopup2 safetyPopup;
    private CategoryPopup2 effectPopup;
    private SkinMatchPopup skinMatchPopup;
    /**
     * Popup labels, rebuilt on each tab tap from the loaded lists. safetyNames leaves out safety
     * entry 0, so name i belongs to safety entry i + 1.
     */
    private String safetyNames[];
    private String effectNames[];
    private String skinMatchNames[];
    /**
     * Data per tab, filled by loadData. Null means not loaded yet, which onClick checks before
     * loading again.
     */
    private List<CompositionBean> composition;
    private List<EffectBean> effect;
    private List<GoodsInfoResultBean.SafetyBean> safety;
    private List<SkinMatchBean> skinMatchList;
    private String productId;
    /**
     * Selected category index, shared by the safety, effect and skin-match lists. For safety it is
     * the list index, one more than the popup position.
     */
    private int typeId;
    private boolean effectFlag;
    private boolean safetyFlag;
    private boolean allEffectFlag;
    private boolean skinMatchFlag;
    /**
     * mid and title are replaced by bus event 15. mid is sent to ShareApi and title to the report
     * screen.
     */
    private String mid = "", title = "", gradeStart = "", imageSrc = "";
    private String allEffectDes = "";
    /**
     * When true, loadData and goodsInfo read the compare cache instead of the ordinary cache.
     */
    private boolean compareFlag = false;//是否进行成分对比
    /**
     * Chosen once in initIntentData from the compare or ordinary cache. updateGoodsInfo and
     * updateDescription read it.
     */
    private GoodsInfoResultBean goodsInfo;
    private boolean loaded = false;
    /**
     * Dismissed on scroll, on capture, on a row tap and in onDestroy.
     */
    private TipPopup popupTip; // 全成分提示浮窗

    private ImageView titleShareView;
    /**
     * Last long image from getScrollViewBitmap. Save and image share read it, and preview cancel
     * and onDestroy recycle it and set it to null.
     */
    private Bitmap screenshotBitmap;
    /**
     * Pixel height of the last capture, used to scale the preview image.
     */
    private int screenshotHeight = 0;

    /**
     * Storage key read through SpUtils. Any non-empty value stops updateEffectPopup from showing
     * the tip again.
     */
    private static final String popuKey = "effect_popu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_effect_list);
        setImmersionBar();
        setTitle("全成分表");
        showContent();
        // Setup is posted on the list view to run 80 ms later. registerRxBus comes before the
        // event-16 post, so the subscriptions to events 15 and 4 already exist when it is sent.
        contentBinding.lvComposition.postDelayed(() -> {
            initIntentData();

            initView();

            registerRxBus();
            RxBus.getInstance().post(16, new RxBusBaseMessage());
        }, 80);
    }

    /**
     * Reads the extras, copies the bean's flags, picks the goods cache and loads data for each
     * flagged tab, marking that tab's label selected. When the bean is missing, nothing past the
     * extras happens.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            allEffectBean = (AllEffectListBean) getIntent().getSerializableExtra("isAllEffect");
            compareFlag = getIntent().getBooleanExtra("isCompare", false);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        if (allEffectBean != null) {
            allEffectDes = allEffectBean.getAllEffectDes();
            typeId = allEffectBean.getTypeId();
            allEffectFlag = allEffectBean.isAllEffect();
            effectFlag = allEffectBean.isEffect();
            safetyFlag = allEffectBean.isSafety();
            skinMatchFlag = allEffectBean.isSkinMatchBeen();
            productId = allEffectBean.getProductId();
            mid = allEffectBean.getProductMid();
            // Page log identity: a fixed page id plus the goods id and mid from the bean.
            secondLogBean.setPage_id("ingredient_list").setPage_par(new AliParBean().setGoodsid(productId).setGoodsmid(mid));
            if (compareFlag) {//进行成分对比
                goodsInfo = UserUtils.getCompareGoodsInfo();
            } else {
                goodsInfo = UserUtils.getCachedGoodsInfo();
            }
            // Several flags may be true. Each one loads its own list, and every matching label
            // starts selected.
            if (allEffectFlag) {
                loadData(1);
                contentBinding.tvAllEffect.setSelected(true);
            }
            if (safetyFlag) {
                loadData(2);
                contentBinding.tvSafety.setSelected(true);
            }
            if (effectFlag) {
                loadData(3);
                contentBinding.tvEffect.setSelected(true);
            }
            if (skinMatchFlag) {
                loadData(4);
                contentBinding.tvSkinMatch.setSelected(true);
            }

            AliyunLogger.logPageEnter(secondLogBean, logBean);
        }
    }

    private void notifyListChanged() {
        // 空实现
    }

    private void setHeaderVisible(boolean isVisible) {
        // 空实现
    }

    private void initView() {
        // Header background loaded at 170dp high.
        int headerHeight = ScreenUtils.dip2px(this, 170);
        ImageLoader.loadResource(contentBinding.ivListBg, R.drawable.component_bg, headerHeight);
        setHeaderVisible(allEffectFlag);

        // 获取焦点
        contentBinding.layoutTab.setFocusable(true);
        contentBinding.layoutTab.setFocusableInTouchMode(true);
        contentBinding.layoutTab.requestFocus();

        // 注册TAB点击事件
        bindTabClicks();
        // 首次刷新列表
        refreshContent();
        // 首次弹出提示
        updateEffectPopup();

        // The QR code is built on an io thread and set on the main thread. onError is empty, so a
        // failure leaves ivQrCode as it was, and the subscription is tracked through
        // addSubscription.
        addSubscription(Observable
                .create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(rx.Subscriber<? super Bitmap> subscriber) {
                        subscriber.onNext(QrCodeGenerator.createQrCode(AllEffectListActivity.this, ApiConfig.getQrCodeUrl()));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        setQrBitmap((Bitmap) o);
                    }

                    private void setQrBitmap(Bitmap qrBitmap) {
                        contentBinding.ivQrCode.setImageBitmap(qrBitmap);
                    }
                }));
        // Any scroll dismisses the tip. While the preview is hidden, the floating bar appears once
        // |y| passes 145dp. For example, at density 3 that is 435 px, so y = 400 hides it and y =
        // 500 shows it.
        contentBinding.scrollView.setScrollViewListener((view, x, y, oldx, oldy) -> {
            if (popupTip != null && popupTip.isShowing()) {
                popupTip.dismiss();
            }
            if (contentBinding.layoutPreview.getVisibility() == View.GONE) {
                int height = ScreenUtils.dip2px(AllEffectListActivity.this, 145);
                if (Math.abs(y) <= height) {
                    contentBinding.layoutFloating.setVisibility(View.GONE);
                } else {
                    contentBinding.layoutFloating.setVisibility(View.VISIBLE);
                }
            }

        });

        contentBinding.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users reach the report screen. Integer.valueOf needs productId to
                // be a decimal number.
                if (UserUtils.isLogin(AllEffectListActivity.this)) {
                    // 点击埋点
                    AliyunLogger.logJump(secondLogBean, logBean, "20190610|97", new AliParBean().setE_key("ingredient_list_error"), "goods_error", null);

                    JubaoActivity.start(view.getContext(), "goods", 1, title, Integer.valueOf(productId), secondLogBean);
                }
            }
        });
        contentBinding.tvCompositionExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String componentUrl = ApiConfig.getCompositionHelpUrl();
                WebViewActivity.startWithPageLog(AllEffectListActivity.this, componentUrl, "玩转成分表", "ingredient_list_explain", secondLogBean);
            }
        });

        // Image share needs storage permission. It then fetches share info for mid and hands
        // ShareUtil both a compressed copy of screenshotBitmap and the bitmap itself.
        contentBinding.btnShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SharePopup2 sharePopup2 = new SharePopup2(AllEffectListActivity.this);
                sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(final int shareType) {
                        // Without the permission the selection just returns and nothing is shared.
                        if (!PermissionUtils.checkPermissions(AllEffectListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            return;
                        }
                        new ShareApi().getShareInfo(mid, shareType, new ShareCallback<ShareInfoBean>() {
                            @Override
                            public void onSuccess(ShareInfoBean shareInfoBean) {
                                Bitmap shadowBitmap = screenshotBitmap;
                                ShareUtil.shareImage(AllEffectListActivity.this, ImageCompressor.compress(shadowBitmap), screenshotBitmap, shareType);
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                    }
                });
                sharePopup2.setScreenshotEnabled(true);
                sharePopup2.show();
            }
        });

        // 保存图片
        contentBinding.btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs the same storage permission. Without it the click does nothing
                // further.
                if (!PermissionUtils.checkPermissions(AllEffectListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                // showLoading is paired with hideLoading in both callbacks. An exception thrown
                // here is swallowed, and onResume also hides the loader.
                try {
                    showLoading();
                    // The file name is the current time in milliseconds plus .jpg, so repeated
                    // saves get distinct names unless two fall in the same millisecond.
                    ImageCompressor.saveBitmap(screenshotBitmap, System.currentTimeMillis() + ".jpg", new ImageCompressor.ImageSaveCallback() {
                        @Override
                        public void onSuccess(String path) {
                            hideLoading();
                            ToastUtils.showShortToast("保存成功");
                            // The media-scanner broadcast on the file URI lets gallery apps see
                            // the saved image.
                            Intent scannerIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(path));
                            scannerIntent
                                    .setData(uri);
                            sendBroadcast(scannerIntent);
                        }

                        @Override
                        public void onFailure(String msg) {
                            hideLoading();
                            ToastUtils.showShortToast("保存图片失败");
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // 取消按钮
        contentBinding.layoutPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the preview hides the long image, frees the bitmap and restores the
                // title share icon.
                contentBinding.layoutLongImage.setVisibility(View.GONE);
                contentBinding.layoutPreview.setVisibility(View.GONE);
                if (screenshotBitmap != null) {
                    screenshotBitmap.recycle();
                    screenshotBitmap = null;
                }
                contentBinding.layoutPreviewActions.setVisibility(View.GONE);
                titleShareView.setVisibility(View.VISIBLE);

            }
        });

        // 生成长图
        contentBinding.btnLongImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before capture, controls that should not appear in the image are hidden, and the
                // capture-only header and footer are shown.
                contentBinding.btnLongImage.setVisibility(View.GONE);
                contentBinding.layoutFloating.setVisibility(View.GONE);
                titleShareView.setVisibility(View.GONE);
                if (popupTip != null && popupTip.isShowing()) {
                    popupTip.dismiss();
                }
                contentBinding.layoutCaptureHeader.setVisibility(View.VISIBLE);
                contentBinding.layoutBottom.setVisibility(View.GONE);
                contentBinding.layoutCaptureFooter.setVisibility(View.VISIBLE);
                // Capture runs in a callback posted 10 ms later, after the visibility changes
                // above have been requested.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        contentBinding.layoutLongImage.setVisibility(View.VISIBLE);
                        // getScrollViewBitmap also sets screenshotHeight and screenshotBitmap,
                        // which the lines below and the save and share buttons read.
                        Bitmap bitmap = getScrollViewBitmap(contentBinding.scrollView);
                        contentBinding.ivLongImage.setImageBitmap(bitmap);
                        contentBinding.layoutPreviewActions.setVisibility(View.VISIBLE);
                        contentBinding.layoutPreview.setVisibility(View.VISIBLE);
                        int screenW = ScreenUtils.getScreenWidth();
                        int screenWNew = screenW - ScreenUtils.dip2px(getActivity(), 48) * 2;
                        // The preview keeps the capture's aspect ratio, with width equal to screen
                        // width minus 48dp on each side. Example: a 1080 px screen at density 3
                        // gives 1080 - 288 = 792, so a 3000 px capture becomes 3000 * 792 / 1080 =
                        // 2200 px high.
                        int screenHNew = screenshotHeight * screenWNew / screenW;
                        ViewGroup.LayoutParams layoutParams = contentBinding.ivLongImage.getLayoutParams();
                        layoutParams.width = screenWNew;
                        layoutParams.height = screenHNew;

                        contentBinding.ivLongImage.setLayoutParams(layoutParams);

                        // Capture-only views are hidden again, and the normal bottom bar and the
                        // long-image button come back.
                        contentBinding.layoutCaptureHeader.setVisibility(View.GONE);
                        contentBinding.layoutBottom.setVisibility(View.VISIBLE);
                        contentBinding.layoutCaptureFooter.setVisibility(View.GONE);

                        contentBinding.btnLongImage.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams layoutParams2 = contentBinding.layoutPreview.getLayoutParams();
                        // The preview container is 60dp taller than the image. In the example
                        // above that is 2200 + 180 = 2380 px.
                        layoutParams2.height = screenHNew + ScreenUtils.dip2px(getActivity(), 60);
                        contentBinding.layoutPreview.setLayoutParams(layoutParams2);
                    }
                }, 10);

            }
        });
    }

    /**
     * Shows the one-time tip below the top list entry unless the flag under popuKey is set. When
     * the empty view is visible, the tip is dismissed instead.
     */
    private void updateEffectPopup() {
        if (!TextUtils.isEmpty(SpUtils.getString(popuKey, ""))) return;
        if (contentBinding.layoutEmpty.getVisibility() == View.GONE) {
            // The tip is centred on the item name: the x offset is (name width - 72dp) / 2 and y
            // is -44dp. With a 300 px name at density 3 that is (300 - 216) / 2 = 42 px right and
            // 132 px up.
            TextView textView = findViewById(R.id.effect_top_list).findViewById(R.id.effect_item_name);
            if (popupTip == null) {
                popupTip = new TipPopup(this);
            }
            if (!popupTip.isShowing()) {
                popupTip.showAsDropDown(contentBinding.effectTopList, (textView.getWidth() - ScreenUtils.dip2px(
                        getActivity(), 72)) / 2, -ScreenUtils.dip2px(getActivity(), 44));
            }
        } else {
            if (popupTip != null && popupTip.isShowing()) {
                popupTip.dismiss();
            }
        }
    }

    private void bindTabClicks() {
        contentBinding.tvAllEffect.setOnClickListener(this);
        contentBinding.tvSafety.setOnClickListener(this);
        contentBinding.tvEffect.setOnClickListener(this);
        contentBinding.tvSkinMatch.setOnClickListener(this);
    }

    /**
     * The all tab shows the composition list at once. The other three tabs load their list if
     * needed, rebuild their popup names and open the popup, and the list only changes once an item
     * is picked. Any exception is caught and dropped.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_all_effect:
                    // 点击埋点
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|89", new AliParBean().setE_key("ingredient_list_all"));
                    // Selecting the all tab also clears the texts and labels of any existing
                    // category popups.
                    resetTabSelection(true, false, false, false);
                    contentBinding.layoutDesc.setVisibility(View.GONE);
                    if (composition == null) {
                        loadData(1);
                    }
                    showCompositionList();
                    updateEffectPopup();
                    break;
                case R.id.tv_safety:
                    if (safety == null) {
                        loadData(2);
                    }
                    if (safety != null) {
                        // Safety entry 0 gets no popup name: with 4 entries, the names are entries
                        // 1, 2 and 3. With one or zero entries, the array keeps its previous
                        // value, possibly null, and no popup is built.
                        if (safety.size() > 1) {
                            safetyNames = new String[safety.size() - 1];
                            for (int i = 0; i < safety.size() - 1; i++) {
                                safetyNames[i] = safety.get(i + 1).getName();
                            }
                        }
                    }
                    showSafetyPopup();
                    break;
                case R.id.tv_effect:
                    if (effect == null) {
                        loadData(3);
                    }
                    // Effect and skin-match names cover every entry, so popup position equals list
                    // index.
                    if (effect != null) {
                        if (effect.size() > 0) {
                            effectNames = new String[effect.size()];
                            for (int i = 0; i < effect.size(); i++) {
                                effectNames[i] = effect.get(i).getDisplayName();
                            }
                        }
                    }
                    showEffectPopup();
                    break;
                case R.id.tv_skin_match:
                    if (skinMatchList == null) {
                        loadData(4);
                    }
                    if (skinMatchList != null) {
                        if (skinMatchList.size() > 0) {
                            skinMatchNames = new String[skinMatchList.size()];
                            for (int i = 0; i < skinMatchList.size(); i++) {
                                skinMatchNames[i] = skinMatchList.get(i).getDisplayName();
                            }
                        }
                    }
                    showSkinMatchPopup();
                    break;
                case R.id.iv_composition_help:
                    // 点击埋点
                    AliyunLogger.logJump(secondLogBean, logBean, "20190610|94", new AliParBean().setE_key("ingredient_list_ingall"), "ingredient_list_explain", null);

                    String componentUrl = ApiConfig.getCompositionHelpUrl();
                    WebViewActivity.startWithPageLog(AllEffectListActivity.this, componentUrl, "玩转成分表", "ingredient_list_explain", secondLogBean);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Flag 1 is composition, 2 safety, 3 effect and 4 skin match. Each is taken from the compare
     * cache when compareFlag is set and from the ordinary cache otherwise, and other flags do
     * nothing. A null goods bean leaves the field unchanged, and any exception is logged.
     */
    private void loadData(int flag) {
        try {
            switch (flag) {
                case 1:
                    if (compareFlag) {
                        GoodsInfoResultBean dataBeforeContrast = UserUtils.getCompareGoodsInfo();
                        if (dataBeforeContrast != null) {
                            composition = dataBeforeContrast.getComposition();
                        }
                    } else {
                        GoodsInfoResultBean cachedGoodsInfo = UserUtils.getCachedGoodsInfo();
                        if (cachedGoodsInfo != null) {
                            composition = cachedGoodsInfo.getComposition();
                        }
                    }

                    break;
                case 2:
                    if (compareFlag) {
                        GoodsInfoResultBean dataBeforeContrast = UserUtils.getCompareGoodsInfo();
                        if (dataBeforeContrast != null) {
                            safety = dataBeforeContrast.getSafety();
                        }
                    } else {
                        GoodsInfoResultBean cachedGoodsInfo = UserUtils.getCachedGoodsInfo();
                        if (cachedGoodsInfo != null) {
                            safety = cachedGoodsInfo.getSafety();
                        }
                    }

                    break;
                case 3:
                    if (compareFlag) {
                        effect = UserUtils.getCompareEffectList();
                    } else {
                        effect = UserUtils.getEffectList();
                    }

                    break;
                case 4:
                    if (compareFlag) {
                        skinMatchList = UserUtils.getCompareSkinMatchList();
                    } else {
                        skinMatchList = UserUtils.getSkinMatchList();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * The popup is built once, on the first tap that has names; later taps reuse it with the names
     * it was built with. When skinMatchFlag is set, the entry at typeId starts preselected.
     */
    private void showSkinMatchPopup() {
        if (skinMatchPopup == null && skinMatchNames != null && skinMatchNames.length > 0) {
            skinMatchPopup = new SkinMatchPopup(this, new SkinMatchPopup.SkinMatchSelectListener() {
                @Override
                public void onItemSelected(int position) {

                    skinMatchPopup.dismiss();
                    resetTabSelection(false, false, false, true);
                    // Labels longer than four characters are cut to three characters plus "...". A
                    // six-character name shows its first three, while a four-character name stays
                    // whole.
                    String firstname = skinMatchNames[position];
                    String namesBs = firstname;
                    if (namesBs.length() > 4)
                        namesBs = namesBs.substring(0, 3) + "...";
                    contentBinding.tvSkinMatch.setText(namesBs);
                    skinMatchPopup.setText(skinMatchNames[position]);
                    // 点击埋点
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|92", new AliParBean().setE_key("ingredient_list_skin").setE_id(position + 1));
                    // The skin-match log uses position + 1 as its id, while the list uses position
                    // itself as typeId.
                    typeId = position;
                    showSkinMatchList();
                    updateEffectPopup();
                }
            }, skinMatchNames);
            if (skinMatchFlag) {
                skinMatchPopup.setText(skinMatchNames[typeId]);
            }
        }
        if (skinMatchPopup != null && !skinMatchPopup.isShowing()) {
            skinMatchPopup.showAsDropDown(contentBinding.layoutTab);
        }
    }

    /**
     * Same single-build pattern as the skin-match popup. When effectFlag is set, the entry at
     * typeId starts preselected.
     */
    private void showEffectPopup() {
        // 处理功效
        if (effectPopup == null && effectNames != null && effectNames.length > 0) {
            effectPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                @Override
                public void onItemSelected(int position) {

                    effectPopup.dismiss();
                    resetTabSelection(false, false, true, false);
                    String firstname = effectNames[position];
                    String namesBs = firstname;
                    if (namesBs.length() > 4)
                        namesBs = namesBs.substring(0, 3) + "...";
                    contentBinding.tvEffect.setText(namesBs);
                    effectPopup.setText(effectNames[position]);
                    // 点击埋点
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|91", new AliParBean().setE_key("ingredient_list_effect").setE_id(position));
                    typeId = position;
                    showEffectList();
                    updateEffectPopup();
                }
            }, effectNames);
            if (effectFlag) {
                effectPopup.setText(effectNames[typeId]);
            }
        }
        if (effectPopup != null && !effectPopup.isShowing()) {
            effectPopup.showAsDropDown(contentBinding.layoutTab);
        }
    }

    /**
     * Same single-build pattern as the other popups, but its positions are offset by one from the
     * safety list.
     */
    private void showSafetyPopup() {
        // 处理安全
        if (safetyPopup == null && safetyNames != null && safetyNames.length > 0) {
            safetyPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                @Override
                public void onItemSelected(int position) {

                    safetyPopup.dismiss();
                    resetTabSelection(false, true, false, false);
                    String firstname = safetyNames[position];
                    String namesBs = firstname;
                    if (namesBs.length() > 4)
                        namesBs = namesBs.substring(0, 3) + "...";
                    contentBinding.tvSafety.setText(namesBs);
                    safetyPopup.setText(safetyNames[position]);
                    // 点击埋点
                    typeId = position + 1;
                    // typeId is position + 1 because safetyNames starts at safety entry 1, so
                    // picking the first name selects entry 1. The log id uses the same value.
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|90", new AliParBean().setE_key("ingredient_list_safe").setE_id(typeId));
                    showSafetyList();
                    updateEffectPopup();
                }
            }, safetyNames);
            if (safetyFlag) {
                // typeId is turned back into a popup position by subtracting one.
                safetyPopup.setText(safetyNames[typeId - 1]);
            }
        }
        if (safetyPopup != null && !safetyPopup.isShowing()) {
            safetyPopup.showAsDropDown(contentBinding.layoutTab);
        }
    }

    /**
     * Every show method targets lvComposition, so when several lists are loaded, the last method
     * to set an adapter wins, in the order composition, safety, effect, skin match. A method whose
     * list is null changes nothing.
     */
    private void refreshContent() {
        updateGoodsInfo();
        showCompositionList();
        showSafetyList();
        showEffectList();
        showSkinMatchList();
    }

    /**
     * Runs only when composition has entries. It fills the count and description texts, creates
     * the adapter once and sizes the list to the row count.
     */
    private void showCompositionList() {
        if (composition != null && composition.size() > 0) {
            updateDescription();
            contentBinding.tvCompositionCount.setText("本产品含" + composition.size() + "种成分");
            contentBinding.ivCompositionHelp.setOnClickListener(this);
            // The first of these phrases found, checked in this order, is highlighted; otherwise
            // the text is set as it is.
            if (!TextUtils.isEmpty(allEffectDes)) {
                if (allEffectDes.contains("产品标签顺序")) {
                    contentBinding.tvAllEffectDes.setText(StringUtils.highlightText(allEffectDes, "产品标签顺序"));
                } else if (allEffectDes.contains("配方备案顺序")) {
                    contentBinding.tvAllEffectDes.setText(StringUtils.highlightText(allEffectDes, "配方备案顺序"));
                } else if (allEffectDes.contains("产品备案顺序")) {
                    contentBinding.tvAllEffectDes.setText(StringUtils.highlightText(allEffectDes, "产品备案顺序"));
                } else {
                    contentBinding.tvAllEffectDes.setText(allEffectDes);
                }
            } else {
                contentBinding.tvAllEffectDes.setText(allEffectDes);
            }

            if (compositionAdapter == null && composition != null) {
                compositionAdapter = new CompositionListAdapter2(this, composition);
            }
            setListHeight(contentBinding.lvComposition, composition.size());
            contentBinding.lvComposition.setVisibility(View.VISIBLE);
            contentBinding.layoutEmpty.setVisibility(View.GONE);
            contentBinding.ivListBg.setVisibility(View.VISIBLE);
            contentBinding.lvComposition.setAdapter(compositionAdapter);
            LogUtils.debug("yzh", "show---" + System.currentTimeMillis());
            notifyListChanged();
            contentBinding.lvComposition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View view, int index, long id) {
                    // Tapping a row while the tip is up also dismisses the tip and stores the flag
                    // that keeps it from coming back.
                    if (composition != null && composition.get(index) != null) {
                        if (popupTip != null && popupTip.isShowing()) {
                            popupTip.dismiss();
                            SpUtils.putString(popuKey, "show");
                        }
                        CompositionBean compositionBean = composition
                                .get(index);

                        String cmoMid = compositionBean
                                .getMid();
                        // Rows without a mid show a toast instead of opening the detail screen.
                        if (compositionBean != null && !TextUtils.isEmpty(cmoMid)) {


                            // 点击埋点
                            AliyunLogger.logJump(secondLogBean, logBean, "20190610|96",
                                    new AliParBean().setE_key("ingredient_list_ing").setE_index(index).setIngredient_id(compositionBean.getId() + "").setIngredientmid(compositionBean.getMid()),
                                    "composition_detail",
                                    new AliParBean().setIngredientid(compositionBean.getId()).setIngredientmid(compositionBean.getMid()));

                            // The detail screen gets srcId, or id when srcId is 0. For example,
                            // srcId 0 with id 57 passes 57, and srcId 12 passes 12.
                            CompositionDetailActivity.start(AllEffectListActivity.this, cmoMid, compositionBean.getSrcId() == 0 ? compositionBean.getId() : compositionBean.getSrcId(), secondLogBean);
                            AnalyticsHelper.logPath("composition_list", "composition_list_" + productId, "composition_detail", compositionBean.getId(), index, System.currentTimeMillis());
                        } else {
                            ToastUtils.showShortToast("该成分暂无详细说明，等待更新中");
                        }

                    }
                }
            });
        }

    }

    /**
     * Fixes the list height to itemCount rows of 48dp, so all rows are laid out at full length.
     * For example, 20 rows at density 3 give 144 * 20 = 2880 px, and rows taller than 48dp would
     * not all fit.
     */
    private void setListHeight(ListView listView, int itemCount) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 48) * itemCount;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Builds a footer text view that opens the report screen for logged-in users. Any exception,
     * such as one from Integer.valueOf on productId, is caught.
     */
    private View createFooterView() {
        TextView footerView = (TextView) View.inflate(this, R.layout.layout_footer_all_effect, null);
        footerView.setOnClickListener(v -> {
            try {
                if (UserUtils.isLogin(AllEffectListActivity.this)) {
                    // 点击埋点
                    AliyunLogger.logJump(secondLogBean, logBean, "20190610|97", new AliParBean().setE_key("ingredient_list_error"), "goods_error", null);

                    JubaoActivity.start(v.getContext(), "goods", 1, title, Integer.valueOf(productId), secondLogBean);
                }
            } catch (Exception e) {

            }
        });
        return footerView;
    }

    /**
     * Shows the skin-match group at typeId: it sets the adapter and list height when the group has
     * skin entries, and otherwise shows the empty view. A typeId past the end changes nothing, and
     * exceptions are dropped.
     */
    private void showSkinMatchList() {
        try {
            if (skinMatchList != null) {
                setHeaderVisible(false);
                contentBinding.layoutDesc.setVisibility(View.GONE);
                contentBinding.tvDesc.setVisibility(View.GONE);
                if (typeId < skinMatchList.size()) {
                    if (skinMatchList.get(typeId) != null && skinMatchList
                            .get(typeId).getSkinBean() != null && skinMatchList
                            .get(typeId).getSkinBean().size() > 0) {
                        contentBinding.lvComposition.setVisibility(View.VISIBLE);
                        contentBinding.layoutEmpty.setVisibility(View.GONE);
                        contentBinding.ivListBg.setVisibility(View.VISIBLE);
                        // A new adapter is made on every call, because typeId may have changed
                        // since the last one.
                        skinMatchAdapter = new SkinMatchListAdapter(this, skinMatchList
                                .get(typeId), productId);
                        setListHeight(contentBinding.lvComposition, skinMatchList.get(typeId).getSkinBean().size());
                        // 传入logBean
                        skinMatchAdapter.setLogBean(secondLogBean, logBean);
                        contentBinding.lvComposition.setAdapter(skinMatchAdapter);
                        notifyListChanged();
                    } else {
                        contentBinding.lvComposition.setVisibility(View.GONE);
                        contentBinding.layoutEmpty.setVisibility(View.VISIBLE);
                        contentBinding.ivListBg.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Loads the description for the effect group at typeId and shows its compositions, or the
     * empty view when the group has none. A new adapter is made on each call.
     */
    private void showEffectList() {

        if (effect != null) {
            setHeaderVisible(false);

            // The description arrives asynchronously through loadDescription, so tvDesc may change
            // after the list is shown.
            loadDescription(effect.get(typeId).getDesc());

            if (effect.get(typeId) != null && effect
                    .get(typeId).getComposition() != null
                    && effect
                    .get(typeId).getComposition().size() > 0) {
                contentBinding.lvComposition.setVisibility(View.VISIBLE);
                contentBinding.layoutEmpty.setVisibility(View.GONE);
                contentBinding.ivListBg.setVisibility(View.VISIBLE);
                effectAdapter = new EffectListAdapter(this, effect.get(
                        typeId), productId);
                setListHeight(contentBinding.lvComposition, effect.get(typeId)
                        .getComposition().size());
                // 传入logBean
                effectAdapter.setLogBean(secondLogBean, logBean);
                contentBinding.lvComposition.setAdapter(effectAdapter);
                notifyListChanged();
            } else {
                contentBinding.layoutEmpty.setVisibility(View.VISIBLE);
                contentBinding.ivListBg.setVisibility(View.GONE);
                contentBinding.lvComposition.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Loads the description for the safety entry at typeId and shows its compositions, or the
     * empty view when it has none. typeId here is already the list index, one more than the popup
     * position.
     */
    private void showSafetyList() {
        if (safety != null) {
            setHeaderVisible(false);

            loadDescription(safety.get(typeId).getDesc());

            if (safety.get(typeId) != null && safety.get(typeId)
                    .getComposition() != null &&
                    safety
                            .get(typeId).getComposition().size() > 0) {
                contentBinding.lvComposition.setVisibility(View.VISIBLE);
                contentBinding.layoutEmpty.setVisibility(View.GONE);
                contentBinding.ivListBg.setVisibility(View.VISIBLE);
                safetyAdapter = new SafetyListAdapter(this, safety.get(
                        typeId), productId);
                setListHeight(contentBinding.lvComposition, safety.get(typeId)
                        .getComposition().size());
                // 传入logBean
                safetyAdapter.setLogBean(secondLogBean, logBean);
                contentBinding.lvComposition.setAdapter(safetyAdapter);
                notifyListChanged();
            } else {
                contentBinding.layoutEmpty.setVisibility(View.VISIBLE);
                contentBinding.ivListBg.setVisibility(View.GONE);
                contentBinding.lvComposition.setVisibility(View.GONE);
            }
        }

    }

    /**
     * tvDesc gets allEffectDes with the first matching phrase highlighted. Without that text, a
     * goods data type containing "用户补录" is shown as the source; otherwise tvDesc is hidden.
     */
    private void updateDescription() {
        if (!TextUtils.isEmpty(allEffectDes)) {
            contentBinding.tvDesc.setVisibility(View.VISIBLE);
            if (allEffectDes.contains("产品标签顺序")) {
                contentBinding.tvDesc.setText(StringUtils.highlightText(allEffectDes, "产品标签顺序"));
            } else if (allEffectDes.contains("配方备案顺序")) {
                contentBinding.tvDesc.setText(StringUtils.highlightText(allEffectDes, "配方备案顺序"));
            } else if (allEffectDes.contains("产品备案顺序")) {
                contentBinding.tvDesc.setText(StringUtils.highlightText(allEffectDes, "产品备案顺序"));
            } else {
                contentBinding.tvDesc.setText(allEffectDes);
            }
        } else {
            if (goodsInfo != null) {
                if (goodsInfo.getGoods() != null && !TextUtils.isEmpty(goodsInfo.getGoods().getDataTypeStr()) && (goodsInfo.getGoods().getDataTypeStr()
                        .contains("用户补录"))) {
                    contentBinding.tvDesc.setText("本商品成分来自该商品的" + goodsInfo.getGoods().getDataTypeStr());
                } else {
                    contentBinding.tvDesc.setText(allEffectDes);
                    contentBinding.tvDesc.setVisibility(View.GONE);
                }
            } else {
                contentBinding.tvDesc.setText(allEffectDes);
                contentBinding.tvDesc.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Fills the header from goodsInfo, expecting getGoods() to be non-null whenever goodsInfo is.
     * The image URL gets IMAGE_STYLE_SUFFIX appended, and the total line appears only when
     * composition has entries.
     */
    private void updateGoodsInfo() {
        if (goodsInfo != null) {
            ImageLoader.loadImageWithType(contentBinding.ivGoodsImage, goodsInfo.getGoods().getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            contentBinding.tvGoodsTitle.setText(goodsInfo.getGoods().getTitle());
            contentBinding.tvGoodsAlias.setText(goodsInfo.getGoods().getAlias());
            if (composition != null && composition.size() > 0) {
                contentBinding.tvCompositionTotal.setText("全部备案成分 " + composition.size() + " 种");
            }
        }
    }

    /**
     * Fetches InitInfo, formats text with the first CompositionDescBean through
     * UserUtils.getCompositionText, and shows the result in tvDesc. Missing info or an empty
     * result hides tvDesc and layoutDesc, and empty text hides them at once without a request.
     */
    private void loadDescription(final String text) {
        if (!TextUtils.isEmpty(text)) {
            InitInfoLoader2 loader = new InitInfoLoader2();
            loader.load(new InitInfoLoader2.InitInfoCallback() {
                @Override
                public void onSuccess(InitInfo info) {
                    String desc = "";
                    if (info != null) {
                        List<InitInfo.CompositionDescBean> bulletins = info.getCompositionDesc();
                        if (bulletins != null && bulletins.size() > 0) {
                            desc = UserUtils.getCompositionText(bulletins.get(0), text);
                        }
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        contentBinding.tvDesc.setVisibility(View.VISIBLE);
                        contentBinding.tvDesc.setText(desc);
                    } else {
                        contentBinding.tvDesc.setVisibility(View.GONE);
                        contentBinding.layoutDesc.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSubscribe(Subscription subscription) {
                    addSubscription(subscription);
                }

                @Override
                public void onCompleted() {

                }
            });

        } else {
            contentBinding.tvDesc.setVisibility(View.GONE);
            contentBinding.layoutDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first true flag, checked in this order, decides which other tabs have their popup
     * text and labels reset to defaults. A reset touches only popups that already exist, and
     * selection state is then set from all four flags.
     */
    private void resetTabSelection(boolean flag1, boolean flag2, boolean flagEffect, boolean flag4) {
        // The all tab resets all three category tabs.
        if (flag1) {
            if (effectPopup != null) {
                effectPopup.setText("");
                contentBinding.tvEffect.setText("功效");
            }
            if (skinMatchPopup != null) {
                skinMatchPopup.setText("");
                contentBinding.tvSkinMatch.setText("肤质匹配");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                contentBinding.tvSafety.setText("安全");
            }
        } else if (flag2) {
            if (effectPopup != null) {
                effectPopup.setText("");
                contentBinding.tvEffect.setText("功效");
            }
            if (skinMatchPopup != null) {
                skinMatchPopup.setText("");
                contentBinding.tvSkinMatch.setText("肤质匹配");
            }
        } else if (flagEffect) {
            if (skinMatchPopup != null) {
                skinMatchPopup.setText("");
                contentBinding.tvSkinMatch.setText("肤质匹配");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                contentBinding.tvSafety.setText("安全");
            }
        } else if (flag4) {
            if (effectPopup != null) {
                effectPopup.setText("");
                contentBinding.tvEffect.setText("功效");
            }
            if (safetyPopup != null) {
                safetyPopup.setText("");
                contentBinding.tvSafety.setText("安全");
            }
        }
        contentBinding.tvAllEffect.setSelected(flag1);
        contentBinding.tvSafety.setSelected(flag2);
        contentBinding.tvEffect.setSelected(flagEffect);
        contentBinding.tvSkinMatch.setSelected(flag4);

    }

    /**
     * Event 15 replaces mid, title, gradeStart and imageSrc, and event 4 closes the screen. Both
     * subscriptions are tracked through addSubscription.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance().toObservable(15, RxBusBaseMessage.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleMessage((RxBusBaseMessage) o);
            }

            private void handleMessage(RxBusBaseMessage bean) {
                mid = bean.getMid();
                title = bean.getTitle();
                gradeStart = bean.getGradeStart();
                imageSrc = bean.getImagesrc();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleMessage((RxBusBaseMessage) o);
            }

            private void handleMessage(RxBusBaseMessage bean) {
                finish();
            }
        }));


    }


    /**
     * Adds the share icon to the title bar. Picking a share type fetches share info for mid, then
     * logs, shares and reports the event, and closing the share popup starts the same long-image
     * capture as btnLongImage.
     */
    @Override
    protected void setupBackButton(LinearLayout rootView) {
        super.setupBackButton(rootView);
        // 右侧分享按钮
        titleShareView = (ImageView) rootView.findViewById(R.id.iv_title_right_end);
        titleShareView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_share));

        titleShareView.setVisibility(View.VISIBLE);
        titleShareView.setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSafeClick(final View v) {
                SharePopup2 sharePopup = new SharePopup2(AllEffectListActivity.this);
                sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {

                    @Override
                    public void onShareTypeSelected(final int shareType) {
                        ShareApi api = new ShareApi();
                        api.getShareInfo(mid, shareType, new ShareCallback<ShareInfoBean>() {
                            @Override
                            public void onSuccess(ShareInfoBean shareInfoBean) {
                                // buildShareMap(0, shareType, 6) supplies the event id and params
                                // for the log call below.
                                HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(0, shareType, 6);
                                AliyunLogger.logJump(secondLogBean, logBean, AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);
                                ShareUtil.share(AllEffectListActivity.this, shareInfoBean, shareType);
                                // The event value is shareType, 2 and productId joined by
                                // underscores; for example, type 1 and product 88 give "1_2_88".
                                EventTracker.onEvent(v.getContext(), "Share_Componest_List",
                                        shareType + "_" + 2 + "_" + productId);
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                    }
                });
                sharePopup.setScreenshotEnabled(true);
                // On dismiss, the long image is captured exactly as in the btnLongImage handler;
                // see there for the size math.
                sharePopup.setOnShareDismissListener(new SharePopup2.ShareDismissListener() {
                    @Override
                    public void onDismiss() {
                        contentBinding.btnLongImage.setVisibility(View.GONE);
                        contentBinding.layoutFloating.setVisibility(View.GONE);
                        titleShareView.setVisibility(View.GONE);
                        if (popupTip != null && popupTip.isShowing()) {
                            popupTip.dismiss();
                        }
                        contentBinding.layoutCaptureHeader.setVisibility(View.VISIBLE);
                        contentBinding.layoutBottom.setVisibility(View.GONE);
                        contentBinding.layoutCaptureFooter.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                contentBinding.layoutLongImage.setVisibility(View.VISIBLE);
                                Bitmap bitmap = getScrollViewBitmap(contentBinding.scrollView);
                                contentBinding.ivLongImage.setImageBitmap(bitmap);
                                contentBinding.layoutPreviewActions.setVisibility(View.VISIBLE);
                                contentBinding.layoutPreview.setVisibility(View.VISIBLE);
                                int screenW = ScreenUtils.getScreenWidth();
                                int screenWNew = screenW - ScreenUtils.dip2px(getActivity(), 48) * 2;
                                int screenHNew = screenshotHeight * screenWNew / screenW;
                                ViewGroup.LayoutParams layoutParams = contentBinding.ivLongImage.getLayoutParams();
                                layoutParams.width = screenWNew;
                                layoutParams.height = screenHNew;

                                contentBinding.ivLongImage.setLayoutParams(layoutParams);

                                contentBinding.layoutCaptureHeader.setVisibility(View.GONE);
                                contentBinding.layoutBottom.setVisibility(View.VISIBLE);
                                contentBinding.layoutCaptureFooter.setVisibility(View.GONE);

                                contentBinding.btnLongImage.setVisibility(View.VISIBLE);

                                ViewGroup.LayoutParams layoutParams2 = contentBinding.layoutPreview.getLayoutParams();
                                layoutParams2.height = screenHNew + ScreenUtils.dip2px(getActivity(), 60);
                                contentBinding.layoutPreview.setLayoutParams(layoutParams2);
                            }
                        }, 10);

                    }
                });

                sharePopup.show();
            }
        });
    }

    /**
     * Draws the whole scroll view, not only its visible part, into one bitmap whose height is the
     * sum of the child heights and whose width is the view's width. It records the height in
     * screenshotHeight and keeps the bitmap in screenshotBitmap. ARGB_8888 takes 4 bytes per
     * pixel, so 1080 x 3000 needs about 13 MB.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        screenshotHeight = h;
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        screenshotBitmap = bitmap;
        return bitmap;

    }


    /**
     * Builds an intent for ProductCompositionListActivity carrying the bean under "isAllEffect"
     * and the log bean under "AliyunLogBean", the same keys initIntentData reads.
     */
    public static void start(Context context, AllEffectListBean bean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductCompositionListActivity.class);
        intent.putExtra("isAllEffect", bean);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also sets "isCompare", which makes initIntentData and loadData read the
     * compare cache.
     */
    public static void startWithCompare(Context context, AllEffectListBean bean, boolean isContrast, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductCompositionListActivity.class);
        intent.putExtra("isAllEffect", bean);
        intent.putExtra("isCompare", isContrast);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        // Page timing for both analytics SDKs starts here and ends in onPause under the same page
        // name. hideLoading clears any loader left over from a save.
        super.onResume();
        MobclickAgent.onPageStart("全成分列表页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "全成分列表页");
        hideLoading();
    }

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
        // Code 10011 is the save-image storage request. The toast appears only when the request
        // was denied and the system would show no rationale, which is the case after the user
        // chose not to be asked again.
        if (requestCode == 10011) {//保存图片权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShortToast("保存失败，请打开相册权限");
                }
            }
        }
    }

    @Override
    protected void onBackClick() {
        // 取消埋点
        AliyunLogger.logPageLeave(secondLogBean, logBean, "20190610|93", new AliParBean().setE_key("ingredient_list_cancel"));
    }

    @Override
    public void onDestroy() {
        // Drops references to data, adapters and popups, dismisses the tip and frees the
        // screenshot bitmap.
        super.onDestroy();

        allEffectBean = null;
        safetyAdapter = null;
        compositionAdapter = null;
        effectAdapter = null;
        skinMatchAdapter = null;
        safetyPopup = null;
        effectPopup = null;
        skinMatchPopup = null;
        safety = null;
        effect = null;
        composition = null;
        skinMatchList = null;

        if (popupTip != null) {
            popupTip.dismiss();
            popupTip = null;
        }
        if (screenshotBitmap != null) {
            screenshotBitmap.recycle();
            screenshotBitmap = null;
        }

    }
}
