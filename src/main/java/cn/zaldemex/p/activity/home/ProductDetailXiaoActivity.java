/*
 * Shows a single product's detail page. It reads ids and flags from the launching Intent, then
 * asks ProductDetailPresenter for the detail. The detail comes back in onDetailLoaded, which
 * parses the goods info, binds the header sections according to the goods' data type and, on a
 * refresh, asks the presenter for comments that arrive in onCommentsLoaded. One RecyclerView holds
 * three header views (a static line, a HeaderBinding and a UserPartBinding) above the comment
 * list; its adapter starts as a placeholder and is later swapped for CommentListAdapter. Fields
 * such as goodsBean, isHaveSpecs, canComment, page and total are shared between the bind methods,
 * the comment paging and the many listener and callback classes that receive this activity. RxBus
 * subscriptions made in onCreate feed outside events back in, and the static launch helpers write
 * the extras the activity reads.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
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

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import shared.app.core.activity.home.ActionDialogListener;
import shared.app.core.activity.home.ActionResultCallback;
import shared.app.core.activity.home.ActiveIngredientsClickListener;
import shared.app.core.activity.home.AnalyzeLoadCallback;
import shared.app.core.activity.home.BrandClickListener;
import shared.app.core.activity.home.CollocationItemListener;
import shared.app.core.activity.home.CollocationTagClickListener;
import shared.app.core.activity.home.CommentActionListener;
import shared.app.core.activity.home.CommentItemClickListener;
import shared.app.core.activity.home.CommentLoadMoreListener;
import shared.app.core.activity.home.CommentTagAdapter;
import shared.app.core.activity.home.CommentTagsPanelClickListener;
import shared.app.core.activity.home.CompareItemListener;
import shared.app.core.activity.home.CpsChannelClickListener;
import shared.app.core.activity.home.DescriptionClickListener;
import shared.app.core.activity.home.DetailScrollListener;
import shared.app.core.activity.home.DetailTabSelectedListener;
import shared.app.core.activity.home.EntityTagClickListener;
import shared.app.core.activity.home.MainIngredientsClickListener;
import shared.app.core.activity.home.PackagingClickListener;
import shared.app.core.activity.home.ProductDetailClickListener;
import shared.app.core.activity.home.ProductImageClickListener;
import shared.app.core.activity.home.RankClickListener;
import shared.app.core.activity.home.RecordInfoClickListener;
import shared.app.core.activity.home.RxCode0MessageAction;
import shared.app.core.activity.home.RxCode16MessageAction;
import shared.app.core.activity.home.RxCode4MessageAction;
import shared.app.core.activity.home.SendCommentAction;
import shared.app.core.activity.home.ShareCommentAction;
import shared.app.core.activity.home.ShareCommentSubscriber;
import shared.app.core.activity.home.ShareDialogCallback;
import shared.app.core.activity.home.ShareViewCallback;
import shared.app.core.activity.home.SkinMatchClickListener;
import shared.app.core.activity.home.SpecsClickListener;
import shared.app.core.activity.home.StandardsClickListener;
import shared.app.core.activity.home.StateBeanAction;
import shared.app.core.activity.home.TagImageClickListener;
import shared.app.core.activity.home.TitleMenuClickListener;
import shared.app.core.activity.home.TitleShareClickListener;
import shared.app.core.activity.home.UpdateCommentConfirmListener;
import shared.app.core.adapter.ArticleBannerAdapter;
import shared.app.core.adapter.CollocationAdapter;
import shared.app.core.adapter.CompareAdapter;
import shared.app.core.adapter.CpsHorizontalAdapter;
import shared.app.core.adapter.DetailPagerAdapter;
import shared.app.core.adapter.ListPlaceholderFactory;
import shared.app.core.adapter.comment.CommentListAdapter;
import shared.app.core.common.AdLinkHelper;
import shared.app.core.common.AnalyzeHelper;
import shared.app.core.common.EventTracker;
import shared.app.core.common.JsonCodec;
import shared.app.core.databinding.HeaderBinding;
import shared.app.core.databinding.ProductDetailBinding;
import shared.app.core.databinding.UserPartBinding;
import shared.app.core.dialog.CompareAdapterHolder;
import shared.app.core.dialog.CopyPopup;
import shared.app.core.dialog.GuidePopup;
import shared.app.core.dialog.LevelUpDialog;
import shared.app.core.dialog.ReportDialog;
import shared.app.core.http.api.CommentApi;
import shared.app.core.http.cache.DiskCache;
import shared.app.core.http.rx.RxBus;
import shared.app.core.presenter.ProductDetailPresenter;
import shared.app.core.share.ShareDialog;
import shared.app.core.share.util.LayoutHelper;
import shared.app.core.task.AnalyzeLoader;
import shared.app.core.task.GoodsInfoSaver;
import shared.app.core.util.ActivityUtils;
import shared.app.core.util.AppLogger;
import shared.app.core.util.DateFormatUtils;
import shared.app.core.util.DetailListener;
import shared.app.core.util.IconSelectHelper;
import shared.app.core.util.ListHelper;
import shared.app.core.util.LoginChecker;
import shared.app.core.util.NumberFormatUtils;
import shared.app.core.util.PrefStore;
import shared.app.core.util.ResourceHelper;
import shared.app.core.util.ScreenUtils;
import shared.app.core.util.SnackDialog;
import shared.app.core.util.image.ImageLoader;
import shared.app.core.util.log.AliyunLogger;
import shared.app.core.view.contract.ProductDetailView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/**
 * Implements ProductDetailView, so the presenter drives it through onDetailLoaded,
 * onCommentsLoaded, onLoadFailed, onLoadError, shareGoods and addDisposable. Its public fields are
 * read and written by the listener and callback objects that are built with this activity as their
 * argument.
 */
@Deprecated
public class ProductDetailXiaoActivity extends BaseLoadActivity<ProductDetailBinding> implements ProductDetailView {

    /**
     * Built in onCreate with mid only after the Intent has been read. Both the detail load and the
     * comment load go through it.
     */
    public ProductDetailPresenter presenter;

    /**
     * id and mid come from Intent extras. When id arrives empty, bindGoodsInfo fills it from the
     * loaded goods, so later intents and logs carry a real id.
     */
    public String id;
    public String mid;
    /**
     * Current comment page, starting at 1. onCommentsLoaded treats page 1 as a first load that may
     * clear and merge, and any higher page as an append. onLoadFailed steps it back by one when it
     * is above 1.
     */
    public int page = 1;

    /**
     * Set in onDetailLoaded from the parsed entity info. bindProductDetail, fetchGoodsInfo and
     * ensureGoodsInfo read it, and onDestroy clears it.
     */
    public GoodsInfoResultBean goodsInfo;

    /**
     * Header bindings inflated in initHeaderViews. Nearly every bind method writes into them, so
     * no bind may run before onCreate has reached initHeaderViews.
     */
    public HeaderBinding mainBinding;
    public UserPartBinding userBinding;

    public CompareAdapterHolder headerAdapter;
    /**
     * The goods part of goodsInfo. The comment, report, share and comment-list paths each return
     * early while it is null, so they do nothing until a detail load has bound goods.
     */
    public GoodsInfoResultBean.GoodsBean goodsBean;

    /**
     * Built on the first share request and then reused. onDestroy clears its callback before
     * dropping it.
     */
    public LevelUpDialog shareDialog;

    public ArrayList<Fragment> fragments;    //tab切换的fragment集合
    public DetailPagerAdapter tabAdapter;  //tab适配器

    public LinearLayoutManager layoutManager;
    /**
     * Empty until bindGoodsInfo copies the goods' CPS type. initFragments passes it to three of
     * the four tab fragments, so it must be set before those fragments are built.
     */
    public String cpsType = "";
    /**
     * popupWindow is dismissed in onResume only while popupDismissPending is set, and the flag is
     * cleared when that happens.
     */
    public GuidePopup popupWindow;
    public CopyPopup copyPopup;
    /**
     * When the Intent sets this flag, every first-page comment load scrolls the list to its first
     * comment.
     */
    public boolean isComment = false;
    public int scrollOffset;
    /**
     * A request to jump to the comments. It is honoured on the next onCommentsLoaded through
     * scrollToTopIfPending and cleared there.
     */
    public boolean pendingScrollToTop = false;

    public AdLinkHelper adManager;
    /**
     * Resolved once from the Intent's id. When it is non-empty, onResume creates adManager lazily
     * and shows the link on every resume.
     */
    public String adUrl;
    /**
     * Set when the Intent is read. It is passed to the placeholder adapters and to the comment
     * editor screen.
     */
    public long startTime;
    public Integer likeNum = 0;
    /**
     * True until a relation result reports an existing comment by the user. When false, the
     * comment button asks to confirm an update, and comment-list intents are marked as updates.
     */
    public boolean canComment = true;
    /**
     * Relation score from applyRelation. The comment editor and the comment list screen both
     * receive it.
     */
    public int relationScore = 0;
    public String litImageSrc;
    /**
     * Lets onCommentsLoaded replace the placeholder adapter with commentAdapter only once, on the
     * first refresh that reaches the shared tail of that method.
     */
    public boolean isFirst = true;
    public boolean hasLoadedComments = false;
    /**
     * Starts true and turns false once goods with a small image are bound. The report dialog
     * receives it.
     */
    public boolean isNoImage = true;

    /**
     * The default instance is handed to loadDetail. When the Intent asks for analysis,
     * getIntentData replaces it with AnalyzeHelper.createDetail, and onDetailLoaded reports it
     * once.
     */
    public AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    public boolean isAnalyze;
    public boolean popupDismissPending = false;
    /**
     * Set by scrollToPosition after it forces the title background opaque.
     */
    public boolean scrolledToTop = false;
    public CommentListAdapter commentAdapter;
    public int fromPageId;
    /**
     * Set in bindProductDetail when the goods have two or more group tag names. It adds a leading
     * comment tag, which shifts every tag index by one. It also decides whether comment loads use
     * the featured list or the single featured comment.
     */
    public boolean isHaveSpecs = false;

