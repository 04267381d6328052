/*
 * Renders a product detail page inside ProductDetailEndActivity: a header area with image, title,
 * grade, tags, rank and type-specific sections, followed by a paged comment list in the same
 * RecyclerView. onActivityCreated reads the intent extras, builds a ProductDetailPresenter for the
 * mid, inflates the header bindings and registers RxBus subscriptions. The presenter answers
 * through onProductLoaded, which decrypts and parses the goods JSON, binds it by product type and,
 * on a first load, requests comment page 1. onCommentsLoaded then fills or appends to the comment
 * adapter using the shared page counter. Fields set while binding, such as goodsBean, isHaveSpecs,
 * canPostComment and total, are read later by click handlers.
 */
package cn.zaldemex.p.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.StateBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentTagBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.XiaoConfigBean;
import cn.zaldemex.p.bean.newbean.XieConfigBean;
import cn.zaldemex.p.bean.newbean.XieSpecialConfigBean;
import cn.zaldemex.p.fragment.home.CompositionFragment;
import cn.zaldemex.p.fragment.home.EffectFragment;
import cn.zaldemex.p.fragment.home.SafeFragment;
import cn.zaldemex.p.fragment.home.SkinMatchFragment;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.MlxxLoadMoreView;
import cn.zaldemex.p.view.horizontalpage.HorizontalPageLayoutManager;
import cn.zaldemex.p.view.horizontalpage.PagingScrollHelper;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import app.lib.core.adapter.ArticleBannerAdapter;
import app.lib.core.adapter.CollocationAdapter;
import app.lib.core.adapter.CompareAdapter;
import app.lib.core.adapter.CpsHorizontalAdapter;
import app.lib.core.adapter.CpsVerticalAdapter;
import app.lib.core.adapter.DetailPagerAdapter;
import app.lib.core.adapter.ListPlaceholderFactory;
import app.lib.core.adapter.comment.CommentListAdapter;
import app.lib.core.databinding.HeaderBinding;
import app.lib.core.databinding.ProductDetailBinding;
import app.lib.core.databinding.UserPartBinding;
import app.lib.core.dialog.CompareAdapterHolder;
import app.lib.core.dialog.CopyPopup;
import app.lib.core.dialog.GuidePopup;
import app.lib.core.dialog.LevelUpDialog;
import app.lib.core.dialog.ReportDialog;
import app.lib.core.helper.AdLinkHelper;
import app.lib.core.helper.AnalyzeHelper;
import app.lib.core.helper.EventTracker;
import app.lib.core.helper.JsonCodec;
import app.lib.core.http.api.CommentApi;
import app.lib.core.http.rx.RxBus;
import app.lib.core.loader.AnalyzeLoader;
import app.lib.core.loader.GoodsInfoSaver;
import app.lib.core.mvp.view.ProductDetailView;
import app.lib.core.presenter.ProductDetailPresenter;
import app.lib.core.util.ActivityUtils;
import app.lib.core.util.AppLogger;
import app.lib.core.util.DateFormatUtils;
import app.lib.core.util.DetailListener;
import app.lib.core.util.ImageLoader;
import app.lib.core.util.ListHelper;
import app.lib.core.util.LoginChecker;
import app.lib.core.util.NumberFormatUtils;
import app.lib.core.util.PrefStore;
import app.lib.core.util.ResourceHelper;
import app.lib.core.util.ScreenUtils;
import app.lib.core.util.SnackDialog;
import app.lib.core.util.image.PictureLoader;
import app.lib.core.util.log.AliyunLogger;
import app.lib.core.widget.ShareDialog;
import app.lib.core.widget.statusbar.LayoutHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/**
 * 小功效商品详情
 */
public class ProductDetailXiaoFragment extends BaseLoadFragment<ProductDetailBinding> implements ProductDetailView {

    /**
     * Product key read from the "mid" extra; the presenter is constructed with it, and
     * reloadWithMid replaces it on both this field and the presenter.
     */
    public String mid;//商品的mid

    /**
     * Starts as the "id" extra and is overwritten in bindGoodsInfo with the id of the loaded
     * goods, so later log parameters, tab fragments and the comment list use the loaded value.
     */
    public String id;//商品的id

    /**
     * 1-based comment page. Load-more increments it before requesting, onLoadMoreError steps it
     * back, and onRefresh or reloadWithMid reset it to 1; onCommentsLoaded treats page 1 as a
     * fresh list and higher pages as appends.
     */
    public int page = 1;

    /**
     * Holds the four tab fragments; setupTabs clears and replaces it on every call, so it only
     * reflects the latest bind.
     */
    public ArrayList<Fragment> fragments;

    /**
     * Created on the first setupTabs call and reused afterwards: later calls only hand it the new
     * fragment list.
     */
    public DetailPagerAdapter pagerAdapter;//vp的adapter

    /**
     * Parsed from the decrypted entity-info string in onProductLoaded; bindEntityInfo reads it
     * through this field, so it has to be assigned before that call.
     */
    public GoodsInfoResultBean goodsInfo;

    /**
     * Null until bindGoodsInfo runs; sharing, reporting, opening the comment list and submitting
     * share comments all do nothing while it is null.
     */
    public GoodsInfoResultBean.GoodsBean goodsBean;//具体的goodsbean

    /**
     * Host activity, cast in onAttach; every view inflation, intent read and screen launch in this
     * fragment goes through it.
     */
    public ProductDetailEndActivity activity;

    /**
     * Header and user-section bindings inflated in initHeaderViews and added to the list as header
     * rows; most bind methods write directly into them.
     */
    public HeaderBinding headerBinding;

    public UserPartBinding userBinding;

    /**
     * Vertical manager of the main list; scrollToComments and scrollToCommentsIfPending depend on
     * initRecyclerView having set it.
     */
    public LinearLayoutManager layoutManager;

    public AdLinkHelper adLinkHelper;

    /**
     * Built from the page key "goods_details" and the id taken from the intent.
     */
    public String adUrl;//广告的链接

    /**
     * Adapter that replaces the placeholder once comments arrive; it also receives goods info for
     * its own rows and routes comment actions back to this fragment.
     */
    public CommentListAdapter commentAdapter;//评论的rv的adapter

    /**
     * Dismissed in onResume when shouldDismissPopup is set, after which that flag is cleared.
     */
    public GuidePopup guidePopup;

    /**
     * Created lazily on the first long press of the title and reused afterwards.
     */
    public CopyPopup copyPopup;

    /**
     * Empty until bindGoodsInfo copies the goods' cps type; setupTabs runs after that assignment,
     * so the tab fragments receive the loaded value.
     */
    public String cpsType="";

    /**
     * Constructed in onActivityCreated with the mid read from the intent; it performs the detail
     * and comment loads and calls back into the ProductDetailView methods here.
     */
    public ProductDetailPresenter presenter;

    public CompareAdapterHolder articleAdapter;

    /**
     * From the "isComment" extra; when true, every page-1 comment result scrolls the list to the
     * first comment.
     */
    public boolean isComment = false;

    /**
     * From the "isAnalyze" extra; onProductLoaded uploads analyzeDetail once and clears this flag
     * so later reloads do not upload again.
     */
    public boolean isAnalyze;

    /**
     * Set by the RxBus refresh event; scrollToCommentsIfPending consumes it after the next comment
     * result and scrolls to the first comment.
     */
    public boolean pendingScrollToTop = false;

    /**
     * Count shown on the collect button; replaced only when the relation data carries a non-null
     * value.
     */
    public Integer likeNum = 0;

    /**
     * True when the relation flag is 0. Decides whether the comment editor opens directly or after
     * confirming an update, and which mode the comment list screen opens in.
     */
    public boolean canPostComment = true;//可否提交评论

    /**
     * Score from the relation data, forwarded to the comment editor and the comment list screen.
     */
    public int relationScore = 0;

    public String litImageSrc;//备份的小图片

    /**
     * Created on the first share tap; setShareInfo only passes data on once it exists, and
     * onDestroy detaches its listener.
     */
    public LevelUpDialog sharePopup;

    /**
     * True until the first refreshed comment result swaps the placeholder adapter for
     * commentAdapter.
     */
    public boolean isFirst = true;

    public boolean isFooterShown = false;

    public boolean isAdLoaded = false;

    /**
     * Stays true unless a non-empty small image URL was loaded; passed to ReportDialog.
     */
    public boolean isNoImage = true;

    /**
     * Comment count shown in the section title, including expert entries; passed as text to the
     * comment list screen.
     */
    public Integer total;

    /**
     * Defaults to an empty bean and is replaced from AnalyzeHelper only when isAnalyze is set;
     * every loadDetail call passes it.
     */
    public AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    /**
     * From the "fromPageId" extra, 0 when absent; handed to the cps adapters and the share popup.
     */
    public int fromPageId;//用于cps跳转使用

    public boolean shouldDismissPopup = false;

    /**
     * False while list position 0 is visible and true once it has scrolled off or scrollToComments
     * ran; the title bar is fully opaque whenever it is true.
     */
    public boolean isScrolledToTop = false;

    /**
     * Distance the header root has moved above the list top, updated only while position 0 is
     * visible.
     */
    public int scrollOffset;//偏移量

    /**
     * Grade as text, set by updateGrade when the grade is above 0; sent with the skin-match RxBus
     * message and used to pad the capacity text.
     */
    public String gradeStart = "";

    /**
     * Set in bindEntityInfo when there is more than one group tag name; it changes the comment
     * tags, the comment request and how expert comments are merged.
     */
    public boolean isHaveSpecs = false;//是否有多个规格

