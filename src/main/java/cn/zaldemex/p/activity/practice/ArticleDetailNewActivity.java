/*
 * Shows one article: a RecyclerView whose header views hold a cover and title block and a WebView
 * that renders the article HTML, followed by a paged comment list. onCreate reads the intent
 * extras, builds the list and its headers, subscribes to RxBus events and asks CommentPresenter to
 * load the article. The presenter answers through the ArticleDetailView callbacks
 * (showArticleDetail, showCommentNum, showHotCommentView, showNewCommentView, showNoCommentView),
 * which fill the headers and the adapter. The loading skeleton stays up until the page reports
 * progress 100 and the first comment result has arrived; isWebLoaded, isCommentLoaded and
 * needsDelayedInit track this. Collect, comment, share, report and tag actions log events through
 * AliyunLogger with secondLogBean and the caller's logBean, and fullscreen WebView video uses the
 * BoxFragmentListener callbacks.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityArticleDetailNewBinding;
import cn.zaldemex.p.databinding.HeaderviewArticleImageBinding;
import cn.zaldemex.p.databinding.HeaderviewFindDetailNewBinding;
import cn.zaldemex.p.databinding.LayoutEmptyNoCommentBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.callback.view.ArticleDetailView;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentTagsBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.presenter.CommentPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AnalyticsUtils.AliyunLogger;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.view.MlxxLoadMoreView;
import cn.zaldemex.p.view.web.BoxFragmentListener;
import cn.zaldemex.p.view.web.BoxWebChromeClient;
import cn.zaldemex.p.view.web.BoxWebViewClient;
import cn.zaldemex.p.view.webview.config.FullscreenHolder;
import cn.zaldemex.p.view.webview.config.JsBridge;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import rx.Subscriber;

/**
 * 文章详情
 */
public class ArticleDetailNewActivity extends BaseLoadActivity<ActivityArticleDetailNewBinding> implements ArticleDetailView, BoxFragmentListener {


  //广告url
  private String adUrl;
  /**
   * Created lazily in onResume, and only when adUrl is non-empty; onDestroy releases it and clears
   * the field.
   */
  private AdManager adManager;
  //视频播放全屏
  private FrameLayout fullscreenHolder;
  /**
   * Set by setupWebView, so it stays null until the article arrives; onKeyDown and
   * exitFullscreenVideo check for null before asking it about the fullscreen video view.
   */
  private BoxWebChromeClient chromeClient;

  /**
   * Read from the intent; showArticleDetail clears it after the first report, so a later article
   * delivery (for example after onRetry) does not log the analyze data again.
   */
  private boolean isAnalyze;//是否开启分析检测
  /**
   * Starts as an empty bean, so loadData gets an object even when the screen was not opened
   * through startAnalyze; readIntentExtras replaces it with AnalyticsHelper's value only when
   * isAnalyze is true.
   */
  private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();//分析数据

  /**
   * The user-to-article relation from the last showArticleDetail; its like flag seeds isCollected
   * and the collect button.
   */
  private EntityRelationBean.ResultBean actionBean;//用户与文章之间关系bean

  /**
   * Mirrors the selected state of the collect button; toggleCollect sends the opposite of this
   * value and flips it only after the server answers with ret 0.
   */
  private boolean isCollected;//是否已收藏
  /**
   * The article id taken from the loaded entity; comment paging, collecting, reporting, updating a
   * comment and sharing all use this value. It is 0 until showArticleDetail runs.
   */
  private int id;//文章Id


  /**
   * mid and articleId are the keys passed to loadData; readIntentExtras turns a missing or zero
   * "id" extra into a null articleId.
   */
  private String mid;//文章mid
  private Integer articleId;//文章id
  /**
   * The last loaded entity; onCommentClicked and the report click read its id, title and image.
   */
  private ActicleEntityDetailBean.ResultBean.EntityBean entity;//文章实体Bean

  /**
   * When true, showArticleDetail starts a share (channel 2, scene 3) as soon as the entity
   * arrives.
   */
  private boolean isShare = false;//打开后是否直接分享

  //评论加载后是否滚动到评论区
  private boolean shouldScrollToComment = false;
  //评论与webview都加载完成后才显示内容
  private boolean isCommentLoaded = false;
  /**
   * isWebLoaded and isCommentLoaded are the two halves of the gate checked by tryRunDelayedInit.
   * needsDelayedInit makes that gate fire at most once per screen.
   */
  private boolean isWebLoaded = false;
  private boolean needsDelayedInit = true;




  /**
   * Kept in a field because the scroll listener reads the first visible position and
   * scrollToCommentIfNeeded scrolls through it.
   */
  private LinearLayoutManager layoutManager;

  //滚动距离(用于标题栏透明度)
  private int scrollY;

  //是否为代码触发的滚动
  private boolean isAutoScrolling = false;

  /**
   * The count shown on the collect button. It is seeded from the entity and then adjusted locally
   * by one on each successful toggle, never below 0.
   */
  private Integer likeNum = 0;//被收藏的数量

  private boolean isHeaderShown = false;

  /**
   * True when the server reports stateComment 0. It chooses between the new-comment screen and the
   * update-confirm dialog, and becomes false once RxBus reports a refresh after posting.
   */
  private boolean canComment;//是否还未评论过

  /**
   * The adapter is cleared and nulled in onDestroy. commentPresenter is created in onCreate before
   * loadData and drives paging through getPage/setPage and getCommentType/setCommentType.
   */
  private CommentAdapter commentAdapter;
  private CommentPresenter commentPresenter;//评论presenter

  /* binding模块 */
  private HeaderviewFindDetailNewBinding detailHeaderBinding;//文章正文header
  /**
   * Holds the cover, title, read count and author row. detailHeaderBinding holds the WebView,
   * tags, comment tabs, share icons and the KOL block.
   */
  private HeaderviewArticleImageBinding headerImageBinding;//文章图片header

  /**
   * The order matters. readIntentExtras must run before loadData, which receives mid, articleId
   * and analyzeDetail. initRecyclerView must run before any presenter callback, because those
   * callbacks write into detailHeaderBinding and commentAdapter.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_detail_new);
    initStatusBar();//初始化沉浸式状态栏
    setTitle("");

    //1.读取携带的基本数据
    readIntentExtras();

    //2.布局+View层面的状态初始化
    initRecyclerView();
    //初始化RxBus
    registerRxBus();
    //初始化comment-presenter
    commentPresenter = new CommentPresenter(this);

    //3.加载数据
    commentPresenter.loadData(mid, articleId, analyzeDetail);
  }

  /**
   * Left empty; the skeleton is driven by showLoadingView and hideLoading instead.
   */
  @Override
  public void onLoadStart() {

  }