    /**
     * One shared click handler, set on the comment button, the collect button and the collocation
     * "more" view.
     */
    public DetailListener listener = new ProductDetailClickListener(this);

    /**
     * Comment count shown in the header and passed to the comment list screen. It stays null until
     * a first-page comment result sets it.
     */
    public Integer total;

    /**
     * Grade text filled by bindGrade. A non-empty value adds a separator before the price, and
     * sendRefreshMessage sends it along.
     */
    public String gradeStart = "";

    /**
     * Builds the four analysis tabs used for the default data type. The previous list is emptied
     * before a fresh one replaces it. The first call creates the pager adapter with its titles;
     * later calls hand the new list to the existing adapter through setFragments.
     */
    private void initFragments() {
        if (fragments != null) {
            fragments.clear();
        }
        fragments = new ArrayList<>();

        CompositionFragment compositionFragment = CompositionFragment.newInstance(id, logThisBean);   // 成分分析,成分安全说,功效说,肤质匹配
        // Actions reported by the composition tab go to logCommentAction with a null comment bean,
        // reusing the same state-string event table as the detail response.
        compositionFragment.setOnActionListener(s -> logCommentAction(s, null));

        fragments.add(compositionFragment);

        fragments.add(SafeFragment.newInstance(cpsType, id, logThisBean));
        fragments.add(EffectFragment.newInstance(cpsType, id, logThisBean));
        fragments.add(SkinMatchFragment.newInstance(cpsType, id, logThisBean));


        // With four tabs, a limit of 3 pages on each side keeps every tab alive once it is
        // created, because no two tabs are more than 3 apart.
        mainBinding.viewPager.setOffscreenPageLimit(3);//ViewPager的缓存为3帧
        mainBinding.viewPager.setNoScroll(false); //是否可以横向滑动



        // Captured before the adapter is created, so the tab-selected listener is attached only on
        // the first call, even though setupWithViewPager runs on every call.
        boolean firstSetup = tabAdapter == null;
        if (tabAdapter == null) {
            tabAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments);
            tabAdapter.setTitles(Arrays.asList("成分分析", "安全说", "功效说", "肤质匹配"));
            mainBinding.viewPager.setAdapter(tabAdapter);
        } else {
            tabAdapter.setFragments(fragments);
        }

        mainBinding.tabLayout.setupWithViewPager(mainBinding.viewPager); //将TabLayout和ViewPager关联起来。