    /**
     * Taken when the intent is read; passed to the list placeholders and the comment editor.
     */
    public long startTime; // 进入详情页时间

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_xiao;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Uses the Activity overload of onAttach; the cast throws ClassCastException if the
        // fragment is attached to any other activity type.
        activity = (ProductDetailEndActivity) context;
    }

    @Override
    public void onSetupComplete() {

    }


    @Override
    public void logPageView() {
        AliyunLogBean aliyunLogBean = new AliyunLogBean();
        aliyunLogBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid).setApi(0));
        AliyunLogger.logPageView(aliyunLogBean,logBeforeBean);
    }

    @Override
    public void onDataReady() {
        // Called when the presenter's data is ready: shows content and hides the progress dialog.
        showContentView();
        stopProgressDialog();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
        // getIntentData must run before the presenter is built because the presenter is created
        // with mid; the headers must exist before any load result binds into them.
        getIntentData();
        presenter = new ProductDetailPresenter(mid, this);
        initHeaderViews();
        initActivityListener();
        initRxBus();
    }

    @Override
    public void onLoadError() {
        showError();
    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads the detail as a first load, so bindGoodsInfo requests comment
        // page 1 again once the detail arrives.
        page = 1;
        presenter.loadDetail(analyzeDetail,true);
    }

    @Override
    public void onLoadMoreError() {
        stopProgressDialog();
        bindingView.recyclerView.loadMoreComplete();
        // Undoes the increment made by the load-more listener so the next scroll retries the same
        // page; a failed page 3 returns page to 2 and the next load-more asks for 3 again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void subscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void hideAdLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header rows and their nested lists are marked not focusable again on each resume, so
        // they cannot take focus and make the RecyclerView scroll to the focused child.
        if (headerBinding != null) {
            disableFocus(headerBinding.getRoot());
            disableFocus((userBinding.getRoot()));
            disableFocus(headerBinding.cpsRecyclerView);
            disableFocus(userBinding.collocationList);
            disableFocus(userBinding.compareList);
            disableFocus(userBinding.articleList);
        }
        stopProgressDialog();
        // The flag is cleared only when a showing popup was actually dismissed, so the dismissal
        // is retried on a later resume otherwise.
        if (shouldDismissPopup) {
            if (guidePopup != null && guidePopup.isShowing()) {
                guidePopup.dismiss();
                shouldDismissPopup = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the trade SDK, drops view-related references and detaches the share listener
        // before the base class tears down; ImmersionBar state tied to this fragment is destroyed
        // last.
        AlibcTradeSDK.destory();
        fragments = null;
        commentAdapter = null;
        goodsInfo = null;
        goodsBean = null;
        pagerAdapter = null;
        layoutManager = null;
        guidePopup = null;
        if (adLinkHelper != null) {
            adLinkHelper.onDestroy();
            adLinkHelper = null;
        }
        if (sharePopup != null) {
            sharePopup.setOnShareListener((LevelUpDialog.OnShareListener) null);
            sharePopup = null;
        }
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the saved child-fragment state so a recreated fragment does not restore the old
        // tab fragments; setupTabs builds new ones after the next load.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * 读取intent中传入的数据
     */
    private void getIntentData() {
        // Reads every launch parameter written by toThis; if the intent is null all fields keep
        // their defaults and startTime stays 0.
        if (activity.getIntent() != null) {
            mid = activity.getIntent().getStringExtra("mid");
            id = activity.getIntent().getStringExtra("id");
            isComment = activity.getIntent().getBooleanExtra("isComment", false);
            isAnalyze = activity.getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = activity.getIntent().getIntExtra("fromPageId", 0);
            // adUrl uses the intent id, not the id later replaced by the loaded goods.
            adUrl = AdLinkHelper.buildAdUrl("goods_details", id);
            if(isAnalyze){
                // Analysis data is taken only for launches through startAnalyze.
                analyzeDetail = AnalyzeHelper.getAnalyzeDetail();
            }
            // Caller's log bean, read back as a Serializable; logThisBean describes this page with
            // the same goods id and mid.
            logBeforeBean = (AliyunLogBean)activity.getIntent().getSerializableExtra("AliyunLogBean");
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 切换规格后按新的mid重新加载
     */
    private void reloadWithMid(String mid) {
        // Switches to another mid: the field and the presenter are both updated, paging restarts,
        // and the detail reload is flagged as first so comments are fetched again for the new mid.
        startProgressDialog();
        this.mid = mid;
        page = 1;
        presenter.setMid(mid);
        presenter.loadDetail(analyzeDetail, true);
    }

    /**
     * 对于页面的一些初始化的控件设置
     */
    private void initView() {
        // Title bar starts fully transparent; the scroll listener below fades it in as the header
        // moves up.
        bindingView.titleBar.setAlpha(0);

        bindingView.backButton.setOnClickListener(v -> {
            // Back logs a cancel event before finishing the host activity.
            AliyunLogger.logEvent(logThisBean,logBeforeBean,"20190610|82",new AliParBean().setE_key("goods_detail_cancel"));
            activity.finish();
        });

        bindingView.moreButton.setOnClickListener(v -> {
            showReportDialog();
        });

        bindingView.shareButton.setOnClickListener(v -> {
            showSharePopup();
        });

        //状态栏的高度设置和位置调整

        int statusBarHeight = LayoutHelper.getStatusBarHeight(activity);
        // The spacer view gets exactly the status bar height plus a 1px top margin, and the three
        // title buttons are offset by the same height so they sit below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.topMargin = 1;
        bindingView.statusBarView.setLayoutParams(layoutParams);

        ScreenUtils.setMargins(bindingView.backButton, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(bindingView.shareButton, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(bindingView.moreButton, false, 0, 0, statusBarHeight, 0);

        bindingView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见的Item的位置
                int firstItem = lm.findFirstVisibleItemPosition();
                // Alpha is computed only while position 0 is visible. Example: with a title bar
                // 120px high, a header top of -60 gives alpha 0.5; a top of -150 reaches the bar
                // height and alpha becomes 1.
                if (firstItem == 0) {
                    View headerTopView = headerBinding.getRoot();
                    //按头部滑出的距离改变标题栏的透明度
                    if (Math.abs(headerTopView.getTop()) >= bindingView.titleBar.getHeight()) {
                        bindingView.titleBar.setAlpha(1);
                    } else {
                        float temp = (float) Math.abs(headerTopView.getTop()) / bindingView.titleBar.getHeight();
                        // The ratio is already below 1 in this branch; the check only guards the
                        // setter.
                        if(temp < 1){
                            bindingView.titleBar.setAlpha(temp);
                        }

                    }
                    scrollOffset = Math.abs(headerTopView.getTop());
                    isScrolledToTop = false;
                } else {
                    //不再处于顶部
                    isScrolledToTop = true;
                    // Once position 0 is off screen the header is gone, so the bar stays fully
                    // opaque.
                    bindingView.titleBar.setAlpha(1);
                }
            }
        });
    }

    /**
     * 占位的headerView设置
     */
    private void initHeaderViews() {
        // topLine is inflated without a parent; the two bindings are inflated against the list's
        // parent for layout params but not attached there, because initRecyclerView adds all three
        // as list headers.
        RelativeLayout topLine = (RelativeLayout) View.inflate(activity, R.layout.headerview_topic_line, null);
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_product_detail_xiao,
                (ViewGroup) bindingView.recyclerView.getParent(), false);
        userBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_product_detail_userpart,
                (ViewGroup) bindingView.recyclerView.getParent(), false);
        // Focus is removed from the headers and their nested lists so gaining focus cannot pull
        // the list's scroll position.
        disableFocus(headerBinding.getRoot());
        disableFocus(userBinding.getRoot());

        disableFocus(headerBinding.cpsRecyclerView);
        disableFocus(userBinding.collocationList);
        disableFocus(userBinding.compareList);
        disableFocus(userBinding.cpsRecyclerView);

        //取消对底部的监听事件
        bindingView.include.collectButton.setOnClickListener(null);
        // Both bottom buttons have no listener until bindGoodsInfo assigns the shared listener, so
        // taps before the data loads do nothing.
        bindingView.include.commentButton.setOnClickListener(null);

        // Long press on the title offers to copy it; returning false leaves the event unconsumed.
        headerBinding.titleText.setOnLongClickListener(v -> {
            showCopyPopup();
            return false;
        });
        //显示内容页面
        initRecyclerView(topLine);
        // initView runs after initRecyclerView, so its scroll listener is attached to a list that
        // already has its layout manager and headers.
        initView();
    }

    /**
     * 禁止焦点
     */
    private void disableFocus(View view) {
        // Both flags are cleared; with only the first one cleared, a view can still take focus on
        // touch.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * 登录后需要定位到评论时滚动到评论
     */
    private void scrollToCommentsIfPending() {
        // The flag is cleared before scrolling so one refresh request causes one scroll; nothing
        // happens until the layout manager exists.
        if (pendingScrollToTop && layoutManager != null) {
            pendingScrollToTop = false;
            scrollToComments(0);
        }
    }

    /**
     * 通过RxBus发送当前商品的信息
     */
    private void sendProductInfo() {
        // A message is posted even when goodsBean is null; in that case it carries none of the
        // product fields.
        RxBusBaseMessage message = new RxBusBaseMessage();
        if (goodsBean != null) {
            message.setMid(mid);
            message.setGradeStart(gradeStart);
            message.setImagesrc(goodsBean.getImageSrc());
            message.setTitle(goodsBean.getTitleCh());
        }
        RxBus.getDefault().post(15, message);
    }

    /**
     * 设置评论tab的点击
     */
    private void setupCommentSection() {
        // Makes the comment header open the comment flow and builds the filter tags; called on
        // every non-empty page-1 comment result.
        userBinding.commentHeader.setVisibility(View.VISIBLE);
        userBinding.commentHeader.setOnClickListener(v -> {
            onCommentClick();
        });
        setupCommentTags();
    }

    /**
     * 配置评论tab的标签
     */
    private void setupCommentTags() {

        // With specs the tags are [this product, featured, same skin type, with pictures]; without
        // specs the first one is left out, so every later tag's index shifts down by one.
        List<ProductCommentTagBean> commentsTags = new ArrayList<>();

        ProductCommentTagBean tagNormal = new ProductCommentTagBean();
        ProductCommentTagBean tagHigh = new ProductCommentTagBean();
        ProductCommentTagBean tagSame = new ProductCommentTagBean();
        ProductCommentTagBean tagPic = new ProductCommentTagBean();


        if (isHaveSpecs){
            tagNormal.setName("该产品评论");
        }
        tagHigh.setName("精华");
        tagSame.setName("同肤质评论");
        tagPic.setName("有图");
        if (isHaveSpecs){
            commentsTags.add(tagNormal);
        }
        commentsTags.add(tagHigh);
        commentsTags.add(tagSame);
        commentsTags.add(tagPic);

        userBinding.tagFlowLayout.setVisibility(View.VISIBLE);
        userBinding.tagFlowLayout.setAdapter(new TagAdapter<ProductCommentTagBean>(commentsTags) {
            @Override
            public View getView(FlowLayout parent, int position, ProductCommentTagBean tagBean) {
                View tagView = View.inflate(activity, R.layout.layout_text_tag_product, null);
                TextView tv = tagView.findViewById(R.id.tv_tag);
                tv.setText(tagBean.getName());
                return tagView;
            }
        });

        userBinding.tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // Logs the tapped tag by name and its 1-based position, then applies the login rule
            // below.
            AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|77",
                    new AliParBean().setE_key("goods_detail_comment").setE_id(commentsTags.get(position).getName()),"all_comment_page",
                    new AliParBean().setTagid(position+1));
            // 同肤质评论需要先登录
            if (isHaveSpecs && position == 2) {
                // Index 2 with specs and index 1 without both point at the same-skin-type tag,
                // which needs a login; when logged out the fragment opens MainActivity, posts
                // RxBus event 3 with value 2 and consumes the tap.
                if (!LoginChecker.isLogin(false)) {

                    MainActivity.start(activity,logThisBean);
                    RxBus.getDefault().post(3, 2);
                    return true;
                }
            }
            if (!isHaveSpecs && position == 1) {
                if (!LoginChecker.isLogin(false)) {
                    MainActivity.start(activity,logThisBean);
                    RxBus.getDefault().post(3, 2);
                    return true;
                }
            }
            // Either way the comment list opens on the tapped tag's name.
            if (isHaveSpecs) {
                openCommentList(commentsTags.get(position).getName());
            } else {
                openCommentList(commentsTags.get(position).getName());
            }
            return true;
        });
    }

    /**
     * 刷新收藏按钮的文字
     */
    private void refreshLikeButton() {
        // Like count goes through NumberFormatUtils.formatCount; when that yields empty text the
        // button shows only the label.
        String price = NumberFormatUtils.formatCount(likeNum);
        if(!TextUtils.isEmpty(price)){
            bindingView.include.collectButton.setText(String.format("添加收藏 %s",price));
        }else {
            bindingView.include.collectButton.setText("添加收藏");
        }
    }


    /**
     * 注册RxBus事件
     */
    private void initRxBus() {
        // Each subscription is registered through addSubscription. The events cover collect state
        // (refresh the button), share requests carrying a view, a refresh that should end at the
        // comments, share comments to submit, and sent comments that trigger a reload.
        addSubscription(RxBus.getDefault().toObservable(23, StateBean.class).subscribe(stateBean -> {
            refreshLikeButton();
        }));
        addSubscription(RxBus.getDefault().toObservable(16, RxBusBaseMessage.class).subscribe(rxBusBaseMessge -> {
            startSharing(rxBusBaseMessge.getView());
        }));
        addSubscription(RxBus.getDefault().toObservable(0, RxBusBaseMessage.class).subscribe(bean -> {
            onRefresh();
            // The scroll flag is set after the reload has been requested and is consumed when
            // comments next arrive.
            pendingScrollToTop = true;
        }));
        addSubscription(RxBus.getDefault().toObservable(22, ShareCommentBean.class).subscribe(bean -> {
            submitShareCommentBean(bean);
        }));
        addSubscription(RxBus.getDefault().toObservable(18, RxSendCommentBean.class).subscribe(rxSendCommentBean -> {
            onRefresh();
        }));
    }

    /**
     * 监听所在activity的回调
     */
    private void initActivityListener() {
        // Lets the host activity ask this fragment to jump to the first comment.
        activity.setOnDetailListener(() -> scrollToComments(0));
    }

    /**
     * 配置成分分析等tab及其ViewPager
     */
    private void setupTabs() {

        // The old list is emptied and replaced with a new one holding four pages in the same order
        // as the four titles below.
        if (fragments != null) {
            fragments.clear();
        }
        fragments = new ArrayList<>();

        CompositionFragment compositionFragment = CompositionFragment.newInstance(id,logThisBean);//成分分析
        // Composition actions go through the same logging switch as comment actions, with no
        // comment bean.
        compositionFragment.setOnActionListener(compositionActionString -> {
            handleCommentActionBean(compositionActionString, null);
        });//设置对应的监听

        fragments.add(compositionFragment);
        fragments.add(SafeFragment.newInstance(cpsType,id,logThisBean));//安全说
        fragments.add(EffectFragment.newInstance(cpsType,id,logThisBean));//功效说
        fragments.add(SkinMatchFragment.newInstance(cpsType,id,logThisBean));//肤质匹配

        // A limit of 3 with four pages keeps every page alive, since the current page plus three
        // neighbours covers them all.
        headerBinding.viewPager.setOffscreenPageLimit(3);
        headerBinding.viewPager.setNoScroll(false);
        // The adapter is created once with its titles; later calls swap only its fragments, and
        // the tab layout is then relinked to the pager.
        if (pagerAdapter == null) {
            pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(), fragments);
            // Titles are composition analysis, safety, efficacy and skin match, matching the order
            // the fragments were added.
            pagerAdapter.setTitles(Arrays.asList("成分分析", "安全说", "功效说", "肤质匹配"));
            headerBinding.viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        headerBinding.tabLayout.setupWithViewPager(headerBinding.viewPager);
        headerBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 点击复制的pop
     */
    private void showCopyPopup() {
        // Popup and its copy handler are built once; the handler logs, copies the title text to
        // the clipboard and dismisses.
        if (copyPopup == null) {
            copyPopup = new CopyPopup(activity);
            copyPopup.setOnCopyListener(() -> {
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|67"
                        ,new AliParBean().setE_key("goods_detail_copy"),"goods_detail",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                ActivityUtils.copyToClipboard(headerBinding.titleText.getText().toString());
                copyPopup.dismiss();
            });
        }
        if (!copyPopup.isShowing()) {
            // Offsets place the popup around the title: x is (title width - 60dp) / 2 and y is
            // -62dp. Example at density 2 with a 300px title: x = (300 - 120) / 2 = 90px, y =
            // -124px.
            copyPopup.showAsDropDown(headerBinding.titleText, (headerBinding.titleText.getWidth() - ScreenUtils.dip2px(activity, 60)) / 2, -ScreenUtils.dip2px(activity, 62));
        }
    }

    /**
     * 初始化评论列表并添加头部
     */
    private void initRecyclerView(RelativeLayout topView) {
        bindingView.recyclerView.setVisibility(View.VISIBLE);
        // Created with the "goods" type and given the intent id, the log bean and the action and
        // edit callbacks before any data arrives.
        commentAdapter = new CommentListAdapter(activity, "goods");
        commentAdapter.setLogBean(logThisBean);
        commentAdapter.setProductId(id);

        commentAdapter.setOnCommentActionListener((action, commentBean) -> {//对于评论的点击事件
            handleCommentActionBean(action, commentBean);
        });
        commentAdapter.setOnEditListener(adapter -> {
            onCommentClick();
        });

        binding_recyclerViewSetup();

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        bindingView.recyclerView.setLayoutManager(layoutManager);

        // Until comments arrive the list shows a placeholder adapter; onCommentsLoaded later swaps
        // in commentAdapter or a different placeholder.
        bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(102, mid, startTime));
        // Header order is top line, product header, user section; scrollToComments skips the
        // list's top items when converting a comment index to a list position.
        bindingView.recyclerView.addHeaderView(topView);
        bindingView.recyclerView.addHeaderView(headerBinding.getRoot());
        bindingView.recyclerView.addHeaderView(userBinding.getRoot());
    }

    /**
     * 加载更多及刷新开关的设置
     */
    private void binding_recyclerViewSetup() {
        bindingView.recyclerView.setLoadingMoreView(new MlxxLoadMoreView(activity));

        // Load-more advances page first and requests comments with isRefresh false, so
        // onCommentsLoaded appends; on error onLoadMoreError steps page back.
        bindingView.recyclerView.setOnLoadMoreListener(() -> {
            page++;
            presenter.loadComments(isHaveSpecs, page, false);//加载更多评论
        });
        // Pull-to-refresh is off, and load-more stays off until the first comment page turns it
        // on.
        bindingView.recyclerView.setRefreshEnabled(false);
        bindingView.recyclerView.setLoadMoreEnabled(false);
    }


    /**
     * 设置榜单入选信息
     */
    private void bindRankBanner(GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRank) {
        // The click listener is set even when there is no rank; it returns early in that case, and
        // the rank row is hidden anyway.
        headerBinding.rankLayout.setOnClickListener(view -> {
            if (goodsRank == null) {
                return;
            }
            AliyunLogger.logEvent(logThisBean,logBeforeBean,"20190610|64",
                    new AliParBean().setE_key("goods_detail_rank"));
        });
        if (goodsRank != null) {
            headerBinding.rankLayout.setVisibility(View.VISIBLE);
            // Fills the pattern with the formatted list date, the category name and the sort
            // number, in that order.
            String rankText = MessageFormat.format("入选{0}{1}榜第{2}名", DateFormatUtils.formatDate(goodsRank.getListTime()), goodsRank.getCategoryName(), goodsRank.getSortNum());
            headerBinding.rankText.setText(rankText);
        } else {
            headerBinding.rankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置对应的小功效文本
     */
    private void bindXiaoConfig(GoodsInfoResultBean.GoodsBean goodsBean, XiaoConfigBean xiaoConfigBean,List<TagArticleListItemBean> articles) {
        // Missing goods or config leaves the whole section as it was.
        if (goodsBean == null || xiaoConfigBean == null) {
            return;
        }
        Integer isNovel = goodsBean.getNovelCoronavirus();
        // Tag image shows only when the config has an image URL and the goods field equals 1; the
        // null check avoids unboxing a missing Integer.
        if(!TextUtils.isEmpty(xiaoConfigBean.getTagImageSrc()) && isNovel != null && isNovel == 1){
            headerBinding.tagImage.setVisibility(View.VISIBLE);
            PictureLoader.load(headerBinding.tagImage,xiaoConfigBean.getTagImageSrc(),3);
            headerBinding.tagImage.setOnClickListener(view -> {
            });
        }else {
            headerBinding.tagImage.setVisibility(View.GONE);
        }
        //开始赋值
        setTextPair(headerBinding.usageLabel, headerBinding.usageText, xiaoConfigBean.getSdaUsage(), goodsBean.getSdaUsage());
        // Each pair takes its label from the config and its value from the goods, and is hidden
        // when the value is empty.
        setTextPair(headerBinding.noticeLabel, headerBinding.noticeText, xiaoConfigBean.getSdaPrecautions(), goodsBean.getSdaPrecautions());
        bindXiaoIngredients(goodsBean, xiaoConfigBean);

        // 添加文章列表控制
        setupArticleList(articles);
    }

    /**
     * 设置有效成分、主要成分和描述的切换
     */
    private void bindXiaoIngredients(GoodsInfoResultBean.GoodsBean goodsBean, XiaoConfigBean xiaoConfigBean) {

        // The whole block is hidden when active ingredients, main ingredients and description are
        // all empty; otherwise each non-empty one gets a tab.
        if (TextUtils.isEmpty(goodsBean.getActiveIngredients())
                && TextUtils.isEmpty(goodsBean.getMainIngredients())
                && TextUtils.isEmpty(goodsBean.getDescription())) {
            userBinding.ingredientsLayout.setVisibility(View.GONE);
            return;
        }
        userBinding.ingredientsLayout.setVisibility(View.VISIBLE);

        // Initial text priority is active, then main, then description: later sections fill the
        // text only if it is still empty. Example: active empty, main "A", description "B" shows
        // "A" with tab 1 highlighted.
        if (!TextUtils.isEmpty(goodsBean.getActiveIngredients())) {
            userBinding.ingredientsText.setText(goodsBean.getActiveIngredients());

            userBinding.activeIngredientsTab.setText(xiaoConfigBean.getActiveIngredients());
            userBinding.activeIngredientsTab.setVisibility(View.VISIBLE);
            setTagIconsIndex(0);

            // Each tab click swaps the shared text view to its own content and moves the
            // highlight.
            userBinding.activeIngredientsTab.setOnClickListener(view -> {
                userBinding.ingredientsText.setText(goodsBean.getActiveIngredients());
                setTagIconsIndex(0);
            });

        } else {
            userBinding.activeIngredientsTab.setVisibility(View.GONE);
        }


        //设置主要的成分文本

        if (!TextUtils.isEmpty(goodsBean.getMainIngredients())) {
            if (TextUtils.isEmpty(userBinding.ingredientsText.getText().toString())) {
                userBinding.ingredientsText.setText(goodsBean.getMainIngredients());
                setTagIconsIndex(1);
            }
            userBinding.mainIngredientsTab.setText(xiaoConfigBean.getMainIngredients());
            userBinding.mainIngredientsTab.setVisibility(View.VISIBLE);

            userBinding.mainIngredientsTab.setOnClickListener(view -> {
                userBinding.ingredientsText.setText(goodsBean.getMainIngredients());
                setTagIconsIndex(1);
            });

        } else {
            userBinding.mainIngredientsTab.setVisibility(View.GONE);
        }


        //设置对应的描述资料

        if (!TextUtils.isEmpty(goodsBean.getDescription())) {
            if (TextUtils.isEmpty(userBinding.ingredientsText.getText().toString())) {
                userBinding.ingredientsText.setText(goodsBean.getDescription());
                setTagIconsIndex(2);
            }
            userBinding.descriptionTab.setText(xiaoConfigBean.getDescription());
            userBinding.descriptionTab.setVisibility(View.VISIBLE);

            userBinding.descriptionTab.setOnClickListener(view -> {
                userBinding.ingredientsText.setText(goodsBean.getDescription());
                setTagIconsIndex(2);
            });

        } else {
            userBinding.descriptionTab.setVisibility(View.GONE);
        }
    }


    /**
     * 高亮选中的成分tab图标
     */
    private void setTagIconsIndex(int index) {
        // Highlights one of the three tabs: 0 active, 1 main, 2 description; any other index
        // leaves the icons unchanged.
        if (index == 0) {
            ImageLoader.setIcon(userBinding.activeIngredientsTab, true, getActivity(), R.drawable.icon_product_xiao_1);
            ImageLoader.setIcon(userBinding.mainIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            ImageLoader.setIcon(userBinding.descriptionTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
        } else if (index == 1) {
            ImageLoader.setIcon(userBinding.activeIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            ImageLoader.setIcon(userBinding.mainIngredientsTab, true, getActivity(), R.drawable.icon_product_xiao_1);
            ImageLoader.setIcon(userBinding.descriptionTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
        } else if (index == 2) {
            ImageLoader.setIcon(userBinding.activeIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            ImageLoader.setIcon(userBinding.mainIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            ImageLoader.setIcon(userBinding.descriptionTab, true, getActivity(), R.drawable.icon_product_xiao_1);
        }
    }


    /**
     * 设置文字的显示状态
     */
    private void setTextPair(TextView lbTv, TextView rbTv, String textLeft, String textRight) {
        // Only the value decides visibility; the label is shown with whatever text the config
        // gives, even empty.
        if (!TextUtils.isEmpty(textRight)) {
            lbTv.setVisibility(View.VISIBLE);
            rbTv.setVisibility(View.VISIBLE);
            lbTv.setText(textLeft);
            rbTv.setText(textRight);
        } else {
            lbTv.setVisibility(View.GONE);
            rbTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文章列表
     */
    private void setupArticleList(List<TagArticleListItemBean> articles) {
        // Builds a horizontally paged list with one article per page; the helper is attached
        // before the layout manager is set, is then told to pick it up, and starts on position 0.
        if (articles != null && articles.size() > 0) {
            userBinding.articleList.setVisibility(View.VISIBLE);

            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 1);
            scrollHelper.setUpRecycleView(userBinding.articleList);
            userBinding.articleList.setLayoutManager(layoutManager);
            scrollHelper.updateLayoutManager();
            scrollHelper.scrollToPosition(0);
            userBinding.articleList.setHorizontalScrollBarEnabled(true);
            ArticleBannerAdapter articlePagerAdapter = new ArticleBannerAdapter();
            // Looping is on; the indicator is attached only when there are at least two articles.
            articlePagerAdapter.setLoop(true);
            articlePagerAdapter.addAll(articles);
            userBinding.articleList.setAdapter(articlePagerAdapter);

            if (articles.size() > 1) {
                userBinding.indicatorLayout.setVisibility(View.VISIBLE);
                userBinding.rvindicator.attachToRecyclerView(userBinding.articleList);
            } else {
                userBinding.indicatorLayout.setVisibility(View.GONE);
            }
            disableFocus(userBinding.articleList);
        } else {
            userBinding.articleList.setVisibility(View.GONE);
            userBinding.indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发现组合
     *
     * @param collocations
     */
    private void setupCollocationList(List<ProductCompareBean> collocations) {

        // Ad filtering runs before items are added, so the first item may be dropped when its
        // display count is used up.
        if (collocations != null && collocations.size() > 0) {
            CollocationAdapter adapter = new CollocationAdapter(activity, id, true);
            adapter.setLogBean(logThisBean);
            adapter.setOnItemClickListener((view, position) -> {
            });
            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            userBinding.collocationList.setLayoutManager(lm);
            //过滤广告的显示
            filterCompareList(collocations);
            adapter.addAll(collocations);
            userBinding.collocationList.setAdapter(adapter);
            userBinding.collocationList.setVisibility(View.VISIBLE);
            userBinding.collocationEmpty.setVisibility(View.GONE);
        } else {
            userBinding.collocationList.setVisibility(View.GONE);
            userBinding.collocationEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按剩余展示次数过滤首位的广告
     * @param products
     * @return
     */
    private List<ProductCompareBean> filterCompareList(List<ProductCompareBean> products) {
        // Only the first element is treated as a possible ad, and only when its ad id is positive.
        // Remaining shows are stored under the key "<product id>_<ad id>", starting from showtimes
        // the first time the key is read.
        if (products != null && products.size() > 0) {
            ProductCompareBean adproducts = products.get(0);
            Integer adid = adproducts.getAdId();
            if (adid != null && adid > 0) {
                //用productid + "_" + adId 作为key
                String key = adproducts.getId() + "_" + adid;

                String showNumFormat = adproducts.getShowtimes();
                try {
                    // A showtimes value that does not parse as an integer throws here, and the
                    // list is left unchanged.
                    int showtimes = Integer.parseInt(showNumFormat);
                    //获取剩余次数，默认值为广告可显示多少次
                    int saveShowTimes = PrefStore.getInt(key, showtimes);
                    // Example with showtimes 3: successive calls store 2, 1 and 0 and keep the ad;
                    // the fourth call reads 0 and removes it. A showtimes of 0 or less removes it
                    // at once.
                    if (showtimes > 0 && saveShowTimes > 0) {
                        saveShowTimes--;
                        PrefStore.putInt(key, saveShowTimes);
                    } else {
                        products.remove(0);
                    }
                } catch (Exception e) {

                }

            }
        }
        // Modifies the given list in place and returns that same list.
        return products;
    }

    /**
     * 同产品比较
     *
     * @param products
     */
    private void setupCompareList(List<ProductCompareBean> products) {
        // The compare list gets an adapter built from this goods id; an empty or null list shows
        // the empty view instead.
        if (products != null && products.size() > 0) {
            CompareAdapter adapter = new CompareAdapter(activity, id, false);
            adapter.setLogBean(logThisBean);
            adapter.setOnItemClickListener((view, position) -> {
            });
            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            userBinding.compareList.setLayoutManager(lm);
            adapter.addAll(products);
            userBinding.compareList.setAdapter(adapter);

            userBinding.compareList.setVisibility(View.VISIBLE);
            userBinding.compareEmpty.setVisibility(View.GONE);
        } else {
            userBinding.compareList.setVisibility(View.GONE);
            userBinding.compareEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 弹出分享的内容部分
     */
    private void showSharePopup() {
        // Share popup only opens after goods data is loaded; it is built once, and its listener
        // logs shares, copies the title, or opens the report dialog.
        if (goodsBean != null) {
            if (sharePopup == null) {
                sharePopup = new LevelUpDialog(activity);
                sharePopup.setOnShareListener(new LevelUpDialog.OnShareListener() {
                    @Override
                    public void onShared(String category) {
                        AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|69",
                                new AliParBean().setE_key("goods_detail_share"),"goods_detail",
                                new AliParBean().setGoodsid(id).setGoodsmid(mid).setApi(0));
                    }

                    @Override
                    public void onReport() {
                        showReportDialog();
                    }

                    @Override
                    public void onCopied() {
                        AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|67",
                                new AliParBean().setE_key("goods_detail_copy"),"goods_detail",
                                new AliParBean().setGoodsid(id).setGoodsmid(mid).setApi(0));
                        ActivityUtils.copyToClipboard(headerBinding.titleText.getText().toString());
                    }
                });
            }
            sharePopup.show();
        }
    }

    private void showReportDialog() {
        if (goodsBean != null) {
            // Report dialog gets the current mid and id, the no-image flag and the goods title;
            // submitting a report only shows the progress dialog here.
            ReportDialog reportDialog = new ReportDialog(activity, isNoImage,false);
            reportDialog.setGoods(mid,id);
            reportDialog.setLogBean(logThisBean);
            reportDialog.setReportInfo("goods", 1, goodsBean.getTitleCh(), id);
            reportDialog.show();
            reportDialog.setOnReportListener(params -> {
                startProgressDialog();
            });

        }

    }

    private void startSharing(View view) {
        // Triggered by the RxBus share event; the progress dialog stays up until the share dialog
        // reports a result.
        startProgressDialog();
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setData(view, id, mid);
        shareDialog.setOnShareListener(result -> {
            stopProgressDialog();
        });
    }

    /**
     * 滚动到评论列表的指定位置
     */
    private void scrollToComments(int position) {
        // Adds the list's top item count to the comment index and offsets by the title bar height
        // so the comment lands just below the bar. Example: with 3 top items, comment 0 scrolls to
        // list position 3.
        layoutManager.scrollToPositionWithOffset(position + bindingView.recyclerView.getCustomTopItemViewCount(),
                NumberFormatUtils.getTitleBarHeight(activity));
        // The header is off screen at that point, so the title bar is made opaque and the scrolled
        // flag set.
        bindingView.titleBar.setAlpha(1.0F);
        isScrolledToTop = true;
    }

    public GoodsInfoResultBean getGoodsInfo() {
        // Each call also saves the current goods info through GoodsInfoSaver before returning it;
        // null means no load has succeeded yet.
        if (goodsInfo != null) {
            new GoodsInfoSaver().save(goodsInfo, 1);
        }
        return goodsInfo;
    }

    /**
     * 缓存中没有成分和安全数据时保存当前商品信息
     */
    public void saveGoodsInfoIfMissing() {
        // The cache counts as present only when both its composition and safety lists are
        // non-empty; otherwise the current goods info, if any, is saved.
        GoodsInfoResultBean bean = LoginChecker.getGoodsInfo();
        boolean hasCache = false;
        if (bean != null) {
            List<CompositionBean> composition = bean.getComposition();
            List<GoodsInfoResultBean.SafetyBean> safety = bean.getSafety();
            hasCache = composition != null && composition.size() > 0 && safety != null && safety.size() > 0;
        }
        if (!hasCache && goodsInfo != null) {
            new GoodsInfoSaver().save(goodsInfo, 1);
        }
    }


    /**
     * 解析商品详情数据并刷新页面
     * @param bean
     */
    @Override
    public void onProductLoaded(boolean isFirst, EntityProductDetailBean.ResultBean bean) {
        // A null result is ignored without changing the view.
        if(bean != null){
            if(isAnalyze){
                // Analysis data is uploaded on the first successful result only, then the flag is
                // cleared.
                AnalyzeHelper.upload(analyzeDetail,"goods_detail");
                isAnalyze = false;
            }
            if(!TextUtils.isEmpty(bean.getEntityInfoString())){
                // Both payloads are encrypted strings decrypted with JsonCodec before parsing;
                // only the entity-info string is checked for emptiness.
                String jsonBean = JsonCodec.decrypt(bean.getEntityInfoString());

                String jsonEntity = JsonCodec.decrypt(bean.getEntityString());

                GoodsInfoResultBean goodsInfoBean = JsonCodec.fromJson(jsonBean,GoodsInfoResultBean.class);
                // An unparsable goods payload shows the error view and nothing else is bound.
                if(goodsInfoBean == null){
                    showError();
                    return;
                }
                // The host activity is told the goods loaded before any binding starts.
                activity.onGoodsLoaded();
                // goodsInfo is assigned before bindEntityInfo, which reads it from the field, and
                // bindEntityInfo sets isHaveSpecs before bindGoodsInfo uses it for the comment
                // request.
                goodsInfo = goodsInfoBean;
                bindEntityInfo(bean);
                loadAnalysis(goodsInfo);
                // A failing entity parse hides the grade instead of aborting the bind.
                try {
                    EntityProductDetailBean.EntityBean entityBean = JsonCodec.fromJson(jsonEntity,EntityProductDetailBean.EntityBean.class);
                    updateGrade(entityBean);
                }catch (Exception e){
                    updateGrade((EntityProductDetailBean.EntityBean)null);
                    AppLogger.error(e.getMessage());
                }
                // bindGoodsInfo comes after updateGrade because the capacity text checks
                // gradeStart to decide on its leading spaces.
                bindGoodsInfo(bean, goodsInfo, isFirst);
                // Relation data updates the like count and comment mode last.
                updateRelation(bean.getStateComment(), bean.getAction());
            }else{
                showError();
            }
        }

    }

    @Override
    public void onCommentsLoaded(boolean isRefresh, NewProductCommentBean bean) {
        // Page 1 is a fresh list: load-more is switched on and the title and comment section are
        // rebuilt; higher pages only append or stop loading.
        if (page == 1) {
            bindingView.recyclerView.setLoadMoreEnabled(true);
            // With no regular comments, expert entries are shown instead if present: the whole
            // expert list when there are specs, otherwise the single expert comment. If there are
            // none the empty placeholder is shown and load-more is turned off again.
            if (bean == null || bean.getResult() == null || bean.getResult().getList() == null
                    || bean.getResult().getList().size() <= 0) {
                if (bean != null && bean.getResult() != null) {
                    if (isHaveSpecs) {
                        if (bean.getResult().getDoyenList() != null && bean.getResult().getDoyenList().size() > 0) {
                            commentAdapter.addAll(bean.getResult().getDoyenList());
                            bindingView.recyclerView.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            // The title count then equals the number of expert entries; for
                            // example 2 entries give "评论(2)".
                            total = bean.getResult().getDoyenList().size();
                            userBinding.commentTitle.setText(MessageFormat.format("评论({0})", total));
                        } else {
                            userBinding.commentTitle.setText("评论");
                            bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                            bindingView.recyclerView.setLoadMoreEnabled(false);
                        }
                    } else if (bean.getResult().getDoyen() != null) {
                        commentAdapter.add(bean.getResult().getDoyen());
                        bindingView.recyclerView.setAdapter(commentAdapter);
                        commentAdapter.notifyDataSetChanged();
                        total = 1;
                        userBinding.commentTitle.setText(MessageFormat.format("评论({0})", total));
                    } else {
                        userBinding.commentTitle.setText("评论");
                        bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                        bindingView.recyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    userBinding.commentTitle.setText("评论");
                    bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                    bindingView.recyclerView.setLoadMoreEnabled(false);
                }
                // Either way paging ends here, since there is no regular list to continue.
                bindingView.recyclerView.loadMoreComplete();
                bindingView.recyclerView.noMoreLoading();
                return;
            }
            // Expert entries are added to the server total. Example: total 40 with 2 expert
            // entries in specs mode shows "评论(42)"; without specs a single expert comment makes it
            // 41.
            total = bean.getResult().getTotal();
            // 总数包含达人评论
            if (isHaveSpecs) {
                if (bean.getResult().getDoyenList() != null && bean.getResult().getDoyenList().size() > 0) {
                    total = total + bean.getResult().getDoyenList().size();
                }
            } else if (bean.getResult().getDoyen() != null) {
                total = total + 1;
            }
            userBinding.commentTitle.setText(MessageFormat.format("评论({0})", total));
            setupCommentSection();
            // A refresh clears the old rows before the merged page 1 is added.
            if (isRefresh) {
                commentAdapter.clear();
            }
        } else if (bean == null || bean.getResult() == null || bean.getResult().getList() == null
                || bean.getResult().getList().size() == 0) {
            // An empty later page marks the end of the list.
            bindingView.recyclerView.noMoreLoading();
            return;
        }
        // Page 1 on refresh merges expert comments into the regular list: the expert list in specs
        // mode, the single expert comment otherwise.
        if (page == 1 && bean.getResult() != null && bean.getResult().getList() != null && isRefresh) {
            if (isHaveSpecs) {
                commentAdapter.addAll(commentAdapter.mergeDoyenList(bean.getResult().getDoyenList(), bean.getResult().getList()));
            } else {
                commentAdapter.addAll(commentAdapter.mergeDoyen(bean.getResult().getDoyen(), bean.getResult().getList()));
            }
        }
        // Later pages are appended as they are, without expert merging.
        if (page > 1) {
            commentAdapter.addAll(bean.getResult().getList());
        }
        // The placeholder adapter is swapped for commentAdapter only once, on the first refreshed
        // result.
        if (isFirst && isRefresh) {
            bindingView.recyclerView.setAdapter(commentAdapter);
            isFirst = false;
        }
        commentAdapter.notifyDataSetChanged();
        bindingView.recyclerView.loadMoreComplete();
        // Launches asking for comments jump to the first comment each time page 1 arrives; a
        // pending request from the refresh event is applied right after.
        if (isComment && page == 1) {
            scrollToComments(0);
        }
        scrollToCommentsIfPending();
    }

    /**
     * 加载解析包
     */
    private void loadAnalysis(GoodsInfoResultBean bean) {
        // Goods info is saved only after AnalyzeLoader signals completion through the callback.
        new AnalyzeLoader().load(() -> new GoodsInfoSaver().save(bean, 1));
    }

    /**
     * 提交分享的评论内容
     * @param shareCommentBean
     */
    private void submitShareCommentBean(ShareCommentBean shareCommentBean){

        // Needs loaded goods and a bean; the check call runs on the IO scheduler and returns to
        // the main thread, where the progress dialog is closed on success or error.
        if(goodsBean == null || shareCommentBean == null){
            return;
        }
        startProgressDialog();

        addSubscription(CommentApi.getInstance().checkShareComment(shareCommentBean.getCommentId())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> stopProgressDialog(), throwable -> stopProgressDialog()));
    }

    /**
     * 设置品牌、标签、规格及肤质匹配
     */
    private void bindEntityInfo(EntityProductDetailBean.ResultBean bean) {
        EntityProductDetailBean.ResultBean.BrandsBean brands = bean.getBrands();
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTag = this.goodsInfo.getEntityTag();
        List goodsGroupTagName = this.goodsInfo.getGoodsGroupTagName();
        // Brand logo shows only with a non-zero brand id and an image URL, loaded at 40 by 29.
        if (brands != null && brands.getId() != 0 && !TextUtils.isEmpty(brands.getImgSrc())) {
            headerBinding.brandImage.setVisibility(View.VISIBLE);
            PictureLoader.loadWithSize(headerBinding.brandImage, brands.getImgSrc(), 40.0F, 29.0F, 1);
            headerBinding.brandImage.setOnClickListener(view -> {
            });
        } else {
            headerBinding.brandImage.setVisibility(View.GONE);
        }
        // Entity tags use their name, not the clickable title style.
        setupTags(false, entityTag);
        // More than one group tag name means the goods has several specs; otherwise the spec text
        // is cleared to empty so the comment adapter and comment list receive no spec.
        if (goodsGroupTagName != null && goodsGroupTagName.size() > 1) {
            isHaveSpecs = true;
            headerBinding.specsLayout.setVisibility(View.VISIBLE);
            if (goodsInfo != null && goodsInfo.getGoods() != null && !TextUtils.isEmpty(goodsInfo.getGoods().getGoodsGroupTag())) {
                String goodsGroupTag = goodsInfo.getGoods().getGoodsGroupTag();
                headerBinding.specsText.setText(goodsGroupTag);
                headerBinding.specsLayout.setOnClickListener(view -> {
                });
            }
        } else {
            if (goodsInfo != null && goodsInfo.getGoods() != null) {
                goodsInfo.getGoods().setGoodsGroupTag("");
            }
            headerBinding.specsLayout.setVisibility(View.GONE);
        }
        // Skin match row: with no value, logged-out users see a test prompt and logged-in users
        // see no row; a value is shown as a percentage.
        String comment = bean.getComment();
        if (TextUtils.isEmpty(comment)) {
            if (LoginChecker.isLogin(false)) {
                headerBinding.skinMatchLayout.setVisibility(View.GONE);
            } else {
                headerBinding.skinMatchLayout.setVisibility(View.VISIBLE);
                headerBinding.skinMatchValue.setText("测试肤质");
                headerBinding.skinMatchLabel.setText("看匹配度");
                headerBinding.skinMatchValue.setTextSize(12.0F);
            }
        } else {
            headerBinding.skinMatchLayout.setVisibility(View.VISIBLE);
            // Takes the number before '%', rounds it, and caps 100 at 99. Examples: "87.6%" shows
            // 88%, "100%" shows 99%; a value without '%' makes substring throw and falls back to
            // the test prompt.
            try {
                // 匹配度取百分号前的数值，100%显示为99%
                Double d = Double.valueOf(comment.substring(0, comment.indexOf("%")));
                if (d != null) {
                    int i = (int) Math.round(d.doubleValue());
                    String s = String.valueOf(i == 100 ? 99 : i).replace(".0", "");
                    headerBinding.skinMatchValue.setText(String.format("%s%%", s));
                    headerBinding.skinMatchLabel.setText("肤质匹配");
                } else {
                    headerBinding.skinMatchValue.setText("测试肤质");
                    headerBinding.skinMatchLabel.setText("看匹配度");
                    headerBinding.skinMatchValue.setTextSize(12.0F);
                }
            } catch (Exception e) {
                headerBinding.skinMatchValue.setText("测试肤质");
                headerBinding.skinMatchLabel.setText("看匹配度");
                headerBinding.skinMatchValue.setTextSize(12.0F);
            }
        }
        // The click is attached only when the row is visible and posts the product info over
        // RxBus.
        if (headerBinding.skinMatchLayout.getVisibility() == View.VISIBLE) {
            headerBinding.skinMatchLayout.setOnClickListener(view -> {
                sendProductInfo();
            });
        }
    }

    /**
     * 设置评分
     */
    private void updateGrade(EntityProductDetailBean.EntityBean bean) {
        // A grade above 0 shows the stars and number and records gradeStart; otherwise the number
        // is cleared and the bar hidden.
        if (bean != null && bean.getGrade() > 0.0F) {
            headerBinding.ratingBar.setVisibility(View.VISIBLE);
            headerBinding.ratingBar.setStarMark(bean.getGrade());
            headerBinding.gradeText.setText(String.valueOf(bean.getGrade()));
            gradeStart = String.valueOf(bean.getGrade());
        } else {
            headerBinding.gradeText.setText("");
            headerBinding.ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置联系度
     */
    private void updateRelation(int flag, EntityRelationBean.ResultBean bean) {
        // Null relation data leaves the like count, comment mode and button texts as they were;
        // null fields inside it keep their old values.
        if (bean != null) {
            if (bean.getScore() != null) {
                relationScore = bean.getScore();
            }
            if (bean.getLikeNum() != null) {
                likeNum = bean.getLikeNum();
            }
            refreshLikeButton();

            // Flag 0 means the user has not commented yet: the button invites a comment and
            // canPostComment is true; any other flag switches to update mode.
            if (flag == 0) {
                bindingView.include.commentButton.setText("去评论");
                canPostComment = true;
            } else {
                bindingView.include.commentButton.setText("更新评论");
                canPostComment = false;
            }
        }
    }

    /**
     * 设置商品标签
     */
    private void setupTags(boolean showCpx, List<EntityProductDetailBean.ResultBean.EntityTag> detailTags) {

        if (detailTags != null && detailTags.size() > 0) {
            headerBinding.tagContainer.setVisibility(View.VISIBLE);

            // Existing tag views are removed first so rebinding does not duplicate them.
            headerBinding.tagList.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag detailTag : detailTags) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout lay = (LinearLayout) View.inflate(activity, R.layout.layout_text_tag_product, null);
                layoutParams.gravity = Gravity.CENTER;
                lay.setLayoutParams(layoutParams);

                TextView tv = lay.findViewById(R.id.tv_tag);
                tv.setTextColor(ResourceHelper.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(lay, true, 5, 5, 0, 0);
                // showCpx tags show their title with a trailing " >", at 11sp and in a different
                // colour; plain tags show their name.
                if (showCpx) {
                    tv.setText(detailTag.getTitle() + "  >");
                    tv.setTextSize(11);
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.practice_no_foucs_text));
                } else {
                    tv.setText(detailTag.getName());
                }
                if (showCpx) {
                    lay.setOnClickListener(view -> {
                    });
                }
                headerBinding.tagList.addView(lay);
            }
        } else {
            headerBinding.tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 按商品类型分发页面内容
     *
     * @param bean
     * @param first 是否是首次加载
     */
    private void bindGoodsInfo(EntityProductDetailBean.ResultBean bean, GoodsInfoResultBean bigBean, boolean first) {
        if (bigBean != null && bigBean.getGoods() != null) {
            GoodsInfoResultBean.GoodsBean beanGoods = bigBean.getGoods();
            // The goods bean becomes the shared state read by the share, report and comment
            // handlers.
            this.goodsBean = beanGoods;
            AppLogger.error("beanGoods: "+goodsBean.toString());

            // Replaces the intent id with the loaded goods id; log parameters and tab fragments
            // built after this use it.
            this.id = String.valueOf(beanGoods.getId());

            bindingView.titleText.setText(beanGoods.getTitleCh());

            // The comment adapter gets image, title, mid, English title, spec tag and capacity;
            // bindEntityInfo has already cleared the spec tag when there is only one spec.
            if (commentAdapter != null) {
                commentAdapter.setGoodsInfo(bigBean.getGoods().getImageSrc(),bigBean.getGoods().getTitleCh(),bigBean.getGoods().getMid(),
                        bigBean.getGoods().getTitleEn(),bigBean.getGoods().getGoodsGroupTag(),bigBean.getGoods().getStandardPriceCapacity());
            }
            //进行图片的设置和显示

            String imgSrc = bigBean.getGoods().getImageLitimgSrc();
            this.litImageSrc = imgSrc;

            // An empty small image falls back to a bundled placeholder and leaves isNoImage true.
            if (!TextUtils.isEmpty(imgSrc)) {
                isNoImage = false;
                PictureLoader.load(headerBinding.productImage, imgSrc, 3);
            } else {
                PictureLoader.loadResource(headerBinding.productImage, R.drawable.image_product_no);
            }
            headerBinding.productImage.setOnClickListener(view -> {
                // Tapping the image only logs when there is an image.
                if (TextUtils.isEmpty(imgSrc)) {
                    return;
                }
                EventTracker.onEvent(activity, "Merchandise_Create_Pictures", id + "_进入商品详情页_" + "查看大图");
            });

            headerBinding.titleText.setText(bigBean.getGoods().getTitleCh());

            if (!TextUtils.isEmpty(bigBean.getGoods().getTitleEn())) {
                headerBinding.titleEnText.setVisibility(View.VISIBLE);
                headerBinding.titleEnText.setText(bigBean.getGoods().getTitleEn());
            } else {
                headerBinding.titleEnText.setVisibility(View.GONE);
            }


            if(TextUtils.isEmpty(bigBean.getGoods().getStandardPriceCapacity())){
                headerBinding.capacityText.setText("");
            }else {
                // Capacity gets a two-space prefix when updateGrade recorded a grade.
                if(TextUtils.isEmpty(gradeStart)){
                    headerBinding.capacityText.setText(bigBean.getGoods().getStandardPriceCapacity());
                }else {

                    headerBinding.capacityText.setText("  "+bigBean.getGoods().getStandardPriceCapacity());
                }
            }
            // cpsType has to be set before setupTabs passes it to the tab fragments.
            cpsType = bigBean.getGoods().getCpsType();
            // The comment button uses the shared listener, which opens the comment flow.
            bindingView.include.commentButton.setOnClickListener(listener);

            bindRankBanner(beanGoods.getGoodsRankTop());
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid)
                    .setGoodsDataType(bigBean.getGoods().getDataType()));

            // Product type 3 shows the special layout with the Xiao config and cps channels from
            // the goods info; type 2 does the same with the Xie config, but only on a first load;
            // any other type shows the normal tabs, collocations and comparisons.
            if (bigBean.getGoods().getProductType() == 3) {

                headerBinding.normalLayout.setVisibility(View.GONE);
                headerBinding.specialLayout.setVisibility(View.VISIBLE);

                userBinding.specialLayout.setVisibility(View.VISIBLE);
                userBinding.collocationLayout.setVisibility(View.GONE);
                userBinding.compareLayout.setVisibility(View.GONE);

                bindingView.include.collectButton.setVisibility(View.GONE);

                userBinding.ingredientsLayout.setVisibility(View.VISIBLE);

                userBinding.descriptionLabel.setVisibility(View.GONE);
                userBinding.descriptionText.setVisibility(View.GONE);

                userBinding.packagingLayout.setVisibility(View.GONE);
                userBinding.recordLayout.setVisibility(View.GONE);

                // The ingredients block is made visible first; bindXiaoConfig may hide it again
                // when all three texts are empty.
                bindXiaoConfig(bigBean.getGoods(), bigBean.getXiao_config(),bigBean.getArticleList());

                //根据数据判断是否需要显示cps商家部分

                EntityProductDetailBean.ResultBean.EntityAdCpsBean cps = bigBean.getEntityAdCps();
                if (cps != null && cps.getEntityAdCpsChannel() != null && cps.getEntityAdCpsChannel().size() > 0) {
                    setupCpsChannels(cps.getId(), cps.getEntityAdCpsChannel());

                } else {
                    userBinding.cpsLayout.setVisibility(View.GONE);
                }

            } else if (bigBean.getGoods().getProductType() == 2) {
                // A non-first load of type 2 leaves the special section as it was bound before.
                if (first) {
                    headerBinding.normalLayout.setVisibility(View.GONE);
                    headerBinding.specialLayout.setVisibility(View.VISIBLE);

                    userBinding.specialLayout.setVisibility(View.VISIBLE);
                    userBinding.collocationLayout.setVisibility(View.GONE);
                    userBinding.compareLayout.setVisibility(View.GONE);

                    bindingView.include.collectButton.setVisibility(View.GONE);

                    userBinding.ingredientsLayout.setVisibility(View.GONE);

                    userBinding.descriptionLabel.setVisibility(View.VISIBLE);
                    userBinding.descriptionText.setVisibility(View.VISIBLE);

                    userBinding.packagingLayout.setVerticalGravity(View.VISIBLE);
                    userBinding.recordLayout.setVerticalGravity(View.VISIBLE);

                    AppLogger.error("bean.getXie_config(): "+(bigBean.getXie_config() == null ? true:false));
                    bindSpecialConfig(bigBean.getGoods(), bigBean.getXie_config(), bigBean.getArticleList(), bigBean.getXieSpecialConfig());

                    EntityProductDetailBean.ResultBean.EntityAdCpsBean cps = bigBean.getEntityAdCps();

                    if (cps != null && cps.getEntityAdCpsChannel() != null && cps.getEntityAdCpsChannel().size() > 0) {
                        setupCpsChannels(cps.getId(), cps.getEntityAdCpsChannel());
                    } else {
                        userBinding.cpsLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Log parameters are reset without the data type for normal goods.
                logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));

                headerBinding.normalLayout.setVisibility(View.VISIBLE);
                headerBinding.specialLayout.setVisibility(View.GONE);

                userBinding.specialLayout.setVisibility(View.GONE);
                userBinding.collocationLayout.setVisibility(View.VISIBLE);
                userBinding.compareLayout.setVisibility(View.VISIBLE);

                bindingView.include.collectButton.setVisibility(View.VISIBLE);
                bindingView.include.collectButton.setOnClickListener(listener);
                setupTabs();
                // Normal goods read cps, collocation and compare data from the result bean itself
                // rather than the goods info.
                EntityProductDetailBean.ResultBean.EntityAdCpsBean cps = bean.getEntityAdCps();

                if (cps != null && cps.getEntityAdCpsChannel() != null && cps.getEntityAdCpsChannel().size() > 0) {
                    setupCpsChannelsForPage(cps.getId(), cps.getEntityAdCpsChannel());
                }
                setupCollocationTag(bean.getCollocationTager());
                setupCollocationList(bean.getCollocation());
                setupCompareList(bean.getCompare());

            }
        }
        // Comment page 1 is requested after the detail is bound, using isHaveSpecs as set by
        // bindEntityInfo; this runs even when the goods data is missing.
        if (first) {
            //获取到商品信息数据后开始拉取评论数据
            presenter.loadComments(isHaveSpecs,page,true);
        }
    }

    @Override
    public void setShareInfo(ShareInfoBean bean) {
        // Share info that arrives before the popup exists is not stored.
        if (sharePopup != null) {
            sharePopup.setShareInfo(bean, "Share_Merchandise", 0, id, fromPageId);
        }
    }


    /**
     * 设置cps的样式（最多显示5条）
     *
     * @param cpsId
     */
    public void setupCpsChannels(long cpsId, List<CpsChannelBean> cpsList) {
        // Shows at most five channels: a list of eight is cut to its first five with subList,
        // which is a view of the original list.
        userBinding.cpsLayout.setVisibility(View.VISIBLE);
        userBinding.cpsRecyclerView.setVisibility(View.VISIBLE);

        CpsVerticalAdapter adapter = new CpsVerticalAdapter(activity, cpsId);
        adapter.setBean(logThisBean);
        adapter.setOnItemClickListener((view, position) -> {
        });

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        userBinding.cpsRecyclerView.setLayoutManager(lm);
        adapter.setGoodsInfo(id, fromPageId);
        if (cpsList.size() > 5) {
            adapter.addAll(cpsList.subList(0, 5));
        } else {
            adapter.addAll(cpsList);
        }
        userBinding.cpsRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置头部cps的样式（最多显示5条）
     *
     * @param cpsId
     */
    public void setupCpsChannelsForPage(long cpsId, List<CpsChannelBean> cpsList) {
        // Header variant of the cps list using the horizontal adapter, with the same five-item
        // cap.
        headerBinding.cpsLayout.setVisibility(View.VISIBLE);
        headerBinding.cpsRecyclerView.setVisibility(View.VISIBLE);

        CpsHorizontalAdapter adapter = new CpsHorizontalAdapter(activity, cpsId);
        adapter.setBean(logThisBean);
        adapter.setOnItemClickListener((view, position) -> {
        });

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        headerBinding.cpsRecyclerView.setLayoutManager(lm);
        adapter.setGoodsInfo(id, fromPageId);
        if (cpsList.size() > 5) {
            adapter.addAll(cpsList.subList(0, 5));
        } else {
            adapter.addAll(cpsList);
        }
        headerBinding.cpsRecyclerView.setAdapter(adapter);
    }

    /**
     * 发现组合的文字标签的配置
     *
     * @param tag
     */

    private void setupCollocationTag(EntityProductDetailBean.ResultBean.CollocationTagerBean tag) {
        // The more button always uses the shared listener; the tag line is shown only when a tag
        // is given and logs a click.
        userBinding.collocationMore.setOnClickListener(listener);
        if (tag != null) {
            userBinding.collocationTagText.setVisibility(View.VISIBLE);
            userBinding.collocationTagText.setText(tag.getCollocationTitle());
            userBinding.collocationTagText.setOnClickListener(v -> {
                AliyunLogger.logEvent(logThisBean,logBeforeBean,"20190610|90",
                        new AliParBean().setE_key("assortment_slog_click"));
            });
        }
    }

    public static void start(Context context, String mid, String id, AliyunLogBean commonBean) {
        // Each start and startAnalyze overload fills the missing arguments with false, 0 or the
        // analyze flag and delegates to toThis.
        toThis(context, mid, id, false, false, 0, commonBean);
    }

    public static void start(Context context, String mid, String id, boolean isComment, AliyunLogBean commonBean) {
        toThis(context, mid, id, isComment, false, 0, commonBean);
    }

    public static void start(Context context, String mid, String id, int fromPageId, AliyunLogBean commonBean) {
        toThis(context, mid, id, false, false, fromPageId, commonBean);
    }

    public static void startAnalyze(Context context, String mid, String id, AliyunLogBean commonBean) {
        toThis(context, mid, id, false, true, 0, commonBean);
    }

    public static void startAnalyze(Context context, String mid, String id, boolean isComment, AliyunLogBean commonBean) {
        toThis(context, mid, id, isComment, true, 0, commonBean);
    }

    public static void startAnalyze(Context context, String mid, String id, int fromPageId, AliyunLogBean commonBean) {
        toThis(context, mid, id, false, true, fromPageId, commonBean);
    }

    public static void startAnalyze(Context context, String mid, String id, boolean isComment, int fromPageId, AliyunLogBean commonBean) {
        toThis(context, mid, id, isComment, true, fromPageId, commonBean);
    }

    public static void toThis(Context context, String mid, String id, boolean isComment, boolean isAnalyze, int fromPageId, AliyunLogBean commonBean) {
        // Launches ProductDetailEndActivity; the extra keys match those read back in
        // getIntentData, and the log bean goes in as a Serializable extra.
        Intent intent = new Intent(context, ProductDetailEndActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isComment);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", commonBean);
        context.startActivity(intent);
    }

    private void bindSpecialConfig(GoodsInfoResultBean.GoodsBean goodsBean, XieConfigBean xiaoConfigBean, List<TagArticleListItemBean> articles, XieSpecialConfigBean xieSpecialConfig) {

        // Special goods never show the tag image.
        headerBinding.tagImage.setVisibility(View.GONE);
        List<EntityProductDetailBean.ResultBean.EntityTag> xieTags = new ArrayList<>();
        // Reuse and breathing-valve tags come from the special config and are retitled by the
        // goods value: 1 and 2 map to the two titles, any other positive value adds no tag. The
        // config tag objects themselves receive the new title.
        if (goodsBean.getIsCanReused() > 0 && xieSpecialConfig != null && xieSpecialConfig.getIsCanReused() != null) {
            //是否可重复使用
            EntityProductDetailBean.ResultBean.EntityTag tag1 = xieSpecialConfig.getIsCanReused();
            if (goodsBean.getIsCanReused() == 1) {
                tag1.setTitle("一定条件可重复使用");
                xieTags.add(tag1);
            } else if (goodsBean.getIsCanReused() == 2) {
                tag1.setTitle("不建议重复使用");
                xieTags.add(tag1);
            }
        }
        if (goodsBean.getHaveBreathingValve() > 0 && xieSpecialConfig != null && xieSpecialConfig.getHaveBreathingValve() != null) {
            //是否有呼吸阀
            EntityProductDetailBean.ResultBean.EntityTag haveBreathingValve = xieSpecialConfig.getHaveBreathingValve();
            if (goodsBean.getHaveBreathingValve() == 1) {
                haveBreathingValve.setTitle("有呼吸阀");
                xieTags.add(haveBreathingValve);
            } else if (goodsBean.getHaveBreathingValve() == 2) {
                haveBreathingValve.setTitle("无呼吸阀");
                xieTags.add(haveBreathingValve);
            }
        }

        // Tags are shown in clickable style only when at least one was built; otherwise the tag
        // row keeps what bindEntityInfo put there.
        if (xieTags.size() > 0) {
            setupTags(true, xieTags);
        }

        // Without the Xie config nothing beyond the tags is bound.
        if (xiaoConfigBean == null) {
            return;
        }
        setTextPair(headerBinding.usageLabel, headerBinding.usageText, xiaoConfigBean.getSdaUsage(), goodsBean.getSdaUsage());

        // Standards info drives both the detail arrow and the notice pair, which here shows the
        // standards text instead of precautions; without it the standards row and notice text are
        // hidden.
        if (!TextUtils.isEmpty(goodsBean.getSdaStandardsRegulationsInfos())) {
            if (xieSpecialConfig != null && xieSpecialConfig.getSdaStandardsRegulationsInfos() != null) {
                EntityProductDetailBean.ResultBean.EntityTag tag2 = xieSpecialConfig.getSdaStandardsRegulationsInfos();
                headerBinding.standardsMoreView.setVisibility(View.VISIBLE);
                headerBinding.standardsLayout.setOnClickListener(view -> {
                    AliyunLogger.logEvent(logThisBean,logBeforeBean, "20190610|41",
                            new AliParBean().setE_key("goods_detail_nmpa_details"));
                });
            } else {
                headerBinding.standardsLayout.setOnClickListener(null);
                headerBinding.standardsMoreView.setVisibility(View.GONE);
            }

            setTextPair(headerBinding.noticeLabel, headerBinding.noticeText, xiaoConfigBean.getSdaStandardsRegulationsInfos(), goodsBean.getSdaStandardsRegulationsInfos());
        } else {
            headerBinding.standardsLayout.setVisibility(View.GONE);
            headerBinding.noticeText.setVisibility(View.GONE);
        }

        // Description uses its own label and text pair in the user section.
        setTextPair(userBinding.descriptionLabel, userBinding.descriptionText, xiaoConfigBean.getDescription(), goodsBean.getDescription());


        //文章列表控制

        setupArticleList(articles);

        //额外细节
        bindXieDetails(goodsBean, xiaoConfigBean);
    }

    private void bindXieDetails(GoodsInfoResultBean.GoodsBean goodsBean, XieConfigBean xiaoConfigBean) {
        // The packaging row shows when any of shelf life, storage conditions or model pack is
        // non-empty; its text is the config label.
        if (TextUtils.isEmpty(goodsBean.getSdaShelfLife()) && TextUtils.isEmpty(goodsBean.getSdaStorageConditions()) && TextUtils.isEmpty(goodsBean.getModelPack())) {
            userBinding.packagingLayout.setVisibility(View.GONE);
        } else {
            userBinding.packagingLayout.setVisibility(View.VISIBLE);
            userBinding.packagingText.setText(xiaoConfigBean.getPackagingAndShelfLife());
            userBinding.packagingLayout.setOnClickListener(view -> {
                AliyunLogger.logEvent(logThisBean,logBeforeBean,"20190610|41",new AliParBean().setE_key("goods_detail_nmpa_xmbz"));
            });
        }
        // The record row shows when any of approval, a non-zero approval date, registration
        // validity or the joined production enterprise infos is non-empty.
        if (TextUtils.isEmpty(goodsBean.getApproval()) && goodsBean.getSdaApprovalDate() == 0 && TextUtils.isEmpty(goodsBean.getSdaRegisteredValidity()) && TextUtils.isEmpty(ListHelper.join(goodsBean.getSdaProductionEnterpriseInfos()))) {
            userBinding.recordLayout.setVisibility(View.GONE);
        } else {
            userBinding.recordLayout.setVisibility(View.VISIBLE);
            userBinding.recordText.setText(xiaoConfigBean.getRecordInformation());
            userBinding.recordLayout.setOnClickListener(view -> {
                AliyunLogger.logEvent(logThisBean,logBeforeBean,"20190610|41",new AliParBean().setE_key("goods_detail_nmpa_xxbz"));
            });
        }
    }

    /**
     * 跳转到评论界面
     * @param tabStr
     */
    private void openCommentList(String tabStr){
        // Needs loaded goods; passes the goods identity, spec, image, title and total to the
        // comment list. Both branches enable slip and pass the relation score; when the user has
        // already commented, update mode is set and the update title cleared.
        if (goodsBean != null) {
            ProductCommentIntentBean intentBean = new ProductCommentIntentBean();
            intentBean.setId(id);
            intentBean.setMid(mid);
            intentBean.setAlias(goodsBean.getTitleEn());
            intentBean.setSpeacs(goodsBean.getGoodsGroupTag());
            intentBean.setImageSrc(goodsBean.getImageSrc());
            intentBean.setTitle(goodsBean.getTitleCh());
            intentBean.setTotalComment(String.valueOf(total));
            intentBean.setHaveSpecs(isHaveSpecs);
            intentBean.setGoodsType("goods");

            if (canPostComment) {
                intentBean.setUpdateComment(false);
                intentBean.setSlip(true);
                intentBean.setRelationScore(relationScore);
            } else {
                intentBean.setUpdateComment(true);
                intentBean.setSlip(true);
                intentBean.setRelationScore(relationScore);
                intentBean.setUpdateTitle(null);
            }
            intentBean.setImgShow(1);
            ProductCommentListActivity.start(activity, tabStr, intentBean, true,logThisBean);
        }
    }

    /**
     * 按点击的动作记录埋点
     */
    private void handleCommentActionBean(String action, CommentHotListBean bean) {
        // Maps each action string to a log event with its parameters; unknown actions are ignored.
        switch (action) {
            case "go_all_composition":
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|81",
                        new AliParBean().setE_key("goods_detail_more_ingall"),"ingredient_list",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_kol":
                // The KOL action logs only when the comment and its user info are present.
                if (bean != null && bean.getUserInfo() != null) {
                    AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|84",
                            new AliParBean().setE_key("goods_detail_KOLuser"),"user",
                            new AliParBean().setUserid(bean.getUserInfo().getId()));
                }
                break;
            case "go_like_one":
                AliyunLogger.logClick(logThisBean,logBeforeBean,"20190610|85",
                        new AliParBean().setE_key("good_comment_like1").setSelect_type(""+(bean.getIsLike()+1)));
                break;
            case "go_like_two":
                AliyunLogger.logClick(logThisBean,logBeforeBean,"20190610|86",
                        new AliParBean().setE_key("good_comment_like2").setSelect_type(""+(bean.getIsLike()+1)));
                break;
            case "go_comment_reply":
                if(bean != null){
                    AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|87"
                            ,new AliParBean().setE_key("good_comment_reply"),"reply_detail",
                            new AliParBean().setCommentid(Integer.valueOf(bean.getId())).setCommenttype("goods"));
                }
                break;
            case "go_comment_jubao":
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|88",
                        new AliParBean().setE_key("good_comment_report"),"comment_report_page",
                        new AliParBean().setCommentid(Integer.valueOf(bean.getReportId())));
                break;
            case "go_composition":
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|70",
                        new AliParBean().setE_key("goods_detail_ingall"),"ingredient_list",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_play_composition":
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|71",
                        new AliParBean().setE_key("goods_detail_ingdou"),"ingredient_list_explain",null);
                break;
            case "go_beian":
                AliyunLogger.logClick(logThisBean,logBeforeBean,"20190610|83",
                        new AliParBean().setE_key("goods_detail_record"));
                break;
            case "go_jiucuo":
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|80"
                        ,new AliParBean().setE_key("goods_detail_error"),"goods_errorlist_page",null);
                break;
            default:
                break;
        }

    }

    /**
     * 去评论或更新评论
     */
    private void onCommentClick() {
        // Stops when LoginChecker.checkLogin reports no login.
        if (!LoginChecker.checkLogin(activity)) {
            return;
        }

        // A user who has already commented confirms before the editor opens for an update;
        // otherwise the editor opens at once. Both paths pass the same arguments and log the same
        // event.
        if (!canPostComment) {//去更新评论
            SnackDialog.show(bindingView.include.commentButton, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new SnackDialog.OnDialogListener() {
                @Override
                public void onOkClicked(Object obj) {
                    if (goodsBean != null) {

                        AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|76"
                                ,new AliParBean().setE_key("goods_detail_edit_comment"),"edit_goods_comment",
                                new AliParBean().setGoodsmid(goodsBean.getMid()).setGoodsid(goodsBean.getId()+""));

                        AllCommentActivity.start(activity, goodsBean.getId(), "goods",
                                goodsBean.getImageSrc(), goodsBean.getTitleCh(), relationScore, true,
                                goodsBean.getMid(), goodsBean.getTitleEn(), goodsBean.getGoodsGroupTag(),logThisBean,startTime);
                        EventTracker.onEvent(activity, "Merchandise_Create_Comments", id + "_进入评论");
                    }
                }

                @Override
                public void onCancelClicked() {

                }
            });
        } else {//去评论
            if (goodsBean != null) {
                AliyunLogger.logJump(logThisBean,logBeforeBean,"20190610|76"
                        ,new AliParBean().setE_key("goods_detail_edit_comment"),"edit_goods_comment",
                        new AliParBean().setGoodsmid(goodsBean.getMid()).setGoodsid(goodsBean.getId()+""));

                AllCommentActivity.start(activity, goodsBean.getId(), "goods",
                        goodsBean.getImageSrc(), goodsBean.getTitleCh(), relationScore, true,
                        goodsBean.getMid(), goodsBean.getTitleEn(), goodsBean.getGoodsGroupTag(),logThisBean,startTime);
                EventTracker.onEvent(activity, "Merchandise_Create_Comments", id + "_进入评论");
            }
        }
    }

    /**
     * Shared click listener for the comment button, the collect button and the collocation more
     * button; only a click on the comment button is acted on.
     */
    public DetailListener listener = new DetailListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == bindingView.include.commentButton) {
                onCommentClick();
            }
        }
    };
}