  /**
   * 初始化沉浸式状态栏
   */
  private void initStatusBar(){
    // Makes the status bar transparent with dark icons, so the content draws under it; that is why
    // the back and share buttons get a top padding equal to the status bar height.
    ImmersionBar.with(this)
        .transparentStatusBar()
        .navigationBarEnable(true)
        .navigationBarColor(R.color.colorWhite)
        .navigationBarAlpha(0.9f)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  /**
   * 读取基本参数
   */
  private void readIntentExtras() {
    // Without an intent every field keeps its default, so mid is null and articleId stays null
    // when loadData runs.
    if (getIntent() != null) {
      mid = getIntent().getStringExtra("mid");
      isShare = getIntent().getBooleanExtra("isShare", false);
      articleId = getIntent().getIntExtra("id", 0);
      isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
      // getIntExtra falls back to 0 when "id" is missing, and 0 is then passed on as null rather
      // than as an id of 0.
      if (articleId == 0) {
        articleId = null;
      }

      if (isAnalyze) {
        analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
      }

      // Computed from "find_details" and mid; onResume shows an ad only when this is non-empty.
      adUrl = AdManager.getAdUrl("find_details", mid);//广告
      // The caller's log context, stored by every start method under "AliyunLogBean"; it is null
      // when the caller passed null.
      logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");//logBean数据

      // secondLogBean describes this page for every event it logs; at this point page_par holds
      // the intent's articleId, and showArticleDetail later overwrites it with the entity's id.
      secondLogBean.setPage_id("article_detail")
          .setPage_par(new AliParBean().setArticleid(articleId)
              .setArticlemid(mid));
    }
  }

  /**
   * 加载骨架屏
   */
  @Override
  protected void showLoadingView() {
    // The ViewStub can only be inflated once, so the inflated view is cached in loadingView and
    // reused on later calls.
    if (loadingView == null) {
      ViewStub viewstub = findView(R.id.vs_loading);
      viewstub.setLayoutResource(R.layout.layout_loading_view_article);
      loadingView = viewstub.inflate();
    }


    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);

      // The skeleton also draws under the transparent status bar, so its own back and share icons
      // are pushed down by the same status bar height.
      int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
      View ivBack = loadingView.findViewById(R.id.iv_loading_back);
      View ivShare = loadingView.findViewById(R.id.iv_loading_share);

      ScreenUtils.setPadding(ivBack,false,0,0,statusBarHeight,0);
      ScreenUtils.setPadding(ivShare,false,0,0,statusBarHeight,0);

      // Lets the user leave while the skeleton still covers the real title bar.
      ivBack.setOnClickListener(v -> finish());
    }
  }

  /**
   * 初始化列表
   */
  private void initRecyclerView() {

    //1.初始化Header
    RelativeLayout imageHeader = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);

    // Three header views are stacked above the comments: a plain line header, the image/title
    // header and the article body header with the WebView.
    headerImageBinding = (HeaderviewArticleImageBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_article_image, null, false);//文章图片头部
    detailHeaderBinding = (HeaderviewFindDetailNewBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_find_detail_new, null, false);//文章正文头部

    // Keeps the body header, which contains the WebView, from taking focus; onResume repeats this
    // for the header, the WebView and the list.
    detailHeaderBinding.getRoot().setFocusable(false);
    detailHeaderBinding.getRoot().setFocusableInTouchMode(false);

    //2.配置recyclerView-comment
    commentAdapter = new CommentAdapter(this, "article");
    commentAdapter.setLogBean(secondLogBean);

    // Each load-more request advances the presenter page before fetching, for example from page 1
    // to page 2, and uses the entity id stored by showArticleDetail.
    contentBinding.recyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        int page = commentPresenter.getPage() + 1;
        commentPresenter.setPage(page);
        commentPresenter.loadComments(id);
      }
    });

    // Stays off until showCommentNum enables it, so no later page is requested before the first
    // comment result and the article id exist.
    contentBinding.recyclerView.setLoadMoreEnabled(false);

    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    contentBinding.recyclerView.setLayoutManager(layoutManager);
    contentBinding.recyclerView.setAdapter(commentAdapter);

    // Added in this order, these form the top views counted by getCustomTopItemViewCount, which
    // scrollToCommentIfNeeded uses as the position of the first comment.
    contentBinding.recyclerView.addHeaderView(imageHeader);
    contentBinding.recyclerView.addHeaderView(headerImageBinding.getRoot()); //添加文章头部
    contentBinding.recyclerView.addHeaderView(detailHeaderBinding.getRoot()); //添加文章正文部分

    contentBinding.recyclerView.setLoadingMoreView(new MlxxLoadMoreView(this));

    //标题加粗
    detailHeaderBinding.tvHotComment.getPaint().setFakeBoldText(true);
    detailHeaderBinding.tvNewComment.getPaint().setFakeBoldText(true);

    //添加监听事件
    initAdapterListeners();
    // Must run after the adapter and layout manager exist, because the scroll listener reads
    // layoutManager.
    initView();
  }


  /**
   * 初始化view层面操作
   */
  private void initView() {
    // The title bar starts fully transparent over the cover image and fades in as the list
    // scrolls.
    contentBinding.titleBar.setAlpha(0f);

    //返回键ui
    contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View v) {
        finish();
      }
    });

    //分享按钮-点击
    contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View v) {
        showShareDialog(0);
      }
    });

    //ui变化
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
    // The status bar placeholder view gets exactly the status bar height, with a topMargin of 1.
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
    linearParams.topMargin = 1;
    contentBinding.statusBarView.setLayoutParams(linearParams);
    ScreenUtils.setPadding(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
    ScreenUtils.setPadding(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);

    // RecyclerView gives no absolute scroll offset, so the listener keeps its own running total in
    // scrollY.
    contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling settles with the first item (or nothing, position -1) at the top, the
        // fade state is reset and isAutoScrolling is cleared, so the fade works again after a jump
        // made in code.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= 0) {
          contentBinding.titleBar.setAlpha(0f);

          scrollY = 0;
          isAutoScrolling = false;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Adds each delta and clamps at zero, so overscroll cannot make the total negative.
        scrollY = Math.max(0, scrollY + dy);
        // Maps 0 to 750 px of scroll linearly onto alpha; for example, scrollY 375 gives 0.5. Past
        // 750, or while a code-driven jump is running, the bar is fully opaque with the plain
        // icons.
        if (!isAutoScrolling && Math.abs(scrollY) >= 0 && Math.abs(scrollY) <= 750) {
          float alpha = Math.abs(scrollY) * 1.0f / 750;
          contentBinding.titleBar.setAlpha(alpha);
          // The round icon variants are used while the bar is translucent over the cover image.
          contentBinding.ivShare.setImageResource(R.drawable.icon_title_share_round);
          contentBinding.ivBack.setImageResource(R.drawable.icon_title_back_round);
        } else {
          contentBinding.titleBar.setAlpha(1f);
          contentBinding.ivShare.setImageResource(R.drawable.icon_base_title_share);
          contentBinding.ivBack.setImageResource(R.drawable.hole_back);
        }


      }
    });
  }

  /**
   * 配置webview并绑定文章数据
   */
  @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
  private void setupWebView(String content,
                            ActicleEntityDetailBean.ResultBean.EntityBean entity,
                            ActicleEntityDetailBean.ResultBean.UserBaseInfoBean whoBean,
                            ArrayList<CommentTagsBean> tags) {


    // Runs on every article delivery from showArticleDetail; it configures the WebView, wires the
    // JS bridge and bottom-bar clicks, loads the HTML and binds the header data.
    WebSettings webSettings = detailHeaderBinding.webView.getSettings();
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSaveFormData(true);//保存表单数据
    webSettings.setDomStorageEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setJavaScriptEnabled(true);//是否支持JS
    webSettings.setBlockNetworkImage(false);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setLoadsImagesAutomatically(true);
    // setMixedContentMode exists only from API 21 on, hence the version check.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      // 5.0开始默认不允许Https与Http混合内容，这里也不允许
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    // Fixes text zoom at 100, so the page's CSS sizes are not scaled by the system font setting.
    webSettings.setTextZoom(100);
    detailHeaderBinding.webView.setVerticalScrollBarEnabled(false);
    detailHeaderBinding.webView.setHorizontalScrollBarEnabled(false);
    // Exposed to page scripts as "AndroidInterface". JavaScript interface calls arrive on a
    // WebView background thread, which is why onRefresh hops to the UI thread before opening the
    // skin box screen.
    JsBridge jsBridge = new JsBridge(this, secondLogBean);
    jsBridge.setRefreshListener(new JsBridge.JsBridgeRefreshListener() {


      @Override
      public void onRefresh() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            openSkinBoxDetail();
          }
        });
      }
    });

    // A jump request from the page is only logged here; the status argument is not read.
    jsBridge.setJumpAppListener(new JsBridge.JumpAppListener() {

      @Override
      public void onJumpApp(JumpAppBean bean, int status) {
        reportJumpAppLog(bean);
      }
    });

    detailHeaderBinding.webView.addJavascriptInterface(jsBridge, "AndroidInterface");
    BoxWebViewClient boxWebViewClient = new BoxWebViewClient();
    detailHeaderBinding.webView.setWebViewClient(boxWebViewClient);
    // Kept in a field so that the back key and exitFullscreenVideo can query and close the
    // fullscreen video view.
    chromeClient = new BoxWebChromeClient(this);

    detailHeaderBinding.webView.setWebChromeClient(chromeClient);
    // Loading is asynchronous and its callbacks return on this thread, so the page-finished
    // listener set further down is in place before the page completes.
    loadWebContent(detailHeaderBinding.webView, content);

    //binding bottom-view click-lis
    contentBinding.bottomBar.llCollect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Collecting requires a logged-in user; toggleCollect runs only when checkLogin returns
        // true.
        if (UserUtils.checkLogin(ArticleDetailNewActivity.this)) {
          toggleCollect();
        }
      }
    });

    // These views share clickListener, which dispatches on the view id.
    contentBinding.bottomBar.tvToComment.setOnClickListener(clickListener);
    contentBinding.bottomBar.llShare.setOnClickListener(clickListener);

    detailHeaderBinding.ivDetailShareWeixin.setOnClickListener(clickListener);
    detailHeaderBinding.ivDetailShareCircle.setOnClickListener(clickListener);
    detailHeaderBinding.ivDetailShareSina.setOnClickListener(clickListener);

    boxWebViewClient.setPageFinishedListener(new BoxWebViewClient.PageFinishedListener() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // Once the page has loaded, the image-width script runs, and then a link to the bundled
        // video stylesheet is appended to the document head.
        injectImageStyle();
        //加载视频样式
        detailHeaderBinding.webView.loadUrl("javascript:(function(){var l=document.createElement('link');l.rel='stylesheet';l.type='text/css';l.href='file:///android_asset/rich/video.min.css';document.getElementsByTagName('head')[0].appendChild(l);})()");
      }
    });

    //bind-info
    bindEntityInfo(entity,whoBean,tags);
  }



  /**
   * The presenter's article callback. It reports the analyze data once, binds the entity, starts
   * page 1 of the comments, sets the collect state from the action relation and labels the comment
   * button from stateComment.
   */
  @Override
  public void showArticleDetail(ActicleEntityDetailBean.ResultBean value) {
    if (value != null) {
      //分析数据上报
      if (isAnalyze) {
        AnalyticsHelper.logAnalyze(analyzeDetail, "find_detail");
        isAnalyze = false;
      }

      //基础数据加载
      if (value.getEntity() != null) {
        entity = value.getEntity();
        id = entity.getId();

        // page_par is rewritten with the loaded id before the page-enter event, so the event
        // carries the server's id even when the screen was opened with only a mid.
        secondLogBean.setPage_par(new AliParBean().setArticleid(id)
            .setArticlemid(mid));
        AliyunLogger.logPageEnter(secondLogBean, logBean);

        // A null like count keeps the previous likeNum, which is 0 on first load.
        if (entity.getLikeNum() != null) {
          likeNum = entity.getLikeNum();
        }

        updateCollectCount();//数量显示

        if (isShare) {
          shareArticle(false, 2, 3, null);
        }

        // Runs only when the entity is present, so the WebView is never configured for a result
        // that has no entity.
        setupWebView(value.getEntityInfo(), value.getEntity(), value.getUserBaseInfo(), value.getTags());

        if (commentAdapter != null) {
          // Gives the adapter the article title for its comment items; the other two values are
          // empty strings.
          commentAdapter.setEntityInfo("",entity.getTitle(), "");

        }

        //加载
        commentPresenter.setPage(1);
        // The page is reset to 1 before loading, so each article delivery restarts the comment
        // list from the top.
        commentPresenter.loadComments(id);
      }

      //operation关系处理
      if (value.getAction() != null) {
        actionBean = value.getAction();

        //收藏按钮
        if (actionBean.getLike() != null && actionBean.getLike() == 1) {
          // Only a like value of 1 counts as collected; a null or any other value leaves the
          // button unselected.
          isCollected = true;
          contentBinding.bottomBar.ivCollect.setSelected(true);
        } else {
          isCollected = false;
          contentBinding.bottomBar.ivCollect.setSelected(false);
        }
      }


      // A stateComment of 0 means the user has not commented yet, so the button offers "去评论"; any
      // other value switches it to "更新评论" and makes onCommentClicked ask for confirmation.
      if (value.getStateComment() == 0) {
        canComment = true;
        contentBinding.bottomBar.tvCommentState.setText("去评论");
      } else {
        canComment = false;
        contentBinding.bottomBar.tvCommentState.setText("更新评论");
      }



    }
  }

  /**
   * 文章无评论
   */
  @Override
  public void showNoCommentView() {
    // Called when a comment page comes back empty. On page 1 the article has no comments; on later
    // pages the list has simply ended.
    LogUtils.debug("---showNoCommentView");
    //优先判断是不是第一页
    if (commentPresenter.getPage() == 1) {
      // An empty first page also counts as the comment result for the skeleton gate, so an article
      // without comments still gets revealed.
      isCommentLoaded = true;
      tryRunDelayedInit();

      hideLoading();




      // Load-more is switched off because there is nothing to page through, and the adapter is
      // emptied before the empty view is attached.
      contentBinding.recyclerView.setFocusable(false);
      contentBinding.recyclerView.setLoadMoreEnabled(false);
      contentBinding.recyclerView.loadMoreComplete();
      commentAdapter.clear();
      commentAdapter.notifyDataSetChanged();
      // Inflated with the RecyclerView as the parent but not attached to it, so the empty view
      // gets layout params that fit the list.
      LayoutEmptyNoCommentBinding binding = (LayoutEmptyNoCommentBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_empty_no_comment, contentBinding.recyclerView, false);
      contentBinding.recyclerView.setEmptyView(binding.getRoot());
      // The empty view's comment button has the goods_list_buttom_comment id, which clickListener
      // sends to onCommentClicked.
      binding.commentButton.setOnClickListener(clickListener);
      // The hot tab is reused as a "暂无评论" label, with no click handler, no indicator and no count,
      // and the new tab is hidden.
      detailHeaderBinding.llHotComment.setVisibility(View.VISIBLE);
      detailHeaderBinding.llNewComment.setVisibility(View.GONE);
      detailHeaderBinding.tvHotComment.setText("暂无评论");


      detailHeaderBinding.llHotComment.setOnClickListener(null);

      detailHeaderBinding.hotCommentIndicator.setVisibility(View.INVISIBLE);
      detailHeaderBinding.tvHotCommentNum.setText("");

    } else {
      // On pages after the first, an empty result just ends paging.
      contentBinding.recyclerView.loadMoreEnd();
    }
  }

  /**
   * 热门评论
   */
  @Override
  public void showHotCommentView(List<CommentHotListBean> commentListData) {
    LogUtils.debug("---showHotCommentView");
    // A non-empty list marks the hot tab as active, turns the empty view off and hands the rows to
    // the adapter; an empty list only ends paging.
    if (commentListData != null && commentListData.size() > 0) {
      detailHeaderBinding.hotCommentIndicator.setVisibility(View.VISIBLE);
      detailHeaderBinding.newCommentIndicator.setVisibility(View.INVISIBLE);


      contentBinding.recyclerView.setEmptyViewEnabled(false);
      commentAdapter.setData(commentListData);
      commentAdapter.notifyDataSetChanged();
      contentBinding.recyclerView.loadMoreComplete();

      //自动滚动逻辑
      scrollToCommentIfNeeded();
    } else {
      contentBinding.recyclerView.loadMoreEnd();
    }
  }

  /**
   * 最新评论
   */
  @Override
  public void showNewCommentView(List<CommentHotListBean> commentListData) {
    // Same as showHotCommentView, with the indicator moved to the new tab.
    if (commentListData != null && commentListData.size() > 0) {
      detailHeaderBinding.hotCommentIndicator.setVisibility(View.INVISIBLE);
      detailHeaderBinding.newCommentIndicator.setVisibility(View.VISIBLE);

      contentBinding.recyclerView.setEmptyViewEnabled(false);
      commentAdapter.setData(commentListData);
      commentAdapter.notifyDataSetChanged();
      contentBinding.recyclerView.loadMoreComplete();


      //自动滚动逻辑
      scrollToCommentIfNeeded();
    } else {
      contentBinding.recyclerView.loadMoreEnd();
    }
    LogUtils.debug("---showNewCommentView");
  }


  /**
   * 评论(热门)+评论(最新)数量
   */
  @Override
  public void showCommentNum(int commentTotal, int newCommentNum, boolean lastPage) {
    // Sets up the two comment tabs from the counts. For example, commentTotal 5 and newCommentNum
    // 0 show only the hot tab with "5". When both are 0 no branch runs, and the tabs keep whatever
    // state they had before.
    LogUtils.debug("---showCommentNum");
    // The first count result opens the comment half of the skeleton gate; later calls skip this.
    if (!isCommentLoaded) {
      isCommentLoaded = true;
      tryRunDelayedInit();
    }

    if (commentTotal > 0 && newCommentNum > 0) {
      //显示所有
      detailHeaderBinding.llHotComment.setVisibility(View.VISIBLE);
      detailHeaderBinding.llNewComment.setVisibility(View.VISIBLE);
      detailHeaderBinding.tvHotComment.setText("热门评论");
      detailHeaderBinding.llHotComment.setOnClickListener(clickListener);
      detailHeaderBinding.llNewComment.setOnClickListener(clickListener);
      detailHeaderBinding.tvHotCommentNum.setText(String.valueOf(commentTotal));
      detailHeaderBinding.tvNewCommentNum.setText(String.valueOf(newCommentNum));
    } else if (commentTotal > 0 && newCommentNum == 0) {
      detailHeaderBinding.llHotComment.setVisibility(View.VISIBLE);
      detailHeaderBinding.llNewComment.setVisibility(View.GONE);
      detailHeaderBinding.tvHotComment.setText("热门评论");
      detailHeaderBinding.llHotComment.setOnClickListener(clickListener);
      detailHeaderBinding.tvHotCommentNum.setText(String.valueOf(commentTotal));
      detailHeaderBinding.tvNewCommentNum.setText("");
    } else if (commentTotal == 0 && newCommentNum > 0) {
      detailHeaderBinding.llHotComment.setVisibility(View.GONE);
      detailHeaderBinding.llNewComment.setVisibility(View.VISIBLE);
      detailHeaderBinding.tvHotComment.setText("热门评论");
      detailHeaderBinding.llNewComment.setOnClickListener(clickListener);
      detailHeaderBinding.tvHotCommentNum.setText("");
      detailHeaderBinding.tvNewCommentNum.setText(String.valueOf(newCommentNum));
    }
    // 设置焦点
    contentBinding.recyclerView.setFocusable(false);
    hideLoading();
    // Paging is enabled only from here, after the first counts are known.
    contentBinding.recyclerView.setLoadMoreEnabled(true);
    contentBinding.recyclerView.setRefreshing(false);
    // The adapter is emptied, so the next showHotCommentView or showNewCommentView call fills it
    // from scratch.
    commentAdapter.clear();
  }

  /**
   * 评论加载完成回调
   */
  @Override
  public void onCommentsLoaded(boolean lastPage) {
    // On every page except the last, the adapter entry with id 0 is removed.
    if (!lastPage) {
      commentAdapter.removeById(0);
    }
  }


  @Override
  public void onProgressChanged(WebView view, final int progress) {
    // Progress 100 opens the web half of the skeleton gate; lower values are only logged.
    if (progress == 100) {
      //设置webView加载完毕
      isWebLoaded = true;
      tryRunDelayedInit();
    }
    LogUtils.debug("-----newProgress:" + progress);
  }



  @Override
  public void setScreenOrientation(int orientation) {
    // Lets the chrome client switch orientation while video is in fullscreen; onResume later
    // forces portrait again unless landscape was requested.
    setRequestedOrientation(orientation);
  }

  @Override
  public void showVideoLoading() {
    contentBinding.videoLoadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public View getVideoLoadingProgressView() {
    // Inflated fresh on each call, without a parent.
    return LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
  }

  @Override
  public void hideVideoLoading() {
    contentBinding.videoLoadingView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void fullViewAddView(View view) {
    // The decor view is the window root, so a holder added there covers the whole screen, status
    // bar area included.
    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
    // Each call creates a new holder; the field keeps only the latest one, and onDestroy empties
    // that one.
    fullscreenHolder = new FullscreenHolder(this);
    fullscreenHolder.addView(view);
    decor.addView(fullscreenHolder);
  }

  @Override
  public FrameLayout getFullscreenContainer() {
    return fullscreenHolder;
  }

  @Override
  public void showFullscreenContainer() {
    if (fullscreenHolder != null) {
      fullscreenHolder.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideFullscreenContainer() {
    if (fullscreenHolder != null) {
      fullscreenHolder.setVisibility(View.GONE);
    }
  }

  private boolean hasPostedComment = false;

  /**
   * 尝试执行延迟加载的初始化工作
   * 只有当评论和webview都加载完成时才执行
   */
  private void tryRunDelayedInit() {
    // Runs showContent only when both halves are done and only once. For example, if the page
    // finishes first, nothing happens until the comment result arrives; then needsDelayedInit is
    // cleared, so a later progress 100 from a reload does nothing.
    if (isWebLoaded && isCommentLoaded && needsDelayedInit) {
      needsDelayedInit = false;
      // showContent is posted 100 ms later on the list's handler instead of being called directly.
      contentBinding.recyclerView.postDelayed(new Runnable() {
        @Override
        public void run() {
          showContent();
        }
      }, 100L);
    }
  }

  /**
   * 如果需要，滚动到评论区域
   */
  private void scrollToCommentIfNeeded() {
    // A one-shot jump requested after posting or refreshing a comment. isAutoScrolling keeps the
    // title bar opaque during the jump, and the offset of title bar height plus 50 dp leaves the
    // first comment below the bar and the tab row.
    if (shouldScrollToComment && layoutManager != null) {
      shouldScrollToComment = false;
      isAutoScrolling = true;

      layoutManager.scrollToPositionWithOffset(
          contentBinding.recyclerView.getCustomTopItemViewCount(),
          StringUtils.getTitleBarHeight(this) + ScreenUtils.dip2px(this, 50.0f));
    }
  }

  /**
   * 加载文章html内容
   */
  private void loadWebContent(WebView webView, String content) {
    // Wraps the article fragment in a minimal page that links the bundled page.css. Null or empty
    // content renders an empty body.
    LogUtils.debug("-------loadWebContent");
    String css = "<link rel=\"stylesheet\" href=\"file:///android_asset/rich/page.css\" type=\"text/css\">";

    String header = "<html><header>" + css + "</header>";
    String footer = "</body></html>";
    if (!TextUtils.isEmpty(content)) {
      // replaceAll takes a regex, but this pattern has no special characters, so it removes each
      // literal empty "add" paragraph.
      content = content.replaceAll("<p class=\"add\"><br></p>", "");
    } else {
      content = "";
    }

    webView.loadDataWithBaseURL("file:///android_asset/", header + content + footer, "text/html", "UTF-8", null);
  }

  /**
   * 绑定实体
   * 1.基础数据-标题 创建时间的展现
   * 2.标签
   * 3.作者信息
   *
   * @param entity 实体
   */
  private void bindEntityInfo(ActicleEntityDetailBean.ResultBean.EntityBean entity,
                              ActicleEntityDetailBean.ResultBean.UserBaseInfoBean whoBean,
                              ArrayList<CommentTagsBean> tags) {
    //0.基础标题的数据赋值
    if (entity != null) {
      // The cover is sized to the screen width, with its height from getHeightByRatio(1.703f).
      ImageLoader.displayResizedImage(headerImageBinding.ivCover,
          entity.getImgSrc(),
          ScreenUtils.getScreenWidth(),
          ScreenUtils.getHeightByRatio(1.703f),
          4);
      headerImageBinding.tvTitle.setText(entity.getTitle());
      // The title goes both to the header and to the fading title bar.
      contentBinding.tvTitle.setText(entity.getTitle());
      // Articles of type APPLY_GOODS_USER_PART_LIST hide the read and comment counter; every other
      // type shows it.
      if ("APPLY_GOODS_USER_PART_LIST".equals(entity.getType())) {
        headerImageBinding.tvReadInfo.setVisibility(View.GONE);
      } else {
        headerImageBinding.tvReadInfo.setVisibility(View.VISIBLE);
        // MessageFormat formats numeric arguments with grouping separators, so a hit count of
        // 12345 is shown as "12,345阅读".
        headerImageBinding.tvReadInfo.setText(MessageFormat.format("{0}阅读 | {1}评论", entity.getHitNum(), entity.getCommentNum()));
      }

      detailHeaderBinding.tvPublishTime.setText(String.format("发布于：%s", DateUtils.formatDate(entity.getCreateStamp())));

      //举报动作
      detailHeaderBinding.tvReport.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reporting requires login and sends the "find" type, 3, the title and the entity id to
          // JubaoActivity.
          if (UserUtils.checkLogin(ArticleDetailNewActivity.this)) {

            JubaoActivity.start(ArticleDetailNewActivity.this, "find", 3,
                entity.getTitle(),
                id,
                secondLogBean);
          }

        }
      });
    }

    //1.基础标签的数据展示
    if (tags != null && tags.size() > 0) {
      // With no tags, the whole tag area is hidden rather than left empty.
      bindTags(detailHeaderBinding.tagFlowLayout, tags);
    } else {
      detailHeaderBinding.tagLayout.setVisibility(View.GONE);
    }

    //2.作者KOL数据补充
    if (whoBean != null) {

      // The author row is shown only when author info came with the article; otherwise both the
      // row and the KOL block are hidden.
      headerImageBinding.userLayout.setVisibility(View.VISIBLE);
      // The image style suffix is appended to the avatar URL here and for the KOL avatar below.
      ImageLoader.displayImage(headerImageBinding.ivAvatar, whoBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
      headerImageBinding.tvNickname.setText(whoBean.getNickname());

      // The author's own description is preferred; without one, the formatted skin results are
      // shown instead.
      if (!TextUtils.isEmpty(whoBean.getDescz())) {
        headerImageBinding.tvUserDesc.setText(whoBean.getDescz());
      } else {
        headerImageBinding.tvUserDesc.setText(UserUtils.formatSkinResults(whoBean.getSkinResults()));
      }

      // Only level 2 authors get the KOL block, the tag icon and click-through to
      // KolDetailActivity; other authors get a row with no click handler set here.
      if (whoBean.getLevel() != null && whoBean.getLevel() == 2) {
        //// kol图标
        detailHeaderBinding.kolLayout.setVisibility(View.VISIBLE);
        headerImageBinding.ivKolTag.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(detailHeaderBinding.ivKolAvatar, whoBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
        detailHeaderBinding.tvKolName.setText(whoBean.getNickname());
        detailHeaderBinding.tvKolDesc.setText(whoBean.getDescz());

        headerImageBinding.userLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Logs the avatar click, with the author's user id in both the event and the target
            // parameters, before opening the profile.
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|123",
                new AliParBean().setE_key("article_detail_userpic").setUserid(whoBean.getUserId()),
                "user",
                new AliParBean().setUserid(whoBean.getUserId()));

            KolDetailActivity.start(v.getContext(), whoBean.getUserId(), logBean);
          }
        });
        detailHeaderBinding.kolInfoView.setOnClickListener(view -> KolDetailActivity.start(view.getContext(), whoBean.getUserId(), secondLogBean));

      } else {
        //// kol图标
        detailHeaderBinding.kolLayout.setVisibility(View.GONE);
      }

    } else {
      //// kol图标
      headerImageBinding.userLayout.setVisibility(View.GONE);
      detailHeaderBinding.kolLayout.setVisibility(View.GONE);
    }


  }

  /**
   * 绑定标签及点击动作
   */
  private void bindTags(TagFlowLayout tagLayout, final List<CommentTagsBean> tags) {

    // Each tag is inflated as its own TextView showing the tag title.
    tagLayout.setAdapter(new TagAdapter<CommentTagsBean>(tags) {
      @Override
      public View getView(FlowLayout parent, int position, CommentTagsBean commentTagsBean) {
        TextView txt = (TextView) View.inflate(parent.getContext(), R.layout.layout_text_tag_article, null);
        txt.setText(commentTagsBean.getTitle());
        return txt;
      }
    });

    // Opens the tag detail for the tapped position and returns true, which consumes the click.
    tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        CommentTagsBean bean = tags.get(position);
        if (bean != null) {
          TagDetailActivity.start(view.getContext(), bean.getId(), bean.getTitle(), secondLogBean);
        }
        return true;
      }
    });
  }


  /**
   * 注册监听事件
   * 1.评论点击
   * 2.点赞
   * 3.评论操作
   */
  private void initAdapterListeners() {
    // The adapter handles the comment actions itself; these listeners only log each action with
    // the comment id and the adapter position minus one.
    commentAdapter.setOnItemClickListener(new OnItemClickListener<CommentHotListBean>() {
      @Override
      public void onItemClick(CommentHotListBean data, int position) {
        logCommentClick(data, position);
      }

      public void logCommentClick(CommentHotListBean data, int position) {
        AliyunLogger.logEvent(
            secondLogBean,
            ArticleDetailNewActivity.this.logBean,
            "20190610_351",
            new AliParBean().setE_index(position - 1).setE_id(data.getId()).setE_key("article_comment_btn"),
            "reply_detail",
            new AliParBean().setCommentid(data.getId()).setCommenttype("article"));
      }


    });

    commentAdapter.setOnLikeListener(new CommentLikeListener<Integer>() {
      @Override
      public void onLike(Integer id, int position, int type) {
        logLike(id, position, type);
      }

      public void logLike(Integer id, int position, int type) {
        AliyunLogger.logEvent(
            secondLogBean,
            logBean,
            "20190610_317",
            new AliParBean().setE_key("article_comment_good1").setE_id(id).setE_index(position - 1).setSelect_type(type)
        );
      }
    });

    // 评论操作
    commentAdapter.setOnActionListener(new CommentActionListener<Integer>() {
      @Override
      public void onReport(Integer id, int position, String content) {
        logReport(id, position, content);
      }




      @Override
      public void onDislike(Integer id, int position, int type) {
        logDislike(id, position, type);
      }

      @Override
      public void onReply(Integer id, int position) {
        logReply(id, position);
      }

      public void logReport(Integer id, int position, String content) {
        AliyunLogger.logEvent(
            secondLogBean,
            ArticleDetailNewActivity.this.logBean,
            "20190610_320",
            new AliParBean().setE_key("article_comment_report").setE_id(id).setE_index(position - 1),
            "comment_report_page",
            new AliParBean().setCommentid(id));
      }

      public void logDislike(Integer id, int position, int type) {
        AliyunLogger.logEvent(
            secondLogBean,
            logBean,
            "20190610_318",
            new AliParBean().setE_key("article_comment_good2").setE_id(id).setE_index(position - 1).setSelect_type(type)
        );
      }

      public void logReply(Integer id, int position) {
        AliyunLogger.logEvent(
            secondLogBean,
            logBean,
            "20190610_319",
            new AliParBean().setE_key("article_comment_reply").setE_id(id).setE_index(position - 1),
            "reply_detail",
            new AliParBean().setCommenttype("article").setCommentid(id));
      }
    });
  }

  /**
   * One shared listener for the comment buttons, the comment tabs and the share icons; it
   * dispatches on the view id.
   */
  private SafeClickListener clickListener = new SafeClickListener() {
    @Override
    protected void onSafeClick(View v) {
      switch (v.getId()) {
        case R.id.goods_list_buttom_comment:
        case R.id.tv_to_comment://发表评论
          onCommentClicked();

          break;
        // The new tab uses type 2 and the hot tab type 1. Tapping the tab that is already active
        // does nothing; otherwise page 1 of the other type is loaded behind the loading view.
        case R.id.ll_new_comment:
          //切换评论
          if (commentPresenter.getCommentType() != 2) {
            showLoading(); //显示加载动画
            commentPresenter.setPage(1);
            commentPresenter.setCommentType(2);
            commentPresenter.loadComments(id);
          }
          break;
        case R.id.ll_hot_comment:
          if (commentPresenter.getCommentType() != 1) {
            //显示加载动画
            showLoading();
            commentPresenter.setPage(1);
            commentPresenter.setCommentType(1);
            commentPresenter.loadComments(id);
          }
          break;
        // The inline share icons use channels 1, 2 and 3, all with scene 1; the bottom-bar share
        // opens the popup with scene 2, and the title-bar share with scene 0.
        case R.id.iv_detail_share_weixin:
          shareArticle(false, 1, 1, null);
          break;

        case R.id.iv_detail_share_circle:
          shareArticle(false, 2, 1, null);
          break;

        case R.id.iv_detail_share_sina:
          shareArticle(false, 3, 1, null);
          break;

        case R.id.ll_share:
          showShareDialog(2);
          break;

        default:
          break;
      }
    }
  };

  private boolean isFirst = true;

  /**
   * 发表或更新评论
   */
  private void onCommentClicked() {


    // Nothing happens for a logged-out user. Otherwise a first comment opens the comment editor,
    // and an existing comment needs confirmation before the update editor opens.
    if (UserUtils.checkLogin(ArticleDetailNewActivity.this)) {
      if (canComment) {
        if (entity != null) {
          AliyunLogger.logEvent(secondLogBean, logBean,
              "20190610|131",
              new AliParBean().setE_key("article_detail_editcom"),
              "edit_article_comment",
              null);

          // Skipped while entity is still null, that is before the article has loaded.
          AllCommentActivity.startCommentActivity(ArticleDetailNewActivity.this,
              entity.getId(),
              "article",
              entity.getImgSrc(),
              entity.getTitle(),
              null,
              null,
              false,
              null,
              secondLogBean);

        }
      } else {
        // The dialog is anchored to the bottom-bar comment view, and the update screen receives
        // the article id as a string.
        DialogUtils.showConfirmDialog(contentBinding.bottomBar.tvToComment, "你已经评论过了哦～确定要更新评论吗？",
            "确认", "取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (entity != null) {
                  AliyunLogger.logEvent(secondLogBean, logBean,
                      "20190610|131",
                      new AliParBean().setE_key("article_detail_editcom"),
                      "edit_article_comment",
                      null);
                  AllCommentActivity.startUpdateActivity(ArticleDetailNewActivity.this,
                      String.valueOf(id),
                      entity.getImgSrc(),
                      entity.getTitle(),
                      "",
                      "",
                      "article",
                      secondLogBean);
                }
              }
            });
      }
    }
  }

  @Override
  public void onDataLoadError() {
    //显示错误-布局
    showErrorView();
  }

  @Override
  public void onSubscribe(rx.Subscription subscription) {
    addSubscription(subscription);
  }

  @Override
  public void showEmptyView() {
    // The presenter's empty signal only ends paging; the no-comments layout comes from
    // showNoCommentView.
    contentBinding.recyclerView.loadMoreEnd();
  }

  //自定义的返回按钮
  @Override
  protected void setupBackButton(LinearLayout ll_back) {
    // The base class back button is hidden because this screen draws its own back icon in the
    // fading title bar.
    super.setupBackButton(ll_back);
    ll_back.setVisibility(View.GONE);
  }

  /**
   * The type picked in the popup becomes the share channel, and the popup itself is passed along
   * so the share goes through it.
   */
  private void showShareDialog(final int scene) {
    final SharePopup2 share = new SharePopup2(ArticleDetailNewActivity.this);
    share.setShareTypeListener(type -> shareArticle(true, type, scene, share));

    share.show();
  }

  /**
   * 分享动作
   * @param channel 渠道
   * @param scene 场景
   */
  private void shareArticle(boolean fromSharePopup, int channel, int scene, final SharePopup2 share) {


    // Direct article shares always use share id 0; only the post-comment share from RxBus passes a
    // real one.
    requestShareInfo(fromSharePopup, channel, scene, share, 0);
  }

  /**
   * 请求分享数据并分享
   * @param fromSharePopup 是否来自分享弹窗
   * @param index 渠道
   * @param scene 场景
   * @param share 分享弹窗
   * @param shareId 分享Id
   */
  private void requestShareInfo(final boolean fromSharePopup,
                                final int index,
                                final int scene,
                                final SharePopup2 share,
                                final int shareId) {
    //// 上报分享
    reportShareEvent(scene, index);
    //// 分享需要显示loading
    showLoading();

    // Share info is fetched from the server for mid on every share; nothing is cached.
    ShareApi shareApi = new ShareApi();
    shareApi.getShareInfo(mid, index, 1, new ShareCallback<ShareInfoBean>() {

      @Override
      public void onSubscribe(rx.Subscription subscription) {
        addSubscription(subscription);
      }

      @Override
      public void onSuccess(ShareInfoBean value) {
        onShareInfo(value);
      }

      // The loading view is hidden both here and in onShareInfo, so it also goes away when the
      // request ends without data.
      @Override
      public void onFinish() {
        hideLoading();
      }


      public void onShareInfo(ShareInfoBean value) {
        hideLoading();

        // Three paths: a share from the popup goes through the popup; scene 100 (a share after
        // posting a comment) uses ShareUtil and logs Share_Comments with the share id appended,
        // for example "_42" for id 42; every other share goes through ShareHelper with the chosen
        // channel.
        if (fromSharePopup) {
          if (share != null) {
            share.share(value, "Share_Articles", scene, String.valueOf(id), -1);
          }
        } else {
          if (scene == 100) {
            ShareUtil.share(ArticleDetailNewActivity.this, value, 2);
            // 统计分享评论
            EventTracker.onEvent(ArticleDetailNewActivity.this, "Share_Comments", "2_3_" + EventTracker.getVal("1") + "_" + shareId);
          } else {
            new ShareHelper(ArticleDetailNewActivity.this).share(index, value, "Share_Articles", scene, String.valueOf(id), -1);
          }
        }
      }
    });
  }


  /**
   * 上报分享事件
   */
  private void reportShareEvent(int scene,int index) {
    // The builder turns scene and channel into the event id and parameters, which are logged
    // before the share request starts.
    HashMap<String, AliParBean> buildMap = AliLogMapBuilder.buildShareMap(scene, index, 1);
    AliyunLogger.logEvent(secondLogBean, logBean, AliyunLogParams.getEventId(buildMap), AliyunLogParams.getEventParams(buildMap), null, null);
  }

  /**
   * 注册Rx事件
   */
  private void registerRxBus() {
    // 评论完成后的刷新与分享
    addSubscription(RxBus.getInstance().toObservable(9, ShareCommentOtherBean.class)
        .subscribe(new rx.functions.Action1() {
          @Override
          public void call(Object o) {
            onShareCommentResult((ShareCommentOtherBean) o);
          }


          // Only results from the article, user_part_lists or find flows are handled. A refresh
          // marks the user as having commented, switches to page 1 of the new comments and asks
          // for a scroll to the list once it loads.
          public void onShareCommentResult(ShareCommentOtherBean value) {
            if (value != null && ("article".equals(value.getFromType()) || "user_part_lists".equals(value.getFromType())
                || "find".equals(value.getFromType()))) {
              if (value.isRefresh()) {
                canComment = false;
                contentBinding.bottomBar.tvCommentState.setText("更新评论");
                contentBinding.recyclerView.setRefreshing(false);
                shouldScrollToComment = true;
                commentPresenter.setPage(1);
                commentPresenter.setCommentType(2);
                commentPresenter.loadComments(id);
              }
              // A non-empty URL triggers a direct share, channel 2 with scene 100, using the share
              // id from the event.
              if (!TextUtils.isEmpty(value.getUrl())) {
                // 处理直接分享
                requestShareInfo(false, 2, 100, null, value.getShareId());
              }
            }
          }
        }));
    addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
        .subscribe(new rx.functions.Action1() {
          @Override
          public void call(Object o) {
            onFinishMessage((RxBusBaseMessage) o);
          }

          // Any message on this channel closes the screen.
          public void onFinishMessage(RxBusBaseMessage value) {
            finish();
          }



        }));
    addSubscription(RxBus.getInstance().toObservable(18, RxSendCommentBean.class)
        .subscribe(new rx.functions.Action1() {
          @Override
          public void call(Object o) {
            onSendCommentResult((RxSendCommentBean) o);
          }


          // Handles a posted or updated comment from the editor: it shows the loading view,
          // switches to page 1 of the new comments and asks for a scroll to the list.
          public void onSendCommentResult(RxSendCommentBean value) {
            if (value == null) {
              return;
            }
            if ("article".equals(value.getFromType()) || "user_part_lists".equals(value.getFromType())
                || "find".equals(value.getFromType())) {
              try {
                if (value.getCommentHotListBean() != null) {
                  LogUtils.debug("bean.toString:" + value.toString());
                  CommentHotListBean commentContent = value.getCommentHotListBean();
                  if (commentContent == null) {
                    commentContent = new CommentHotListBean();
                  }
                  isAutoScrolling = true;
                  hasPostedComment = true;
                  contentBinding.recyclerView.setRefreshing(false);
                  shouldScrollToComment = true;

                  showLoading();

                  commentPresenter.setPage(1);
                  commentPresenter.setCommentType(2);

                  // A new comment reloads the list from the server. An updated comment is removed
                  // by id from the presenter's list and from the adapter, then put back at index 0
                  // and handed back through updateCommentList, with no reload.
                  if (!commentContent.isUpdateComment()) {
                    commentPresenter.loadComments(id);
                  } else {
                    List<CommentHotListBean> comments = commentPresenter.getCommentList();
                    if (comments != null && comments.size() > 0) {
                      for (CommentHotListBean comment : comments) {
                        if (commentContent.getId() == comment.getId()) {
                          comments.remove(comment);
                          break;
                        }
                      }
                    }
                    commentAdapter.removeById(commentContent.getId());
                    if (comments != null) {
                      comments.add(0, commentContent);
                    }
                    commentPresenter.updateCommentList(comments);
                  }
                }
              } catch (Exception e) {
                LogUtils.debug(e.getMessage());
              }
            }
          }



        }));
  }

  /**
   * 收藏/取消收藏文章
   * 新增了埋点
   */
  private void toggleCollect() {
    // Sends 1 to collect and 0 to remove. For example, when not collected it sends 1, and on
    // success isCollected becomes true and the count rises by one.
    int isCreate = isCollected ? 0 : 1;

    String type = "article";

    // 收藏/取消收藏
    // 请求接口
    addSubscription(ApiClient.getApiService()
        .collect(type, String.valueOf(id), isCreate)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // On a network error only a toast is shown; isCollected and the count stay unchanged.
            ToastUtils.showShortToast("收藏失败，请检查网络后重试");
          }

          @Override
          public void onNext(Object value) {
            onCollectResult((Vcode3Bean) value);
          }

          public void onCollectResult(Vcode3Bean value) {
            // Only ret 0 counts as success; any other result leaves the state as it was.
            if (value != null && value.getRet() == 0) {
              isCollected = !isCollected;

              //根据是否收藏设置UI状态
              if (isCollected) {
                //上传状态
                AliyunLogger.logEvent(
                    secondLogBean,
                    logBean,
                    "20190610|128",
                    new AliParBean().setE_key("article_detail_colle").setSelect_type(1));

                contentBinding.bottomBar.ivCollect.setSelected(true);
                likeNum++;
                updateCollectCount();
              } else {
                //上传状态
                AliyunLogger.logEvent(
                    secondLogBean,
                    logBean,
                    "20190610|128",
                    new AliParBean().setE_key("article_detail_colle").setSelect_type(2));

                //设置未选中状态
                contentBinding.bottomBar.ivCollect.setSelected(false);

                // Clamped at 0, so removing a collect when the count is already 0 leaves it at 0.
                likeNum = likeNum - 1 >= 0 ? likeNum - 1 : 0;
                updateCollectCount();
              }
            }
          }
        }));

  }

  /**
   * 修改收藏数量
   */
  private void updateCollectCount() {
    // When formatCount returns an empty string, the label shows just "收藏" with no number.
    String countStr = StringUtils.formatCount(likeNum);
    if (!TextUtils.isEmpty(countStr)) {
      contentBinding.bottomBar.tvCollectNum.setText("收藏 " + countStr);
    } else {
      contentBinding.bottomBar.tvCollectNum.setText("收藏");
    }

  }

  @Override
  public void onPause() {
    super.onPause();

    // Closes the analytics page opened in onResume, using the same page name.
    MobclickAgent.onPageEnd("悦颜原创--文章详情页");
    MobclickAgent.onPause(this);

    StatService.onPageEnd(this, "悦颜原创--文章详情页");
    // Pauses this WebView's work, such as media, while the screen is in the background.
    detailHeaderBinding.webView.onPause();//停止全部动作
  }

  @Override
  protected void onResume() {
    super.onResume();
    detailHeaderBinding.webView.onResume();
    // WebView timers are global to the process, so they are resumed explicitly here.
    detailHeaderBinding.webView.resumeTimers();

    MobclickAgent.onPageStart("悦颜原创--文章详情页");
    MobclickAgent.onResume(this);

    StatService.onPageStart(this, "悦颜原创--文章详情页");

    // Focus is stripped again from the header, the WebView and the list each time the screen
    // resumes.
    if (detailHeaderBinding != null) {
      detailHeaderBinding.getRoot().setFocusable(false);
      detailHeaderBinding.getRoot().setFocusableInTouchMode(false);
      detailHeaderBinding.webView.setFocusable(false);
      detailHeaderBinding.webView.setFocusableInTouchMode(false);
      contentBinding.recyclerView.setFocusableInTouchMode(false);
      contentBinding.recyclerView.setFocusable(false);

      detailHeaderBinding.webView.onResume();

    }

    // The screen stays in portrait unless a fullscreen video has asked for landscape.
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      //非横屏时强制为竖屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    // With an ad URL, the ad is shown again on every resume, reusing one AdManager.
    if (!TextUtils.isEmpty(adUrl)) {
      if (adManager == null) {
        adManager = new AdManager();
      }
      adManager.show(this, adUrl);
    }

    hideLoading();
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape hides the status bar for video; portrait brings it back.
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        // 横屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        //竖屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        break;
    }
  }


  /**
   * Closes the fullscreen video view and returns to portrait; it does nothing before setupWebView
   * has created the chrome client.
   */
  public void exitFullscreenVideo() {
    if (chromeClient != null) {
      chromeClient.onHideCustomView();
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first leaves fullscreen video and consumes the key; otherwise it finishes the screen
    // and returns false.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (chromeClient != null) {
        if (chromeClient.inCustomView()) {
          exitFullscreenVideo();
          return true;
        }
      }
      finish();
    }
    return false;
  }


  @Override
  public void onDestroy() {
    // Teardown runs before super.onDestroy: the fullscreen holder is emptied, and the WebView is
    // detached from its parent, blanked, stopped, stripped of its clients and then destroyed.
    if (fullscreenHolder != null) {
      fullscreenHolder.removeAllViews();//释放掉View
    }

    if (detailHeaderBinding.webView != null) {
      ViewGroup parent = (ViewGroup) detailHeaderBinding.webView.getParent();
      if (parent != null) {
        parent.removeView(detailHeaderBinding.webView);
      }
      detailHeaderBinding.webView.removeAllViews();
      detailHeaderBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      detailHeaderBinding.webView.stopLoading();
      detailHeaderBinding.webView.setWebChromeClient(null);
      detailHeaderBinding.webView.setWebViewClient(null);
      detailHeaderBinding.webView.destroy();
    }




    // The adapter is cleared and the field nulled.
    if (commentAdapter != null) {
      commentAdapter.clear();
      commentAdapter = null;
    }

    if (actionBean != null) {
      actionBean = null;
    }

    if (adManager != null) {
      adManager.onDestroy();
      adManager = null;
    }

    // Releases the ImmersionBar setup made in initStatusBar for this activity.
    ImmersionBar.with(this).destroy();

    super.onDestroy();
  }

  /**
   * 重新加载
   */

  @Override
  protected void onRetry() {
    // Retries with the same mid, articleId and analyzeDetail that onCreate used.
    commentPresenter.loadData(mid, articleId, analyzeDetail);
  }




  @Override
  public void onLoadComplete() {

  }

  /**
   * 图片宽度自适应
   */
  private void injectImageStyle() {
    // Caps every image at the page width and keeps its aspect ratio with auto height; it runs
    // after each page finish.
    String key = "javascript:(function(){" +
        "var objs = document.getElementsByTagName('img'); " +
        "for(var i=0;i<objs.length;i++)  " +
        "{var img = objs[i]; " +
        "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
        "}" +
        "})()";

    detailHeaderBinding.webView.loadUrl(key);
  }



  /**
   * Called from the page through the JS bridge. A logged-out user, or a box id shorter than 2
   * characters, only gets a toast; otherwise the box info is requested and SkinBoxDetailActivity
   * is opened with that id once it succeeds.
   */
  private void openSkinBoxDetail() {
    String tagName;
    if (!UserUtils.isLogin()) {
      tagName = "";
    } else {
      tagName = SkinBoxRequest.getBoxId();
    }

    if (TextUtils.isEmpty(tagName) || tagName.length() < 2) {
      ToastUtils.showShortToast("悦悦酱看不到你的肤质哦，请先完成肤质测试");
    } else {

      showLoading();
      new SkinBoxRequest().requestBoxInfo(tagName, new DataCallback() {

        @Override
        public void onSuccess(Object value) {
          bindBoxInfo((BoxInfoBean) value);
        }

        @Override
        public void onError(String e) {
          hideLoading();
          if (!TextUtils.isEmpty(e)) {
            ToastUtils.showShortToast(e);
          }
        }

        @Override
        public void onSubscribe(rx.Subscription subscription) {
          addSubscription(subscription);
        }

        /**
         * 绑定数据
         */
        public void bindBoxInfo(BoxInfoBean bean) {
          hideLoading();
          SkinBoxDetailActivity.startByTagName(ArticleDetailNewActivity.this, tagName, secondLogBean);
        }


      });
    }
  }

  /**
   * Builds a short skin-result label. It starts from the first two test block names joined, for
   * example "A" and "B" give "AB". A result text containing "_" overrides this: "ab_cde" splits
   * into "ab" and "cde", the two-character part is cut to "a", and the label becomes "acde".
   */
  public static String getSkinResultText(SkinManagerInterResultBean interResultBean) {
    if (interResultBean == null) {
      return "";
    }

    String text = "";
    List<SkinTestBlockCachesBean> tests = interResultBean.getSkinTestBlockCaches();
    if (tests != null && tests.size() >= 2) {
      StringBuilder b = new StringBuilder();
      b.append(tests.get(0).getName());
      b.append(tests.get(1).getName());
      text = b.toString();
    }

    String result = "";
    // The bean's own message is preferred; without one, the stored user's skin results are used,
    // and with neither the test-block text is returned.
    if (!TextUtils.isEmpty(interResultBean.getSkinResMsg())) {
      result = interResultBean.getSkinResMsg();
    } else {
      UserInfo userInfo = UserUtils.getUserInfo();
      if (userInfo != null && !TextUtils.isEmpty(userInfo.getSkinResults())) {
        result = userInfo.getSkinResults();
      }
    }

    if (!TextUtils.isEmpty(result)) {
      if (result.contains("_") && result.split("_") != null && result.split("_").length >= 2) {
        String[] r = result.split("_");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 2; i++) {
          if (r[i].length() == 2) {
            b.append(r[i].substring(0, 1));
          }else {
            b.append(r[i]);
          }
        }
        text = b.toString();

      }
    }

    return text;
  }

  /**
   * 上报点击App模块埋点
   */
  private void reportJumpAppLog(JumpAppBean appBean) {
    // Two maps are built from the jump: the typed detail map supplies the first event id and
    // parameters, and the plain map the second pair.
    HashMap<String, AliParBean> buildMap = AliLogMapBuilder.buildJumpMap(appBean);
    HashMap<String, AliParBean> detailparmasMap = AliLogMapBuilder.buildJumpMapWithType(appBean, 1);
    AliyunLogger.logEvent(secondLogBean, logBean, AliyunLogParams.getEventId(detailparmasMap),
        AliyunLogParams.getEventParams(detailparmasMap),
        AliyunLogParams.getEventId(buildMap),
        AliyunLogParams.getEventParams(buildMap));

  }

  /**
   * Does nothing when mid is empty; no "id" extra is set, so readIntentExtras leaves articleId
   * null.
   */
  public static void start(Context context, String mid, AliyunLogBean logData) {
    if (!TextUtils.isEmpty(mid)) {
      Intent intent = new Intent(context, ArticleDetailNewActivity.class);
      intent.putExtra("mid", mid);
      intent.putExtra("AliyunLogBean", logData);
      context.startActivity(intent);
    }
  }

  /**
   * 打开文章详情，可指定打开后直接分享
   *
   * @param context context
   * @param mid     mid
   */
  public static void start(Context context, String mid, boolean isShare, AliyunLogBean logData) {
    // Same as the plain start, plus the isShare flag that makes showArticleDetail share right
    // after loading.
    if (!TextUtils.isEmpty(mid)) {
      Intent intent = new Intent(context, ArticleDetailNewActivity.class);
      intent.putExtra("mid", mid);

      intent.putExtra("isShare", isShare);
      intent.putExtra("AliyunLogBean", logData);
      context.startActivity(intent);
    }
  }

  /**
   * 分析属性的文章跳转
   *
   * @param context context
   * @param mid mid
   */
  public static void startAnalyze(Context context, String mid, AliyunLogBean logData) {
    // Sets isAnalyze, so readIntentExtras pulls the analyze data and showArticleDetail reports it
    // once.
    if (!TextUtils.isEmpty(mid)) {
      Intent intent = new Intent(context, ArticleDetailNewActivity.class);
      intent.putExtra("mid", mid);
      intent.putExtra("isAnalyze", true);
      intent.putExtra("AliyunLogBean", logData);
      context.startActivity(intent);
    }
  }

}