        if (firstSetup) {
            mainBinding.tabLayout.addOnTabSelectedListener(new DetailTabSelectedListener(this));
        }


    }


    /**
     * The popup is created once and reused. Its copy action logs the event, copies the title text
     * currently shown and dismisses the popup. The offsets centre a 60dp-wide popup over the title
     * and lift it 62dp: for a 300px title on a 3x screen, xoff is (300 − 180) / 2 = 60px and yoff
     * is −186px.
     */
    private void showCopyPopup() {
        if (copyPopup == null) {
            copyPopup = new CopyPopup(this);
            copyPopup.setOnCopyListener(() -> {
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|67", new AliParBean().setE_key("goods_detail_copy"), "goods_detail", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                ActivityUtils.copyToClipboard(mainBinding.tvProductTitle.getText().toString());
                copyPopup.dismiss();
            });
        }

        // Nothing is shown again while the popup is already visible, so repeated long presses do
        // not stack popups.
        if (!copyPopup.isShowing()) {
            copyPopup.showAsDropDown(mainBinding.tvProductTitle, (mainBinding.tvProductTitle.getWidth() - ScreenUtils.dip2px(this, 60)) / 2, -ScreenUtils.dip2px(this, 62));
        }
    }

    /**
     * Does nothing until goods are loaded, because the dialog data needs the goods title and id.
     * Confirming sends the action request through the presenter, and ActionResultCallback handles
     * the answer. Other dialog actions go to ActionDialogListener.
     */
    private void showActionDialogView() {
        if (goodsBean != null) {
            ReportDialog actionDialog = new ReportDialog(this, isNoImage, false);
            actionDialog.setLogBean(logThisBean);
            actionDialog.setData("goods", 1, goodsBean.getTitle(), id);
            actionDialog.show();
            actionDialog.setOnActionListener(new ActionDialogListener(this));
            actionDialog.setOnConfirmListener(() -> {
                presenter.requestAction(new ActionResultCallback(this));
            });
        }
    }

    /**
     * Starts the progress dialog, then asks ShareDialog to build a share image of the given view
     * for this product. ShareViewCallback receives the outcome together with the same view.
     */
    private void shareView(View relShareView) {
        startProgressDialog();
        ShareDialog share = new ShareDialog();
        share.createShareImage(relShareView, id, mid);
        share.setCallback(new ShareViewCallback(this, relShareView));
    }


    /**
     * Inflates the two data-bound header layouts against the recycler's parent without attaching
     * them, so their root layout params resolve and the recycler can add them later as header
     * views. Focus is turned off on both roots and on the nested horizontal lists. The bottom-bar
     * click handlers are cleared here and only set once goods are bound.
     */
    private void initHeaderViews() {
        RelativeLayout hotView = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);

        mainBinding = (HeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_xiao, (ViewGroup) bindingView.recyclerView.getParent(), false);
        userBinding = (UserPartBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_userpart, (ViewGroup) bindingView.recyclerView.getParent(), false);

        mainBinding.getRoot().setFocusable(false);
        mainBinding.getRoot().setFocusableInTouchMode(false);
        userBinding.getRoot().setFocusable(false);
        userBinding.getRoot().setFocusableInTouchMode(false);

        mainBinding.rvCpsChannel.setFocusable(false);
        mainBinding.rvCpsChannel.setFocusableInTouchMode(false);
        userBinding.rvCollocation.setFocusable(false);
        userBinding.rvCollocation.setFocusableInTouchMode(false);
        userBinding.rvCompare.setFocusable(false);
        userBinding.rvCompare.setFocusableInTouchMode(false);
        bindingView.include.tvCollect.setOnClickListener(null);   //去评论和添加收藏
        bindingView.include.tvComment.setOnClickListener(null);
        // Returning false reports the long press as not consumed after the copy popup is shown.
        mainBinding.tvProductTitle.setOnLongClickListener(v -> {
            showCopyPopup();
            return false;
        });

        // initListView must come after both bindings exist, because it adds their roots as header
        // views. hotView is added first, so it sits above them.
        initListView(hotView);
        initView();
    }

    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    /**
     * The pending request is consumed only while a layout manager exists. After onDestroy has
     * nulled the manager, the flag stays set and nothing scrolls.
     */
    private void scrollToTopIfPending() {
        if (pendingScrollToTop && layoutManager != null) {
            pendingScrollToTop = false;
            scrollToPosition(0);
        }
    }


    /**
     * Posts code 15 on RxBus with mid, grade, image and title of the loaded goods. Before goods
     * are loaded, the message is posted with none of those fields set.
     */
    private void sendRefreshMessage() {
        RxBusBaseMessage baseMessage = new RxBusBaseMessage();
        if (goodsBean != null) {
            baseMessage.setMid(mid);
            baseMessage.setGradeStart(gradeStart);
            baseMessage.setImagesrc(goodsBean.getImageSrc());
            baseMessage.setTitle(goodsBean.getTitle());
        }
        RxBus.getDefault().post(15, baseMessage);
    }
    /**
     * Builds the comment filter tags. With specs there are four tags, the first being the extra
     * one; without specs there are three. The same-skin tag therefore sits at index 2 with specs
     * and at index 1 without.
     */
    private void initCommentTags() {
        List<ProductCommentTagBean> list = new ArrayList<>();
        ProductCommentTagBean commentTagBean_0 = new ProductCommentTagBean();
        ProductCommentTagBean commentTagBean_1 = new ProductCommentTagBean();
        ProductCommentTagBean commentTagBean_2 = new ProductCommentTagBean();
        ProductCommentTagBean commentTagBean_3 = new ProductCommentTagBean();

        if (isHaveSpecs) {
            commentTagBean_0.setName("该产品评论");
        }
        commentTagBean_1.setName("精华");
        commentTagBean_2.setName("同肤质评论");
        commentTagBean_3.setName("有图");
        if (isHaveSpecs) {
            list.add(commentTagBean_0);
        }
        list.add(commentTagBean_1);
        list.add(commentTagBean_2);
        list.add(commentTagBean_3);
        userBinding.commentTagFlow.setVisibility(View.VISIBLE);
        userBinding.commentTagFlow.setAdapter(new CommentTagAdapter(this, list));
        // Each tap logs the tag's name with tagid i + 1. Tapping the same-skin tag without a skin
        // test opens MainActivity and posts code 3 with 2 on RxBus instead of opening the list.
        // Any other tap opens the comment list at i + 1; for example, without specs the third tag
        // (i = 2) opens index 3. Returning true consumes the tap.
        userBinding.commentTagFlow.setOnTagClickListener((view, i, flowLayout) -> {
            AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|77", new AliParBean().setE_key("goods_detail_comment").setE_id(list.get(i).getName()), "all_comment_page", new AliParBean().setTagid(i + 1));
            if (isHaveSpecs && i == 2 && !LoginChecker.hasSkinTest(false)) {
                MainActivity.start(this, logThisBean);
                RxBus.getDefault().post(3, 2);
                return true;
            } else if (!isHaveSpecs && i == 1 && !LoginChecker.hasSkinTest(false)) {
                MainActivity.start(this, logThisBean);
                RxBus.getDefault().post(3, 2);
                return true;
            }

            if (isHaveSpecs)
                openCommentList(i + 1);
            else
                openCommentList(i + 1);
            return true;
        });

    }

    /**
     * Appends the formatted like count to the collect label. When NumberFormatUtils.formatCount
     * yields an empty string, only the bare label is shown.
     */
    private void refreshLikeText2() {
        String count = NumberFormatUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(count)) {
            bindingView.include.tvCollect.setText("添加收藏 " + count);
        } else {
            bindingView.include.tvCollect.setText("添加收藏");
        }
    }

    /**
     * Runs on each first-page load that has comments, so the panel click handler and the tag
     * adapter are rebuilt every time.
     */
    private void showCommentTagsPanel() {
        userBinding.commentTagsPanel.setVisibility(View.VISIBLE);
        userBinding.commentTagsPanel.setOnClickListener(new CommentTagsPanelClickListener(this));
        initCommentTags();
    }

    /**
     * Login is checked first. A user who may still comment opens the comment editor with the goods
     * data, relation score and start time, after the event is logged. A user who has already
     * commented gets a snackbar asking to confirm an update, which UpdateCommentConfirmListener
     * handles. Nothing happens before goods load.
     */
    private void onCommentClick() {
        if (LoginChecker.checkLogin(this)) {
            if (canComment) {
                if (goodsBean != null) {  //去评论
                    AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|76", new AliParBean().setE_key("goods_detail_edit_comment"), "edit_goods_comment", new AliParBean().setGoodsmid(goodsBean.getMid()).setGoodsid(goodsBean.getId() + ""));
                    AllCommentActivity.start(ProductDetailXiaoActivity.this, goodsBean.getId(), "goods", goodsBean.getImageSrc(), goodsBean.getTitle(), relationScore, true, goodsBean.getMid(), goodsBean.getAlias(), goodsBean.getGoodsGroupTag(), logThisBean, startTime);
                    EventTracker.onEvent(this, "Merchandise_Create_Comments", id + "_进入评论");
                }
            } else {
                SnackDialog.show(bindingView.include.tvComment,
                        "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new UpdateCommentConfirmListener(this));
            }
        }
    }

    /**
     * The header views are skipped by adding the recycler's custom top item count to index; if
     * that count is 3, index 0 targets adapter position 3. The toolbar height is used as the top
     * offset. The title background is then set fully opaque and scrolledToTop is marked.
     */
    private void scrollToPosition(int index) {
        layoutManager.scrollToPositionWithOffset(index + bindingView.recyclerView.getCustomTopItemViewCount(), NumberFormatUtils.getToolbarHeight(ProductDetailXiaoActivity.this));
        bindingView.titleBackground.setAlpha(1);
        scrolledToTop = true;
    }

    /**
     * Only the first item can be an ad, marked by a positive adId. Its remaining show count lives
     * in PrefStore under "<itemId>_<adId>", and showtimes is passed as getInt's second argument.
     * While showtimes and the count read back are both positive, the count is decremented and the
     * item kept; otherwise the item is removed from the list passed in. With showtimes "2", if the
     * first read returns 2, the item stays twice (storing 1, then 0) and is removed on the next
     * read. A non-numeric showtimes throws inside the try and leaves the list unchanged.
     */
    private List<ProductCompareBean> filterAdItems(List<ProductCompareBean> productCompareBeans) {
        if (productCompareBeans != null && productCompareBeans.size() > 0) {
            ProductCompareBean headerCompareBean = productCompareBeans.get(0);
            Integer adId = headerCompareBean.getAdId();
            if (adId != null && adId > 0) {
                String key = headerCompareBean.getId() + "_" + adId;
                String showCountStr = headerCompareBean.getShowtimes();
                try {
                    int showCountInt = Integer.parseInt(showCountStr);
                    int localCount = PrefStore.getInt(key, showCountInt);
                    if (showCountInt > 0 && localCount > 0) {
                        localCount--;
                        PrefStore.putInt(key, localCount);
                    } else {
                        productCompareBeans.remove(0);
                    }
                } catch (Exception ignore) {
                }

            }
        }

        return productCompareBeans;
    }

    /**
     * Reads the extras that launch() writes. The ad URL is looked up from id, so id must be read
     * first. logThisBean gets this page's id and goods ids so that later events carry them. When
     * getIntent() returns null, nothing is read and id and mid stay null for the presenter.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mid = getIntent().getStringExtra("mid");
            id = getIntent().getStringExtra("id");
            isComment = getIntent().getBooleanExtra("isComment", false);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = getIntent().getIntExtra("fromPageId", 0);
            adUrl = AdLinkHelper.getAdUrl("goods_details", id);
            if (isAnalyze) {
                analyzeDetail = AnalyzeHelper.createDetail();
            }
            // The caller's log bean, passed as the previous page in every event logged on this
            // screen.
            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Packs the goods data, comment total and spec flag into an intent bean for the comment list
     * screen, with index passed as a string for the initial tag. The two branches differ only in
     * the update flag and the null update title. Nothing opens before goods are loaded.
     */
    private void openCommentList(int index) {
        if (goodsBean != null) {
            ProductCommentIntentBean intentBean = new ProductCommentIntentBean();
            intentBean.setId(id);
            intentBean.setMid(mid);
            intentBean.setAlias(goodsBean.getAlias());
            intentBean.setSpeacs(goodsBean.getGoodsGroupTag());
            intentBean.setImageSrc(goodsBean.getImageSrc());
            intentBean.setTitle(goodsBean.getTitle());
            intentBean.setTotalComment(String.valueOf(total));
            intentBean.setHaveSpecs(isHaveSpecs);
            intentBean.setGoodsType("goods");
            if (canComment) {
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
            ProductCommentListActivity.start(this, String.valueOf(index), intentBean, logThisBean);
        }
    }

    // highlights the selected ingredient tab, greys out the others
    private void selectTabIcon(int index) {
        // Indices other than 0, 1 and 2 change no icon. Callers pass 0 for active ingredients, 1
        // for main ingredients and 2 for the description tab.
        if (index == 0) {
            IconSelectHelper.setTabIcon(userBinding.tvActiveIngredientsTab, true, getActivity(), R.drawable.icon_product_xiao_1);
            IconSelectHelper.setTabIcon(userBinding.tvMainIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            IconSelectHelper.setTabIcon(userBinding.tvDescriptionTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
        } else if (index == 1) {
            IconSelectHelper.setTabIcon(userBinding.tvActiveIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            IconSelectHelper.setTabIcon(userBinding.tvMainIngredientsTab, true, getActivity(), R.drawable.icon_product_xiao_1);
            IconSelectHelper.setTabIcon(userBinding.tvDescriptionTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
        } else if (index == 2) {
            IconSelectHelper.setTabIcon(userBinding.tvActiveIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            IconSelectHelper.setTabIcon(userBinding.tvMainIngredientsTab, false, getActivity(), R.drawable.icon_product_xiao_1_gray);
            IconSelectHelper.setTabIcon(userBinding.tvDescriptionTab, true, getActivity(), R.drawable.icon_product_xiao_1);
        }
    }

    /**
     * Each subscription listens for one RxBus code with its payload type and hands events to an
     * action object that holds this activity. They are registered through addSubscription,
     * alongside the presenter's subscriptions and the share-comment request.
     */
    private void initRxBus() {
        addSubscription(RxBus.getDefault().toObservable(23, StateBean.class).subscribe(new StateBeanAction(this)));
        addSubscription(RxBus.getDefault().toObservable(4, RxBusBaseMessage.class).subscribe(new RxCode4MessageAction(this)));
        addSubscription(RxBus.getDefault().toObservable(16, RxBusBaseMessage.class).subscribe(new RxCode16MessageAction(this)));
        addSubscription(RxBus.getDefault().toObservable(0, RxBusBaseMessage.class).subscribe(new RxCode0MessageAction(this)));
        addSubscription(RxBus.getDefault().toObservable(22, ShareCommentBean.class).subscribe(new ShareCommentAction(this)));
        addSubscription(RxBus.getDefault().toObservable(18, RxSendCommentBean.class).subscribe(new SendCommentAction(this)));
    }

    /**
     * Sets up the custom title bar. The title background starts fully transparent. Back logs an
     * exit event before finishing, and the menu and share icons get their own listener objects.
     */
    private void initView() {
        bindingView.titleBackground.setAlpha(0.0F);
        bindingView.ivBack.setOnClickListener(view -> {
            AliyunLogger.logExitEvent(logThisBean, logBeforeBean, "20190610|82", new AliParBean().setE_key("goods_detail_cancel"));
            finish();
        });
        bindingView.ivMenu.setOnClickListener(new TitleMenuClickListener(this));
        bindingView.ivShare.setOnClickListener(new TitleShareClickListener(this));
        // The status bar spacer takes the status bar height plus a 1px top margin. The three title
        // icons each receive a margin of that same height through ScreenUtils.setMargins.
        int statusBarHeight = LayoutHelper.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.topMargin = 1;
        bindingView.statusBarView.setLayoutParams(params);
        ScreenUtils.setMargins(bindingView.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(bindingView.ivShare, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(bindingView.ivMenu, false, 0, 0, statusBarHeight, 0);
        bindingView.recyclerView.addOnScrollListener(new DetailScrollListener(this));
    }

    /**
     * Shows a horizontal collocation list, or the empty view for a null or empty list.
     * filterAdItems runs on the same list before it is added, so an exhausted leading ad is
     * dropped before display.
     */
    private void bindCollocation(List<ProductCompareBean> list) {
        if (list != null && list.size() > 0) {
            CollocationAdapter adapter = new CollocationAdapter(this, id, true);
            adapter.setLogBean(logThisBean);
            adapter.setOnItemClickListener(new CollocationItemListener(this));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userBinding.rvCollocation.setLayoutManager(manager);
            filterAdItems(list);
            adapter.addAll(list);
            userBinding.rvCollocation.setAdapter(adapter);
            userBinding.rvCollocation.setVisibility(View.VISIBLE);
            userBinding.collocationEmpty.setVisibility(View.GONE);
        } else {
            userBinding.rvCollocation.setVisibility(View.GONE);
            userBinding.collocationEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as bindCollocation, but without ad filtering, and the adapter is built with
     * false as its third argument instead of true.
     */
    private void bindCompare(List<ProductCompareBean> list) {
        if (list != null && list.size() > 0) {
            CompareAdapter adapter = new CompareAdapter(this, id, false);
            adapter.setLogBean(logThisBean);
            adapter.setOnItemClickListener(new CompareItemListener(this));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userBinding.rvCompare.setLayoutManager(manager);
            adapter.addAll(list);
            userBinding.rvCompare.setAdapter(adapter);
            userBinding.rvCompare.setVisibility(View.VISIBLE);
            userBinding.compareEmpty.setVisibility(View.GONE);
        } else {
            userBinding.rvCompare.setVisibility(View.GONE);
            userBinding.compareEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before goods load. The dialog is built once and reused. The share info arrives
     * later through shareGoods, which fills the dialog only if it already exists.
     */
    private void showShareDialog() {
        if (goodsBean != null) {
            if (shareDialog == null) {
                shareDialog = new LevelUpDialog(this);
                shareDialog.setCallback(new ShareDialogCallback(this));
            }
            shareDialog.show();
        }
    }

    /**
     * Pages the articles horizontally, one per page. The helper is attached to the list, the paged
     * layout manager is set, and then the helper is told about the new manager before it scrolls
     * to the first page. The indicator appears only for two or more articles.
     */
    private void bindArticleList(List<TagArticleListItemBean> list) {
        if (list != null && list.size() > 0) {
            userBinding.rvArticles.setVisibility(View.VISIBLE);
            PagingScrollHelper helper = new PagingScrollHelper();
            HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(1, 1);
            helper.attachRecyclerView(userBinding.rvArticles);
            userBinding.rvArticles.setLayoutManager(manager);
            helper.updateLayoutManager();
            helper.scrollToPosition(0);
            userBinding.rvArticles.setHorizontalScrollBarEnabled(true);
            ArticleBannerAdapter adapter = new ArticleBannerAdapter();
            adapter.setPaging(true);
            adapter.addAll(list);
            userBinding.rvArticles.setAdapter(adapter);
            if (list.size() > 1) {
                userBinding.articleIndicatorLayout.setVisibility(View.VISIBLE);
                userBinding.rvindicator.bindRecyclerView(userBinding.rvArticles);
            } else {
                userBinding.articleIndicatorLayout.setVisibility(View.GONE);
            }
            disableFocus(userBinding.rvArticles);
        } else {
            userBinding.rvArticles.setVisibility(View.GONE);
            userBinding.articleIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a transparent status bar with dark icons and turns off fitsSystemWindows, so
     * content can draw beneath the status bar. initView pads the title views by the status bar
     * height to match.
     */
    private void showTransparentStatusBar() {
        com.gyf.barlibrary.ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2F).init();
    }


    /**
     * Saves the current goods info through GoodsInfoSaver with type 1 when it is present, then
     * returns it, which may be null.
     */
    public GoodsInfoResultBean fetchGoodsInfo() {
        if (goodsInfo != null) {
            new GoodsInfoSaver().save(goodsInfo, 1);
        }
        return goodsInfo;
    }


    /**
     * Checks the goods info cached behind LoginChecker. If there is none, or it lacks composition
     * or safety entries, the current goodsInfo is saved with type 1. For example, a cache with
     * five composition entries and no safety entries still triggers the save; only a cache with
     * both lists non-empty is left alone.
     */
    public void ensureGoodsInfo() {
        GoodsInfoResultBean bean = LoginChecker.getCachedGoodsInfo();
        boolean noResouce = true;

        if (bean != null) {
            List<CompositionBean> positionBeans = bean.getComposition();
            List<GoodsInfoResultBean.SafetyBean> safetyBeans = bean.getSafety();
            if (positionBeans == null || positionBeans.size() <= 0 || safetyBeans == null || safetyBeans.size() <= 0) {
                noResouce = true;
            } else {
                noResouce = false;
            }
        }
        if (noResouce && goodsInfo != null) {
            new GoodsInfoSaver().save(goodsInfo, 1);
        }
    }

    /**
     * Logs the exposure with a fresh bean rather than logThisBean, adding api 0 to the goods ids.
     */
    @Override
    public void logPageStart() {
        //自定义Bean,曝光
        AliyunLogBean pageBean = new AliyunLogBean();
        pageBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid).setApi(0));
        AliyunLogger.logPage(pageBean, logBeforeBean);
    }

    @Override
    public void onDataLoaded() {
        showContentView();
        stopProgressDialog();
    }


    /**
     * Order matters here. The Intent is read before the presenter is built with mid, and the
     * header views exist before loadDetail so its callbacks have bindings to fill. The true flag
     * makes this first load a refresh, which also triggers the first comment load from
     * bindGoodsInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail_xiao);

        showTransparentStatusBar();
        setTitle("产品详情");
        getIntentData();
        presenter = new ProductDetailPresenter(mid, this);

        initHeaderViews();

        presenter.loadDetail(analyzeDetail, true);

        initRxBus();


    }


    /**
     * Re-runs the full detail load as a refresh. Because it is a refresh, bindGoodsInfo requests
     * comments again afterwards.
     */
    @Override
    public void onRefresh() {
        presenter.loadDetail(analyzeDetail, true);
    }


    /**
     * Removes four cached JSON entries and drops references to the adapters, goods data, layout
     * manager and popup. It tears down the ad helper and detaches the share dialog callback, then
     * releases the status-bar helper before the base class finishes.
     */
    @Override
    public void onDestroy() {
        com.alibaba.baichuan.android.trade.a_2.destory();
        DiskCache.get(this).remove("GoodsInfoBeanJson");
        DiskCache.get(this).remove("SkinMatchBeanJson");
        DiskCache.get(this).remove("EffectBeanJson");
        DiskCache.get(this).remove("tags_product_json");
        fragments = null;
        commentAdapter = null;
        goodsInfo = null;
        goodsBean = null;
        tabAdapter = null;
        layoutManager = null;
        popupWindow = null;
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }
        if (shareDialog != null) {
            shareDialog.setCallback((LevelUpDialog.Callback) null);
            shareDialog = null;
        }

        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    /**
     * Starts page timing for both analytics SDKs. Once the headers exist it re-applies the focus
     * settings from initHeaderViews, plus those for the article list, and hides any leftover
     * progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("产品详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品详情页");

        if (mainBinding != null) {
            mainBinding.getRoot().setFocusable(false);
            mainBinding.getRoot().setFocusableInTouchMode(false);
            userBinding.getRoot().setFocusable(false);
            userBinding.getRoot().setFocusableInTouchMode(false);
            mainBinding.rvCpsChannel.setFocusable(false);
            mainBinding.rvCpsChannel.setFocusableInTouchMode(false);
            userBinding.rvCollocation.setFocusable(false);
            userBinding.rvCollocation.setFocusableInTouchMode(false);
            userBinding.rvCompare.setFocusable(false);
            userBinding.rvCompare.setFocusableInTouchMode(false);
            userBinding.rvArticles.setFocusable(false);
            userBinding.rvArticles.setFocusableInTouchMode(false);
        }

        stopProgressDialog();

        // A guide popup flagged for dismissal is closed when the user returns. The flag is cleared
        // only in that case.
        if (popupDismissPending && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupDismissPending = false;

        }

        if (!TextUtils.isEmpty(adUrl)) {
            if (adManager == null) {
                adManager = new AdLinkHelper();
            }
            adManager.show(this, adUrl);
        }
    }

    /**
     * Ends the page timing started in onResume, under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品详情页");

    }

    /**
     * Removing the saved fragment-state key leaves the support FragmentManager nothing to restore
     * after recreation. The tabs come only from initFragments when the detail binds again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }

    }


    /**
     * Inflates the product-specific loading layout into the stub once. Later calls reuse that view
     * and only make it visible if it is hidden.
     */
    @Override
    public void setLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) getView(R.id.vs_loading);
            viewStub.setLayoutResource(R.layout.layout_loading_view_product);
            loadingView = viewStub.inflate();
        }
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base title bar is hidden because this screen uses its own back, share and menu views
     * inside bindingView.
     */
    @Override
    public void setTitleBar(LinearLayout titleBar) {
        super.setTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Ends the load-more spinner and rolls page back by one when it is above 1. For example, a
     * failed page 3 leaves page at 2, while page 1 is never decremented.
     */
    @Override
    public void onLoadFailed() {
        stopProgressDialog();
        bindingView.recyclerView.loadMoreComplete();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onLoadError() {
        showError();
    }


    /**
     * Copies score and like count from a relation result, keeping the old values for null fields,
     * and then refreshes the like label. Here page is the parameter, not the field: 0 gives the
     * go-comment label with canComment true, and any other value gives the update label with
     * canComment false. A null result changes nothing.
     */
    private void applyRelation(int page, EntityRelationBean.ResultBean result) {
        if (result != null) {
            if (result.getScore() != null) {
                relationScore = result.getScore();
            }

            if (result.getLikeNum() != null) {
                likeNum = result.getLikeNum();
            }
            refreshLikeText2();

            if (page == 0) {
                bindingView.include.tvComment.setText("去评论");
                canComment = true;
            } else {
                bindingView.include.tvComment.setText("更新评论");
                canComment = false;
            }
        }
    }

    /**
     * Rebuilds the tag row from scratch. In select mode, used for special-config tags, each tag
     * shows its title plus a trailing arrow in smaller, selector-backed text and opens
     * EntityTagClickListener. Otherwise it shows the plain name and has no click handler. A null
     * or empty list hides the row.
     */
    private void bindTags(boolean showSelectIcon, List<EntityProductDetailBean.ResultBean.EntityTag> list) {
        if (list == null || list.size() <= 0) {
            mainBinding.tagsLayout.setVisibility(View.GONE);
        } else {
            mainBinding.tagsLayout.setVisibility(View.VISIBLE);
            mainBinding.tagsContainer.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag entityTag : list) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout tagView = (LinearLayout) View.inflate(ProductDetailXiaoActivity.this, R.layout.layout_text_tag_cps, null);
                layoutParams.gravity = Gravity.CENTER;
                tagView.setLayoutParams(layoutParams);
                TextView tagText = (TextView) tagView.findViewById(R.id.tv_tag);
                tagText.setTextColor(ResourceHelper.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(tagView, true, 5, 5, 0, 0);
                if (showSelectIcon) {
                    tagText.setText(entityTag.getTitle() + "  >");
                    tagText.setTextSize(11);
                    tagText.setBackgroundResource(R.drawable.selector_group_tag);
                    tagText.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.practice_no_foucs_text));
                } else {
                    tagText.setText(entityTag.getName());
                }
                if (showSelectIcon) {
                    tagView.setOnClickListener(new EntityTagClickListener(this, entityTag));
                }
                mainBinding.tagsContainer.addView(tagView);

            }
        }
    }

    /**
     * AnalyzeLoadCallback receives both this activity and the goods bean to handle the loaded
     * analysis.
     */
    private void loadAnalyzeDetail(GoodsInfoResultBean bean) {
        new AnalyzeLoader().load(new AnalyzeLoadCallback(this, bean));
    }

    /**
     * A grade above 0 shows the stars and the number and records the number in gradeStart; for
     * example, 4.5 shows "4.5". A null entity or a zero grade hides both views and clears the
     * text, but leaves any earlier gradeStart in place.
     */
    private void bindGrade(EntityProductDetailBean.EntityBean entityBean) {
        if (entityBean != null && entityBean.getGrade() > 0.0F) {
            mainBinding.starView.setVisibility(View.VISIBLE);
            mainBinding.starView.setStarMark(entityBean.getGrade());
            mainBinding.tvGrade.setVisibility(View.VISIBLE);
            mainBinding.tvGrade.setText(String.valueOf(entityBean.getGrade()));
            gradeStart = String.valueOf(entityBean.getGrade());
        } else {
            mainBinding.tvGrade.setVisibility(View.GONE);
            mainBinding.tvGrade.setText("");
            mainBinding.starView.setVisibility(View.GONE);
        }
    }

    /**
     * The list starts with refresh and load-more off and a placeholder adapter of type 102.
     * onCommentsLoaded later enables load-more and swaps in commentAdapter. Headers are added in
     * order: hot line, main header, user part.
     */
    private void initListView(RelativeLayout hotView) {
        bindingView.recyclerView.setVisibility(View.VISIBLE);
        commentAdapter = new CommentListAdapter(this, "goods");
        commentAdapter.setLogBean(logThisBean);
        commentAdapter.setProductId(id);
        commentAdapter.setOnItemClickListener(new CommentItemClickListener(this));
        commentAdapter.setOnActionListener(new CommentActionListener(this));
        bindingView.recyclerView.setLoadingMoreView(new MlxxLoadMoreView(this));
        bindingView.recyclerView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
        bindingView.recyclerView.setRefreshEnabled(false);
        bindingView.recyclerView.setLoadMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bindingView.recyclerView.setLayoutManager(layoutManager);
        bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(102, mid, startTime));
        bindingView.recyclerView.addHeaderView(hotView);
        bindingView.recyclerView.addHeaderView(mainBinding.getRoot());
        bindingView.recyclerView.addHeaderView(userBinding.getRoot());
    }

    /**
     * Binds the goods header and picks a layout by data type. Type 12 shows the instruction and
     * ingredient sections through bindXiaoConfig. Type 11 shows instruction and description
     * through bindSpecialConfig, but only on a refresh. Any other value shows the analysis tabs,
     * buy channels, collocation and compare. On a refresh it then asks for comments, using the
     * isHaveSpecs value already set by bindProductDetail.
     */
    private void bindGoodsInfo(EntityProductDetailBean.ResultBean result, GoodsInfoResultBean info, boolean isLoadRefresh) {
        if (info != null && info.getGoods() != null) {
            goodsBean = info.getGoods();
            AppLogger.error("beanGoods: " + goodsBean.toString());
            // A launch with no id takes the goods id here, so later logging and intents use it.
            if (TextUtils.isEmpty(id)) {
                id = String.valueOf(goodsBean.getId());
            }
            bindingView.tvTitle.setText(goodsBean.getTitle());
            if (commentAdapter != null) {
                commentAdapter.setGoodsInfo(info.getGoods().getImageSrc(), info.getGoods().getTitle(), info.getGoods().getMid(),
                        info.getGoods().getAlias(), info.getGoods().getGoodsGroupTag(),
                        info.getGoods().getStandardPriceCapacity());
            }
            String imageLitimgSrc = info.getGoods().getImageLitimgSrc();
            litImageSrc = imageLitimgSrc;
            // A missing small image shows the bundled no-image drawable and leaves isNoImage as it
            // was.
            if (!TextUtils.isEmpty(imageLitimgSrc)) {
                isNoImage = false;
                ImageLoader.load(mainBinding.ivProduct, imageLitimgSrc, 3);
            } else {
                ImageLoader.loadResource(mainBinding.ivProduct, R.drawable.image_product_no);
            }
            mainBinding.ivProduct.setOnClickListener(new ProductImageClickListener(this, imageLitimgSrc, info));
            mainBinding.tvProductTitle.setText(info.getGoods().getTitle());
            if (!TextUtils.isEmpty(info.getGoods().getAlias())) {
                mainBinding.tvAlias.setVisibility(View.VISIBLE);
                mainBinding.tvAlias.setText(info.getGoods().getAlias());
            } else {
                mainBinding.tvAlias.setVisibility(View.GONE);
            }
            // The price shows only when price and capacity are both present and the price is not
            // "0.00". bindGrade runs before this method, so gradeStart decides the prefix. With
            // price "59.00", capacity "30ml" and no grade, the text is "¥59.00/30ml"; with a grade
            // it becomes "  |  ¥59.00/30ml".
            if (!TextUtils.isEmpty(info.getGoods().getPrice()) && !TextUtils.isEmpty(info.getGoods().getCapacity())
                    && !"0.00".equals(info.getGoods().getPrice())) {
                if (TextUtils.isEmpty(gradeStart)) {
                    mainBinding.tvPrice.setText(MessageFormat.format("¥{0}/{1}", info.getGoods().getPrice(),
                            info.getGoods().getCapacity()));
                } else {
                    mainBinding.tvPrice.setText(MessageFormat.format("  |  ¥{0}/{1}", info.getGoods().getPrice(),
                            info.getGoods().getCapacity()));
                }
            } else {
                mainBinding.tvPrice.setText("");
            }
            cpsType = info.getGoods().getCpsType();
            // The comment button gets its handler only now, after initHeaderViews cleared it, so
            // it stays inert until goods are bound.
            bindingView.include.tvComment.setOnClickListener(listener);
            bindRankInfo(goodsBean.getGoodsRankTop());
            // The page log bean is rebuilt with the goods data type so that the page log in
            // onDetailLoaded carries it. The default branch rebuilds it again without that type.
            logThisBean.setPage_id("goods_detail")
                    .setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid)
                    .setGoodsDataType(info.getGoods().getDataType()));
            if (info.getGoods().getDataType() == 12) {
                mainBinding.analysisLayout.setVisibility(View.GONE);
                mainBinding.instructionLayout.setVisibility(View.VISIBLE);
                userBinding.xiaoInfoLayout.setVisibility(View.VISIBLE);
                userBinding.collocationSection.setVisibility(View.GONE);
                userBinding.compareSection.setVisibility(View.GONE);
                bindingView.include.tvCollect.setVisibility(View.GONE);
                userBinding.ingredientsLayout.setVisibility(View.VISIBLE);
                userBinding.tvDescriptionTip.setVisibility(View.GONE);
                userBinding.tvDescription.setVisibility(View.GONE);
                userBinding.packagingLayout.setVisibility(View.GONE);
                userBinding.recordLayout.setVisibility(View.GONE);
                bindXiaoConfig(info.getGoods(), info.getXiao_config(), info.getArticleList());
            } else if (info.getGoods().getDataType() == 11) {
                if (isLoadRefresh) {
                    mainBinding.analysisLayout.setVisibility(View.GONE);
                    mainBinding.instructionLayout.setVisibility(View.VISIBLE);
                    userBinding.xiaoInfoLayout.setVisibility(View.VISIBLE);
                    userBinding.collocationSection.setVisibility(View.GONE);
                    userBinding.compareSection.setVisibility(View.GONE);
                    bindingView.include.tvCollect.setVisibility(View.GONE);
                    userBinding.ingredientsLayout.setVisibility(View.GONE);
                    userBinding.tvDescriptionTip.setVisibility(View.VISIBLE);
                    userBinding.tvDescription.setVisibility(View.VISIBLE);
                    userBinding.packagingLayout.setVerticalGravity(0);
                    userBinding.recordLayout.setVerticalGravity(0);
                    bindSpecialConfig(info.getGoods(), info.getXie_config(), info.getArticleList(), info.getXieSpecialConfig());
                }
            } else {
                logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
                mainBinding.analysisLayout.setVisibility(View.VISIBLE);
                mainBinding.instructionLayout.setVisibility(View.GONE);
                userBinding.xiaoInfoLayout.setVisibility(View.GONE);
                userBinding.collocationSection.setVisibility(View.VISIBLE);
                userBinding.compareSection.setVisibility(View.VISIBLE);
                bindingView.include.tvCollect.setVisibility(View.VISIBLE);
                bindingView.include.tvCollect.setOnClickListener(listener);
                // initFragments needs cpsType, which was copied from the goods a few lines above.
                initFragments();
                // Relies on result being non-null, which onDetailLoaded ensures. Buy channels
                // appear only when the ad block has at least one channel.
                EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps = result.getEntityAdCps();
                if (entityAdCps != null && entityAdCps.getEntityAdCpsChannel() != null
                        && entityAdCps.getEntityAdCpsChannel().size() > 0) {
                    bindCpsChannels(entityAdCps.getId(), entityAdCps.getEntityAdCpsChannel());
                }
                bindCollocationTag(result.getCollocationTager());
                bindCollocation(result.getCollocation());
                bindCompare(result.getCompare());
            }
        }
        // Runs for every data type, and even when no goods were bound, as long as this is a
        // refresh.
        if (isLoadRefresh) {
            presenter.loadComments(isHaveSpecs, page, isLoadRefresh);
        }
    }

    /**
     * Needs both loaded goods and a share bean. The share-comment request subscribes on the io
     * scheduler and delivers on the main thread, where ShareCommentSubscriber handles the result.
     * The subscription is registered with the others.
     */
    private void shareComment(ShareCommentBean shareBean) {
        if (goodsBean == null) {
            return;
        }
        if (shareBean == null) {
            return;
        }
        startProgressDialog();

        Subscription disposable = CommentApi.getService().getShareComment(shareBean.getCommentId()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShareCommentSubscriber(this, shareBean));

        addSubscription(disposable);
    }


    /**
     * Maps a state string, from the detail response or a tab fragment, to one logging event. A
     * null string becomes an empty one first, because switching on a null String throws
     * NullPointerException. Unknown strings log nothing.
     */
    private void logCommentAction(String stateComment, final CommentHotListBean action) {
        switch (stateComment == null ? "" : stateComment) {
            case "go_beian":
                AliyunLogger.logSimpleEvent(logThisBean, logBeforeBean, "20190610|83", new AliParBean().setE_key("goods_detail_record"));
                break;
            case "go_play_composition":
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|71", new AliParBean().setE_key("goods_detail_ingdou"), "ingredient_list_explain", null);
                break;
            case "go_jiucuo":
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|80", new AliParBean().setE_key("goods_detail_error"), "goods_error", null);
                break;
            case "go_comment_jubao":
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|88", new AliParBean().setE_key("good_comment_report"), "comment_report_page", new AliParBean().setCommentid(action.getReportId()));
                break;
            case "go_composition":
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|70", new AliParBean().setE_key("goods_detail_ingall"), "ingredient_list", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_all_composition":
                AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|81", new AliParBean().setE_key("goods_detail_more_ingall"), "ingredient_list", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_comment_reply":
                // The reply case logs only when a comment bean is present, and the user case below
                // also requires its user info.
                if (action != null) {
                    AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|87", new AliParBean().setE_key("good_comment_reply"), "reply_detail", new AliParBean().setCommentid(action.getId()).setCommenttype("goods"));
                }
                break;
            case "go_like_two":
                // select_type is the comment's like state plus one, sent as text; for example, 0
                // becomes "1".
                AliyunLogger.logSimpleEvent(logThisBean, logBeforeBean, "20190610|86", new AliParBean().setE_key("good_comment_like2").setSelect_type((action.getIsLike() + 1) + ""));
                break;
            case "go_like_one":
                AliyunLogger.logSimpleEvent(logThisBean, logBeforeBean, "20190610|85", new AliParBean().setE_key("good_comment_like1").setSelect_type((action.getIsLike() + 1) + ""));
                break;
            case "go_kol":
                if (action != null && action.getUserInfo() != null) {
                    AliyunLogger.logEvent(logThisBean, logBeforeBean, "20190610|84", new AliParBean().setE_key("goods_detail_KOLuser"), "user", new AliParBean().setUserid(action.getUserInfo().getId()));
                }
                break;
        }

    }


    /**
     * Lets the presenter register its subscriptions with this activity's tracking.
     */
    @Override
    public void addDisposable(Subscription subscribe) {
        addSubscription(subscribe);
    }

    /**
     * Binds the brand logo, entity tags, specs and skin match. It reads goodsInfo, so
     * onDetailLoaded assigns that first. It also sets isHaveSpecs, which the comment load and the
     * tag panel depend on later.
     */
    private void bindProductDetail(EntityProductDetailBean.ResultBean result) {
        EntityProductDetailBean.ResultBean.BrandsBean brandBean = result.getBrands();

        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = result.getEntityTag();

        final List<String> goodsGroupTagNames = goodsInfo.getGoodsGroupTagName();
        // The brand logo needs a non-null brand with a non-zero id and an image. It is loaded at
        // 40 by 29 and opens BrandClickListener.
        if (brandBean == null || brandBean.getId() == 0 || TextUtils.isEmpty(brandBean.getImgSrc())) {
            mainBinding.ivBrand.setVisibility(View.GONE);
        } else {
            mainBinding.ivBrand.setVisibility(View.VISIBLE);
            ImageLoader.loadSized(mainBinding.ivBrand, brandBean.getImgSrc(), 40, 29, 1);
            mainBinding.ivBrand.setOnClickListener(new BrandClickListener(this, brandBean));
        }

        bindTags(false,entityTags);

        // Specs count only with two or more group tag names. With one or none, the goods' group
        // tag is blanked, so the comment screens receive an empty spec. The specs row gets a click
        // handler only when the goods carry a group tag.
        if (goodsGroupTagNames != null && goodsGroupTagNames.size() > 1) {
            isHaveSpecs = true;
            mainBinding.specsLayout.setVisibility(View.VISIBLE);
            if (goodsInfo != null && goodsInfo.getGoods() != null && !TextUtils.isEmpty(goodsInfo.getGoods().getGoodsGroupTag())) {
                String goodsGroupTag = goodsInfo.getGoods().getGoodsGroupTag();
                mainBinding.tvSpecs.setText(goodsGroupTag);
                mainBinding.specsLayout.setOnClickListener(new SpecsClickListener(this, goodsGroupTagNames));
            }
        } else {
            if (goodsInfo != null && goodsInfo.getGoods() != null) {
                goodsInfo.getGoods().setGoodsGroupTag("");
            }
            mainBinding.specsLayout.setVisibility(View.GONE);
        }

        String comment = result.getComment();
        // Without a match string, a user who has done the skin test sees no match box, and anyone
        // else sees the prompt to take the test.
        if (TextUtils.isEmpty(comment)) {
            if (LoginChecker.hasSkinTest(false)) {
                mainBinding.skinMatchLayout.setVisibility(View.GONE);
            } else {
                mainBinding.skinMatchLayout.setVisibility(View.VISIBLE);
                mainBinding.tvSkinMatch.setText("测试肤质");
                mainBinding.tvSkinMatchLabel.setText("看匹配度");
                mainBinding.tvSkinMatch.setTextSize(12.0f);
            }
        } else {
            mainBinding.skinMatchLayout.setVisibility(View.VISIBLE);
            // The match string is parsed up to its first "%": "87.6%" gives 87.6, which rounds to
            // 88 and shows as "88%". A result of 100 is shown as 99. A string without "%" makes
            // indexOf return -1, substring throws, and the catch shows the test prompt instead.
            try {
                int index = comment.indexOf("%");

                Double aDouble = Double.valueOf(comment.substring(0, index));
                if (aDouble != null) {
                    int sum = (int) Math.round(aDouble);
                    if (sum == 100) {
                        sum = 99;
                    }
                    String sum_ = String.valueOf(sum).replace(".0", "");
                    mainBinding.tvSkinMatch.setText(String.format("%s%%", sum_));
                    mainBinding.tvSkinMatchLabel.setText("肤质匹配");

                } else {
                    mainBinding.tvSkinMatch.setText("测试肤质");
                    mainBinding.tvSkinMatchLabel.setText("看匹配度");
                    mainBinding.tvSkinMatch.setTextSize(12.0f);
                }
            } catch (Exception e) {
                mainBinding.tvSkinMatch.setText("测试肤质");
                mainBinding.tvSkinMatchLabel.setText("看匹配度");
                mainBinding.tvSkinMatch.setTextSize(12.0f);
            }

        }

        // Only a visible match box gets a click handler.
        if (mainBinding.skinMatchLayout.getVisibility() == View.VISIBLE) {
            mainBinding.skinMatchLayout.setOnClickListener(new SkinMatchClickListener(this));
        }
    }

    /**
     * Used for data type 11. It hides the tag image and builds up to two tags from the special
     * config. It then binds articles and, when the config exists, the usage, standards,
     * description, packaging and record rows.
     */
    private void bindSpecialConfig(GoodsInfoResultBean.GoodsBean goodsBean, XieConfigBean xieConfigBean, List<TagArticleListItemBean> tagArticleListBeans, XieSpecialConfigBean xieSpecialConfigBeans) {
        mainBinding.ivTagImage.setVisibility(View.GONE);
        ArrayList<EntityProductDetailBean.ResultBean.EntityTag> tags = new ArrayList<>();
        // A reuse value of 1 or 2 retitles the config's own tag object before adding it; any other
        // positive value adds the tag with its existing title. The breathing-valve tag below
        // follows the same rule.
        if (goodsBean.getIsCanReused() > 0 && xieSpecialConfigBeans != null && xieSpecialConfigBeans.getIsCanReused() != null) {
            EntityProductDetailBean.ResultBean.EntityTag tag = xieSpecialConfigBeans.getIsCanReused();
            if (goodsBean.getIsCanReused() == 1) {
                tag.setTitle("一定条件可重复使用");
            } else if (goodsBean.getIsCanReused() == 2) {
                tag.setTitle("不建议重复使用");
            }
            tags.add(tag);
        }

        if (goodsBean.getHaveBreathingValve() > 0 && xieSpecialConfigBeans != null && xieSpecialConfigBeans.getHaveBreathingValve() != null) {
            EntityProductDetailBean.ResultBean.EntityTag tag = xieSpecialConfigBeans.getHaveBreathingValve();
            if (goodsBean.getHaveBreathingValve() == 1) {
                tag.setTitle("有呼吸阀");
            } else if (goodsBean.getHaveBreathingValve() == 2) {
                tag.setTitle("无呼吸阀");
            }
            tags.add(tag);
        }
        if (tags.size() > 0) {
            bindTags(true, tags);
        }


        bindArticleList(tagArticleListBeans);
        if (xieConfigBean != null) {
            bindPair(mainBinding.tvUsageTip, mainBinding.tvUsage, xieConfigBean.getSdaUsage(), goodsBean.getSdaUsage());
            // The standards row gets an arrow and a click handler only when the special config has
            // a standards tag. With no standards text on the goods, the row and the precautions
            // text are hidden.
            if (!TextUtils.isEmpty(goodsBean.getSdaStandardsRegulationsInfos())) {

                if (xieSpecialConfigBeans != null && xieSpecialConfigBeans.getSdaStandardsRegulationsInfos() != null) {
                    EntityProductDetailBean.ResultBean.EntityTag tag = xieSpecialConfigBeans.getSdaStandardsRegulationsInfos();
                    mainBinding.ivStandardsMore.setVisibility(View.VISIBLE);
                    mainBinding.standardsLayout.setOnClickListener(new StandardsClickListener(this, tag));
                } else {
                    mainBinding.standardsLayout.setOnClickListener(null);
                    mainBinding.ivStandardsMore.setVisibility(View.GONE);
                }
                bindPair(mainBinding.tvPrecautionsTip, mainBinding.tvPrecautions, xieConfigBean.getSdaStandardsRegulationsInfos(), goodsBean.getSdaStandardsRegulationsInfos());
            } else {
                mainBinding.standardsLayout.setVisibility(View.GONE);
                mainBinding.tvPrecautions.setVisibility(View.GONE);
            }
            bindPair(userBinding.tvDescriptionTip, userBinding.tvDescription, xieConfigBean.getDescription(), goodsBean.getDescription());

            bindXieConfig(goodsBean, xieConfigBean);
        }
    }

    /**
     * Same extras as start: analysis on, no comment scroll, source page 0.
     */
    public static void startAnalyze(Context context, String mid, String id, AliyunLogBean logBean) {
        launch(context, mid, id, false, true, 0, logBean);
    }

    /**
     * Analysis off. When isComment is true, each first comment page scrolls to the comments.
     */
    public static void startWithComment(Context context, String mid, String id, boolean isComment, AliyunLogBean logBean) {
        launch(context, mid, id, isComment, false, 0, logBean);
    }

    /**
     * Analysis off. fromPageId reaches the buy-channel adapter and the share info.
     */
    public static void startFromPage(Context context, String mid, String id, int fromPageId, AliyunLogBean logBean) {
        launch(context, mid, id, false, false, fromPageId, logBean);
    }

    /**
     * The packaging row shows when any of shelf life, storage conditions or model pack is present,
     * using the config's label. The record row shows when an approval, a non-zero approval date, a
     * registration validity or joined enterprise info is present. Each row's click handler
     * receives both beans.
     */
    private void bindXieConfig(GoodsInfoResultBean.GoodsBean goodsBean, XieConfigBean xieConfigBean) {

        if (TextUtils.isEmpty(goodsBean.getSdaShelfLife()) && TextUtils.isEmpty(goodsBean.getSdaStorageConditions()) && TextUtils.isEmpty(goodsBean.getModelPack())) {
            userBinding.packagingLayout.setVisibility(View.GONE);
        } else {
            userBinding.packagingLayout.setVisibility(View.VISIBLE);
            userBinding.tvPackaging.setText(xieConfigBean.getPackagingAndShelfLife());
            userBinding.packagingLayout.setOnClickListener(new PackagingClickListener(this, goodsBean, xieConfigBean));

        }
        if (TextUtils.isEmpty(goodsBean.getApproval()) && goodsBean.getSdaApprovalDate()==0 && TextUtils.isEmpty(goodsBean.getSdaRegisteredValidity()) && TextUtils.isEmpty(ListHelper.join(goodsBean.getSdaProductionEnterpriseInfos()))) {
            userBinding.recordLayout.setVisibility(View.GONE);
        } else {
            userBinding.recordLayout.setVisibility(View.VISIBLE);
            userBinding.tvRecord.setText(xieConfigBean.getRecordInformation());
            userBinding.recordLayout.setOnClickListener(new RecordInfoClickListener(this, goodsBean, xieConfigBean));
        }
    }

    /**
     * Used for data type 12. It returns early without touching any view when either bean is null.
     * The tag image shows only when the config has an image and novelCoronavirus is exactly 1; the
     * null check comes first, so the comparison never unboxes null.
     */
    private void bindXiaoConfig(GoodsInfoResultBean.GoodsBean goodsBean, XiaoConfigBean xiaoConfigBean, List<TagArticleListItemBean> tagArticleListBeans) {
        if (goodsBean == null || xiaoConfigBean == null) {
            return;
        }
        Integer novelCoronavirus = goodsBean.getNovelCoronavirus();
        if (TextUtils.isEmpty(xiaoConfigBean.getTagImageSrc()) || novelCoronavirus == null || novelCoronavirus != 1) {
            mainBinding.ivTagImage.setVisibility(View.GONE);
        } else {
            mainBinding.ivTagImage.setVisibility(View.VISIBLE);
            ImageLoader.load(mainBinding.ivTagImage, xiaoConfigBean.getTagImageSrc(), 3);
            mainBinding.ivTagImage.setOnClickListener(new TagImageClickListener(this, xiaoConfigBean));
        }
        bindPair(mainBinding.tvUsageTip, mainBinding.tvUsage, xiaoConfigBean.getSdaUsage(), goodsBean.getSdaUsage());
        bindPair(mainBinding.tvPrecautionsTip, mainBinding.tvPrecautions, xiaoConfigBean.getSdaPrecautions(), goodsBean.getSdaPrecautions());

        bindXiaoIngredients(goodsBean, xiaoConfigBean);
        bindArticleList(tagArticleListBeans);
    }

    /**
     * Shows up to three tabs over one shared content view. The first non-empty value among active
     * ingredients, main ingredients and description fills the content and selects its tab, because
     * later tabs fill it only while it is still empty. For example, with no active ingredients but
     * both others present, main ingredients show with tab 1 selected, and the description tab
     * stays visible but grey.
     */
    private void bindXiaoIngredients(GoodsInfoResultBean.GoodsBean goodsBean, XiaoConfigBean xiaoConfigBean) {
        if (TextUtils.isEmpty(goodsBean.getActiveIngredients()) && TextUtils.isEmpty(goodsBean.getMainIngredients()) && TextUtils.isEmpty(goodsBean.getDescription())) {
            userBinding.ingredientsLayout.setVisibility(View.GONE);
        } else {
            userBinding.ingredientsLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(goodsBean.getActiveIngredients())) {
                userBinding.tvActiveIngredientsTab.setVisibility(View.GONE);
            } else {
                userBinding.tvIngredientContent.setText(goodsBean.getActiveIngredients());
                userBinding.tvActiveIngredientsTab.setText(xiaoConfigBean.getActiveIngredients());
                userBinding.tvActiveIngredientsTab.setVisibility(View.VISIBLE);
                selectTabIcon(0);
                userBinding.tvActiveIngredientsTab.setOnClickListener(new ActiveIngredientsClickListener(this, goodsBean));
            }

            if (TextUtils.isEmpty(goodsBean.getMainIngredients())) {
                userBinding.tvMainIngredientsTab.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(userBinding.tvIngredientContent.getText().toString())) {
                    userBinding.tvIngredientContent.setText(goodsBean.getMainIngredients());
                    selectTabIcon(1);
                }
                userBinding.tvMainIngredientsTab.setText(xiaoConfigBean.getMainIngredients());
                userBinding.tvMainIngredientsTab.setVisibility(View.VISIBLE);
                userBinding.tvMainIngredientsTab.setOnClickListener(new MainIngredientsClickListener(this, goodsBean));
            }

            if (TextUtils.isEmpty(goodsBean.getDescription())) {
                userBinding.tvDescriptionTab.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(userBinding.tvIngredientContent.getText().toString())) {
                    userBinding.tvIngredientContent.setText(goodsBean.getDescription());
                    selectTabIcon(2);
                }
                userBinding.tvDescriptionTab.setText(xiaoConfigBean.getDescription());
                userBinding.tvDescriptionTab.setVisibility(View.VISIBLE);
                userBinding.tvDescriptionTab.setOnClickListener(new DescriptionClickListener(this, goodsBean));
            }
        }
    }


    /**
     * Shows a label and value together only when the value is non-empty. A tip without content
     * hides both, so no label is left standing alone.
     */
    private void bindPair(TextView left, TextView right, String tip, String content) {
        if (!TextUtils.isEmpty(content)) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setText(tip);
            right.setText(content);
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler is set before the null check, so it receives null when there is no rank,
     * while the row is hidden. The label fills the formatted list time, the category name and the
     * position into the MessageFormat pattern.
     */
    private void bindRankInfo(final GoodsInfoResultBean.GoodsBean.GoodsRankBean rankBean) {
        mainBinding.rankLayout.setOnClickListener(new RankClickListener(this, rankBean));
        if (rankBean == null) {
            mainBinding.rankLayout.setVisibility(View.GONE);
        } else {
            mainBinding.rankLayout.setVisibility(View.VISIBLE);
            String rankText = "入选{0}{1}榜第{2}名";
            rankText = MessageFormat.format(rankText, DateFormatUtils.formatListTime(rankBean.getListTime()), rankBean.getCategoryName(), rankBean.getSortNum());
            mainBinding.tvRank.setText(rankText);
        }
    }


    /**
     * Shows at most five buy channels in a vertical list. With eight channels, subList(0, 5)
     * passes the first five as a view of the original list. The adapter also gets the goods id and
     * the source page id.
     */
    public void bindCpsChannels(long ownerId, List<CpsChannelBean> bindCpsChannelList) {
        mainBinding.cpsLayout.setVisibility(View.VISIBLE);
        mainBinding.rvCpsChannel.setVisibility(View.VISIBLE);
        CpsHorizontalAdapter adapter = new CpsHorizontalAdapter(this, ownerId);
        adapter.setBean(logThisBean);

        adapter.setOnChannelClickListener(new CpsChannelClickListener(this));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mainBinding.rvCpsChannel.setLayoutManager(manager);

        adapter.setGoodsInfo(id, fromPageId);

        if (bindCpsChannelList.size() > 5) {
            List<CpsChannelBean> children = bindCpsChannelList.subList(0, 5);
            adapter.addAll(children);
        } else {
            adapter.addAll(bindCpsChannelList);
        }
        mainBinding.rvCpsChannel.setAdapter(adapter);
    }


    /**
     * Entry point for detail data; a null result is ignored. Analysis is reported once and the
     * flag cleared, so later refreshes do not report again. The entity info and entity strings go
     * through JsonCodec.decrypt and are parsed; empty or unparsable info shows the error view. The
     * binding order is fixed: goodsInfo, product detail (sets isHaveSpecs), analysis, grade (sets
     * gradeStart), goods info (uses both), then the page log and the state-string log.
     */
    @Override
    public void onDetailLoaded(boolean isLoadRefresh, EntityProductDetailBean.ResultBean resultBean) {

        if (resultBean != null) {
            if (isAnalyze) {
                AnalyzeHelper.report(analyzeDetail, "goods_detail");
                isAnalyze = false;
            }

            String entityInfoString = "";
            String entityString = "";
            if (!TextUtils.isEmpty(resultBean.getEntityInfoString())) {
                entityInfoString = JsonCodec.decrypt(resultBean.getEntityInfoString());
                entityString = JsonCodec.decrypt(resultBean.getEntityString());

                GoodsInfoResultBean resultBeans = JsonCodec.fromJson(entityInfoString, GoodsInfoResultBean.class);
                if (resultBeans != null) {
                    goodsInfo = resultBeans;


                    bindProductDetail(resultBean);
                    loadAnalyzeDetail(goodsInfo);

                    // A failed entity parse only hides the grade; the rest of the page still
                    // binds.
                    try {
                        EntityProductDetailBean.EntityBean entityBean = JsonCodec.fromJson(entityString, EntityProductDetailBean.EntityBean.class);
                        bindGrade(entityBean);
                    } catch (Exception e) {
                        bindGrade((EntityProductDetailBean.EntityBean) null);
                        AppLogger.error(e.getMessage());
                    }

                    bindGoodsInfo(resultBean, goodsInfo, isLoadRefresh);
                    AliyunLogger.logPage(logThisBean, logBeforeBean);
                    logCommentAction(resultBean.getStateComment(), resultBean.getAction());
                } else {
                    showError();
                }
            } else {
                showError();
            }
        }
    }

    /**
     * On page 1, load-more is enabled and the no-rows case handled. With no result at all, or no
     * featured comments, it shows the empty placeholder of type 13 and disables load-more. With
     * featured comments only, those become the list and total is their count. Either way it ends
     * loading and returns. On later pages, an empty result just ends loading.
     */
    @Override
    public void onCommentsLoaded(boolean isLoadRefresh, NewProductCommentBean newProductCommentBean) {
        if (page == 1) {
            bindingView.recyclerView.setLoadMoreEnabled(true);
            if (newProductCommentBean == null || newProductCommentBean.getResult() == null || newProductCommentBean.getResult().getList() == null || newProductCommentBean.getResult().getList().size() <= 0) {
                if (newProductCommentBean == null || newProductCommentBean.getResult() == null) {
                    userBinding.tvCommentCount.setText("评论");
                    bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                    bindingView.recyclerView.setLoadMoreEnabled(false);
                } else {
                    if (isHaveSpecs) {
                        if (newProductCommentBean.getResult().getDoyenList() != null && newProductCommentBean.getResult().getDoyenList().size() > 0) {
                            commentAdapter.addAll(newProductCommentBean.getResult().getDoyenList());
                            bindingView.recyclerView.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            total = newProductCommentBean.getResult().getDoyenList().size();
                            userBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
                        } else {
                            userBinding.tvCommentCount.setText("评论");
                            bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                            bindingView.recyclerView.setLoadMoreEnabled(false);
                        }
                    } else {
                        if (newProductCommentBean.getResult().getDoyen() != null) {
                            commentAdapter.add(newProductCommentBean.getResult().getDoyen());
                            bindingView.recyclerView.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            total = 1;
                            userBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
                        } else {
                            userBinding.tvCommentCount.setText("评论");
                            bindingView.recyclerView.setAdapter(ListPlaceholderFactory.create(13, mid, startTime));
                            bindingView.recyclerView.setLoadMoreEnabled(false);
                        }
                    }

                }
                bindingView.recyclerView.loadMoreComplete();
                bindingView.recyclerView.loadMoreEnd();
                return;

            }
            // The total combines the server total with the featured comments. With specs, a total
            // of 40 plus two featured entries gives 42; without specs, a single featured comment
            // gives 41.
            total = newProductCommentBean.getResult().getTotal();
            if (isHaveSpecs) {
                if (newProductCommentBean.getResult().getDoyenList() != null && newProductCommentBean.getResult().getDoyenList().size() > 0) {
                    total = total + newProductCommentBean.getResult().getDoyenList().size();
                }
            } else {
                if (newProductCommentBean.getResult().getDoyen() != null) {
                    total++;
                }
            }
            userBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
            showCommentTagsPanel();
            // On a refresh the adapter is cleared before the merged list below is added, so rows
            // are not duplicated.
            if (isLoadRefresh) {
                commentAdapter.clear();
            }
        } else {
            if (newProductCommentBean == null || newProductCommentBean.getResult() == null || newProductCommentBean.getResult().getList() == null || newProductCommentBean.getResult().getList().size() == 0) {
                bindingView.recyclerView.loadMoreEnd();
                return;
            }
        }


        // A page-1 refresh merges the featured list, or the single featured comment, with the
        // normal list through the adapter's merge helpers. Later pages append their rows as they
        // come.
        if (page == 1 && newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getList() != null && isLoadRefresh) {
            if (isHaveSpecs) {
                commentAdapter.addAll(commentAdapter.mergeDoyenList(newProductCommentBean.getResult().getDoyenList(), newProductCommentBean.getResult().getList()));
            } else {
                commentAdapter.addAll(commentAdapter.mergeDoyen(newProductCommentBean.getResult().getDoyen(), newProductCommentBean.getResult().getList()));
            }
        }
        if (page > 1) {
            commentAdapter.addAll(newProductCommentBean.getResult().getList());
        }

        // The placeholder adapter is replaced only once; later loads only notify the existing
        // adapter.
        if (isFirst && isLoadRefresh) {
            bindingView.recyclerView.setAdapter(commentAdapter);
            isFirst = false;
        }
        commentAdapter.notifyDataSetChanged();
        bindingView.recyclerView.loadMoreComplete();

        if (isComment && page == 1) {
            scrollToPosition(0);
        }

        scrollToTopIfPending();
    }

    /**
     * The "more" view always gets the shared listener. The tag text appears only when a
     * collocation tag exists; otherwise its visibility is left untouched.
     */
    private void bindCollocationTag(EntityProductDetailBean.ResultBean.CollocationTagerBean collocationTagerBean) {
        userBinding.collocationMore.setOnClickListener(listener);


        if (collocationTagerBean != null) {
            userBinding.tvCollocationTag.setVisibility(View.VISIBLE);
            userBinding.tvCollocationTag.setText(collocationTagerBean.getCollocationTitle());
            userBinding.tvCollocationTag.setOnClickListener(new CollocationTagClickListener(this, collocationTagerBean));
        }

    }

    /**
     * Writes exactly the extras that getIntentData reads. The log bean is read back with
     * getSerializableExtra.
     */
    public static void launch(Context context, String mid, String id, boolean isComment, boolean isAnalyze, int fromPageId, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductDetailXiaoActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isComment);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", logBean);


        context.startActivity(intent);
    }

    /**
     * A plain start still turns analysis on.
     */
    public static void start(Context context, String mid, String id, AliyunLogBean logBean) {
        launch(context, mid, id, false, true, 0, logBean);
    }

    /**
     * This and the two helpers below also keep analysis on, differing only in isComment and
     * fromPageId.
     */
    public static void startAnalyzeWithComment(Context context, String mid, String id, boolean isComment, AliyunLogBean logBean) {
        launch(context, mid, id, isComment, true, 0, logBean);
    }

    public static void startAnalyzeWithCommentFromPage(Context context, String mid, String id, boolean isComment, int fromPageId, AliyunLogBean logBean) {
        launch(context, mid, id, isComment, true, fromPageId, logBean);
    }

    public static void startAnalyzeFromPage(Context context, String mid, String id, int fromPageId, AliyunLogBean logBean) {
        launch(context, mid, id, false, true, fromPageId, logBean);
    }


    /**
     * Fills the share dialog only if showShareDialog has already built it; otherwise the share
     * info is dropped.
     */
    @Override
    public void shareGoods(ShareInfoBean shareInfoBean) {
        if (shareDialog != null) {
            shareDialog.setShareInfo(shareInfoBean, "Share_Merchandise", 0, id, fromPageId);
        }
    }


    /**
     * The presenter's empty-state signal produces no change on this screen.
     */
    @Override
    public void onEmptyState() {

    }

}
