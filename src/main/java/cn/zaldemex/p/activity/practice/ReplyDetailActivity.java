/*
 * Shows one main comment and its paged replies for a commented item (goods, ingredient, list,
 * article or welfare post), and lets the user reply, like and report. Intent extras are read
 * first. They fill the header, or the header is rebuilt from goods data fetched by comment id.
 * updateHeaderView derives realType, which every later request (reply list, send, like) uses, so
 * it must run before the first loadComments. commentId and nickName hold the current reply target:
 * the click handlers set them, and focusReplyInput and sendComment read them. isFirst makes sure
 * the main comment is bound and the adapter listeners are attached only once across reloads.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter2;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.MainComment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentLikeBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.GoodsGroupTagName;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.callback.ReplyPopupCallback;
import cn.zaldemex.p.databinding.ActivityReplyDetailBinding;
import cn.zaldemex.p.databinding.HeaderReplyDetailBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CommentPopup;
import cn.zaldemex.p.popu.ReportPopup;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.ImageLoader;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Base class supplies contentBinding, logBean/secondLogBean, addSubscription and the
 * loading/content state helpers used throughout.
 */
public class ReplyDetailActivity extends BaseLoadActivity<ActivityReplyDetailBinding> {
    private HeaderReplyDetailBinding headerBinding;
    /**
     * Target entity id sent with reply-list, send and goods-click requests; loadProductInfo can
     * overwrite it with the goods id it fetches.
     */
    private int id;
    /**
     * Id passed on to the goods, ingredient, article, CPS and welfare detail pages opened from the
     * header.
     */
    private String detailMid;
    /**
     * Id of the main comment whose replies are listed; -1 when the intent does not carry it.
     */
    private int comment_main_id;
    /**
     * Raw content type from the intent; it drives header layout, analytics page names and report
     * type, while requests use realType.
     */
    private String type;
    //当前页码
    private int page = 1;
    //评论数据适配器
    private CommentAdapter2 commentAdapter;
    private LinearLayoutManager layoutManager;
    private ReportPopup reportPopup;
    private CommentPopup commentPopup;
    /**
     * Comment the next sent reply answers; starts as recCommentId or comment_main_id and is
     * changed by each reply click.
     */
    private int commentId;
    /**
     * Whether the header's outer block is shown at all.
     */
    private boolean isLoadHeader = false;
    /**
     * True until the first non-empty first page arrives; that response binds the main comment and
     * the adapter listeners, later page-1 reloads skip this.
     */
    private boolean isFirst = true;
    /**
     * Author nickname of the main comment, handed to the adapter in bindMainComment.
     */
    private String replyTargetName;
    private String goods_image_url;
    private String title;
    private String goods_alias;
    private String goods_specs;
    /**
     * type normalised for requests: article, find, user_part_lists, cps_find, apply_goods and
     * apply_goods2 all become "article"; other types stay unchanged.
     */
    private String realType;
    private boolean isLike;
    /**
     * One-shot flag: the first successful reply page logs a page visit through AnalyticsHelper and
     * then clears it.
     */
    private boolean isAnalyze;
    /**
     * When set, the input hint names this person instead of the main comment author.
     */
    private String recName;
    /**
     * Non-zero means the page was opened to answer this specific reply, so it becomes the initial
     * commentId.
     */
    private int recCommentId;
    //是否需要进入页面即获取商品信息
    private boolean isGetProductInfo;

    /**
     * Consumed once by the next successful reply page, which then scrolls the list and resets the
     * flag.
     */
    private boolean needScrollToTop = false;//发布评论成功后需要滚动列表位置
    private String nickName;
    private boolean isUpKeybord = false;//是否一进详情页即让键盘显示出来
    private String jubaoType;//举报类型

    /**
     * Order matters: the extras must be read before the header is built, because the header sets
     * realType and the first load needs realType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_detail);
        setImmersionBarDarkFont();
        setTitle("回复详情");
        // Fills type, id, comment_main_id and the rest, which every later step reads.
        initIntent();
        // Builds the header and runs updateHeaderView, which sets realType and the adapter type.
        initRecyclerView();
        // First page load; page is still 1 here.
        loadComments();
        // Bus listeners stay active for the page's lifetime.
        registerRxEvents();
    }

    /**
     * Copies each extra into its field when an intent is present; extras not supplied take the
     * defaults given here (0, -1, false or null).
     */
    private void initIntent() {
        if (getIntent() != null) {
            isLoadHeader = getIntent().getBooleanExtra("isLoadHeader", false);
            goods_image_url = getIntent().getStringExtra("goods_image_url");
            title = getIntent().getStringExtra("title");
            detailMid = getIntent().getStringExtra("detailMid");
            id = getIntent().getIntExtra("id", 0);
            // -1 as default separates "not passed" from a real id; the start helpers refuse 0 but
            // startByCommentId passes its value through unchecked.
            comment_main_id = getIntent().getIntExtra("comment_main_id", -1);
            type = getIntent().getStringExtra("type");
            isLike = getIntent().getBooleanExtra("isLike", false);
            isUpKeybord = getIntent().getBooleanExtra("isUpKeybord", false);
            isAnalyze=getIntent().getBooleanExtra("isAnalyze",false);
            goods_alias = getIntent().getStringExtra("goods_alias");
            goods_specs = getIntent().getStringExtra("goods_specs");
            recName = getIntent().getStringExtra("recName");
            jubaoType = getIntent().getStringExtra("jubaoType");
            recCommentId = getIntent().getIntExtra("recCommentId", 0);
            LogUtils.debug("yzh","recComment3---"+recCommentId);
            logBean= (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            isGetProductInfo = getIntent().getBooleanExtra("isGetProductInfo", false);
        }
        // Chooses the initial reply target. For example, recCommentId 57 gives commentId 57;
        // recCommentId 0 with comment_main_id 12 gives 12.
        if (recCommentId!=0){
        commentId=recCommentId;
    }else {
        commentId=comment_main_id;
    }
        // Tags the page's log bean with the comment id chosen above, so it has to run after that
        // choice; the same bean is shared with the adapter and the pages opened from here.
        secondLogBean.setPage_id("reply_detail")
                .setPage_par(new AliParBean()
                        .setCommentid(commentId)
                        .setCommenttype(type));
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Header inflated with no parent and made non-focusable; onResume applies the same
        // settings again.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_reply_detail, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        commentAdapter = new CommentAdapter2(this);
        // Adapter click logs use the page's log bean.
        commentAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //下拉刷新操作
            @Override
            public void onRefresh() {
                // Reloads from the first page; on success the adapter is cleared before new rows
                // are added.
                page = 1;
                loadComments();
            }

            //加载更多的操作
            @Override
            public void onLoadMore() {
                // Advances to the next page; if that request fails, onError steps page back so the
                // same page is asked for again.
                page++;
                loadComments();
            }
        });

        // Pull-to-refresh is turned off; reloading from page 1 happens from code after a reply is
        // sent.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(commentAdapter);
        // The header sits above the reply rows; it is attached to the RecyclerView, so it stays
        // even when the adapter is swapped for an empty one.
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        // Must run before loadComments because it sets realType.
        updateHeaderView();
        loadUserAvatar();
    }

    /**
     * 设置头部布局
     */
    private void updateHeaderView() {
        // isLoadHeader only toggles llHeader; the goods and title rows below are chosen separately
        // by type.
        if (!isLoadHeader) {
            headerBinding.llHeader.setVisibility(View.GONE);
        } else {
            headerBinding.llHeader.setVisibility(View.VISIBLE);
        }
        // Default split: the goods types show the goods card, all other types show the title row.
        // The switch below refines this.
        if ("goods".equals(type) || "health_products".equals(type)) {
            headerBinding.llGoods.setVisibility(View.VISIBLE);
            headerBinding.tvTitle.setVisibility(View.GONE);
        } else {
            headerBinding.tvTitle.setVisibility(View.VISIBLE);
            headerBinding.llGoods.setVisibility(View.GONE);
        }
        // Defaults to the raw type; the article-like cases below replace it with "article".
        realType = type;
        // Types not listed here leave the header title and detail link unset, and realType stays
        // equal to type.
        switch (type) {
            case "goods":
            case "health_products":
                headerBinding.tvTitle.setVisibility(View.GONE);
                // With neither image nor title there is nothing to show, so the goods card is
                // hidden even for goods types.
                if (TextUtils.isEmpty(goods_image_url) && TextUtils.isEmpty(title)) {
                    headerBinding.llGoods.setVisibility(View.GONE);
                } else {
                    headerBinding.llGoods.setVisibility(View.VISIBLE);
                    // The image style suffix is appended to the URL even when the URL is empty, as
                    // long as a title exists.
                    ImageLoader.loadImageWithType(headerBinding.ivGoods, goods_image_url + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                    headerBinding.tvGoodsTitle.setText(title);
                    headerBinding.tvGoodsAlias.setText(goods_alias);
                    if (!TextUtils.isEmpty(goods_specs)) {
                        // Specs text is only set when present, so the row keeps its layout default
                        // otherwise.
                        headerBinding.tvGoodsSpecs.setText(String.format("规格:%s", goods_specs));
                    }
                    headerBinding.tvDetail.setVisibility(View.GONE);
                    // Tapping the card logs the click and opens the health product page for
                    // health_products or the regular product page otherwise, using the intent's
                    // detailMid and id.
                    headerBinding.llGoods.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            AliyunLogger.logClickToPage(secondLogBean,logBean,
                                    "20190610|117",new AliParBean().setE_key("reply_detail_goods").setGoodsid(String.valueOf(id)),"goods_detail",
                                    new AliParBean().setGoodsid(String.valueOf(id)).setGoodsmid(detailMid));
                            if ("health_products".equals(type)) {
                                HealthProductDetailActivity.start(v.getContext(), detailMid, String.valueOf(id),secondLogBean);
                            } else {
                                ProductDetailActivity.start(v.getContext(), detailMid, String.valueOf(id),secondLogBean);
                            }
                        }
                    });
                }
                break;
            case "composition":
                headerBinding.tvTitle.setText(title);
                headerBinding.tvDetail.setText("查看成分详情");
                headerBinding.tvDetail.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Without a detailMid there is no ingredient page to open, so a toast says
                        // the details are not yet available.
                        if (!TextUtils.isEmpty(detailMid)){
                            CompositionDetailActivity.start(v.getContext(), detailMid, id,secondLogBean);
                        }else{
                            ToastUtils.showShortToast("该成分暂无详细说明，等待更新中");
                        }
                    }
                });
                break;
            case "lists":
                headerBinding.tvTitle.setText(title);
                headerBinding.tvDetail.setText("查看清单详情");
                headerBinding.tvDetail.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // List detail pages are opened by id alone, without the log bean.
                        HotlistDetailActivity.start(v.getContext(), id);
                    }
                });
                break;
            case "article":
            case "find":
            case "user_part_lists":
                // These three types share the article detail page and post requests as "article".
                realType = "article";
                headerBinding.tvTitle.setText(title);
                headerBinding.tvDetail.setText("查看文章详情");
                headerBinding.tvDetail.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        ArticleDetailNewActivity.start(v.getContext(),detailMid,secondLogBean);
                    }
                });
                break;
            case "cps_find":
                // Requests use "article", but the adapter still receives "cps_find" (see below)
                // and the header opens the CPS page.
                realType = "article";
                headerBinding.tvTitle.setText(title);
                headerBinding.tvDetail.setText("查看文章详情");
                headerBinding.tvDetail.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        CpsDetailActivity.start(v.getContext(), detailMid,secondLogBean);
                    }
                });
                break;
            case "apply_goods":
            case "apply_goods2":
                // Welfare posts also request as "article" and open the welfare web page.
                realType = "article";
                headerBinding.tvTitle.setText(title);
                headerBinding.tvDetail.setText("查看福利详情");
                headerBinding.tvDetail.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        WelfareDetailWebActivity.start(v.getContext(), detailMid,secondLogBean);
                    }
                });
                break;
        }
        // Only cps_find gives the adapter a type different from realType; every other type passes
        // realType.
        if ("cps_find".equals(type)) {//CPS文章
            commentAdapter.setType("cps_find");
        } else {
            commentAdapter.setType(realType);
        }

    }

    /**
     * 加载用户头像
     */
    private void loadUserAvatar() {
        // Shows the signed-in user's avatar next to the input; if no user is stored, nothing
        // changes. The bus message on code 0 runs this again.
        UserInfo info = UserUtils.getUserInfo();
        if (info != null) {
            ImageLoader.displayImage(contentBinding.rivHeaderAvatar, info.getHeadimgurl());
        }
    }

    //加载回复列表（每页20条），需要时先获取商品信息
    private void loadComments() {
        // When the page was opened by comment id, goods info is fetched again with every page
        // request, load-more included.
        if (isGetProductInfo) {
            loadProductInfo();
        }
        // Since updateHeaderView already maps find and user_part_lists to "article", in practice
        // only "article" reaches this rewrite; the reply list is then requested as "article2".
        String _type = realType;
        if ("article".equals(_type) || "find".equals(_type) || "user_part_lists".equals(_type)) {
            _type = "article2";
        }
        // Requests page `page` with 20 rows for this entity and main comment.
        addSubscription(ApiClient.getApiService().getReplyList(_type, String.valueOf(id), comment_main_id, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Completion is what hides the loading indicator, including the one
                        // sendComment shows before reloading.
                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showContent();
                        hideLoading();
                        // The empty adapter replaces commentAdapter when the first page fails;
                        // a failed load-more keeps the replies already shown.
                        if (page == 1) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                        }
                        contentBinding.recyclerView.refreshComplete();
                        // Rolls back the increment made by onLoadMore. For example, a failed page
                        // 3 sets page back to 2, and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        ProductCommentBean bean = (ProductCommentBean) o;
                        // A page view is logged on every successful page, first page and load-more
                        // alike.
                        AliyunLogger.logPageView(secondLogBean,logBean);
                        if (isAnalyze) {
                            AnalyticsHelper.logPageVisit("reply_detail");
                            isAnalyze=false;
                        }//页面浏览打点

                        // Page 1 covers both the first load and the reload after sending a reply.
                        if (page == 1) {//刷新
                            // Empty means no body, no result, or no main comment plus an empty or
                            // missing reply list. A main comment with zero replies still counts as
                            // content.
                            if (bean == null || bean.getResult() == null || (bean.getResult().getMainComment() == null && (bean.getResult().getList() == null || bean.getResult().getList().size() <= 0))) {
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                headerBinding.includeComment.llComment.setVisibility(View.GONE);
                                return;
                            } else {
                                headerBinding.includeComment.llComment.setVisibility(View.VISIBLE);
                                // Switches back from any empty adapter an earlier page-1 failure
                                // installed.
                                contentBinding.recyclerView.setAdapter(commentAdapter);
                                // Only the first non-empty response binds the header comment and
                                // attaches listeners, so a reload after sending keeps the header
                                // as first bound.
                                if (isFirst) {
                                    isFirst = false;
                                    if (bean.getResult().getMainComment() != null) {
                                        bindMainComment(bean.getResult().getMainComment());
                                    }
                                    // Tapping a reply requires login; it then makes that reply the
                                    // target and uses its author's nickname as the input hint.
                                    commentAdapter.setOnCommentClickListener(( bean1,i) -> {
                                            if (UserUtils.checkLogin(ReplyDetailActivity.this) && bean1 != null) {
                                                if (bean1.getUserInfo() != null) {
                                                    nickName = bean1.getUserInfo().getNickname();
                                                }
                                                commentId = bean1.getId();
                                                AliyunLogger.logClick(secondLogBean,logBean,"20190610|268",new AliParBean().setE_key("reply_detail_comment_clk"));
                                                focusReplyInput();
                                            }
                                    });//评论点击回复监听

                                    commentAdapter.setOnCommentActionListener(new CommentActionListener<Integer>() {
                                        @Override
                                        public void onReport(Integer extra, int position, String gid) {//举报
                                            // Each action logs only when the adapter supplies a
                                            // comment id.
                                            if (extra!=null){
                                                AliyunLogger.logClickToPage(secondLogBean, logBean, "20190610|121",
                                                        new AliParBean().setE_key("reply_detail_report").setE_id(extra).setE_index(position),"comment_report_page",new AliParBean().setCommentid(extra));
                                            }
                                        }
                                        @Override
                                        public void onLike(Integer extra, int position, int select_type) {//点赞
                                            if (extra!=null){
                                                AliyunLogger.logClick(secondLogBean, logBean, "20190610|119",
                                                        new AliParBean().setE_key("reply_detail_like2").setE_id(extra).setE_index(position).setSelect_type(select_type));
                                            }
                                        }
                                        @Override
                                        public void onReply(Integer extra, int position) {//回复
                                            if (extra!=null){
                                                AliyunLogger.logClick(secondLogBean, logBean, "20190610|120",
                                                        new AliParBean().setE_key("reply_detail_reply").setE_id(extra).setE_index(position));
                                                // Replying needs login and a position inside the
                                                // adapter data; the author's nickname comes from the
                                                // row at that position and the target id from extra.
                                                if (UserUtils.checkLogin(ReplyDetailActivity.this)){
                                                    if (commentAdapter.getData() != null && commentAdapter.getData() != null && position < commentAdapter.getData().size()) {
                                                        CommentHotListBean commentHotListBean = commentAdapter.getData().get(position);
                                                        if (commentHotListBean.getUserInfo() !=null){
                                                            nickName=commentHotListBean.getUserInfo().getNickname();
                                                        }
                                                        commentId=extra;
                                                        focusReplyInput();
                                                    }
                                                }

                                            }
                                        }
                                    });
                                    // This like listener only logs; its event key differs from the
                                    // like action above.
                                    commentAdapter.setOnCommentLikeListener(new CommentLikeListener<Integer>() {
                                        @Override
                                        public void onLike(Integer extra, int position, int select_type) {
                                            AliyunLogger.logClick(secondLogBean, logBean, "20190610|118",
                                                    new AliParBean().setE_key("reply_detail_like1").setE_id(extra).setE_index(position).setSelect_type(select_type));
                                        }
                                    });

                                }

                                // Clears old rows so a page-1 reload replaces the list instead of
                                // appending to it.
                                commentAdapter.clear();
                            }

                        } else {//加载更多
                            // An empty load-more page ends paging. page keeps its incremented
                            // value, but noMoreLoading stops further requests.
                            if (bean == null || bean.getResult() == null || bean.getResult().getList() == null || bean.getResult().getList().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }

                        // Page 1 may reach here with only a main comment and a null list; then no
                        // rows are added.
                        if (bean.getResult().getList() != null) {
                            commentAdapter.addData(bean.getResult().getList());
                        }

                        commentAdapter.notifyDataSetChanged();
                        // Ends the list's loading state for both refresh and load-more.
                        contentBinding.recyclerView.refreshComplete();

                        if (needScrollToTop) {
                            needScrollToTop = false;
                            // Runs once after a reply was posted and the first page reloaded; it
                            // moves the list to adapter position 2 at the top edge.
                            layoutManager.scrollToPositionWithOffset(2, 0);
                        }
                    }
                }));
    }

    /**
     * 根据评论ID获取商品信息并展示在头部
     */
    private void loadProductInfo() {
        // Looks up the goods that the main comment belongs to and rebuilds the goods card from it.
        // On error the header stays as it was.
        addSubscription(ApiClient.getApiService().getGoodsByCommentId(comment_main_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                                EntityProductDetailBean response = (EntityProductDetailBean) o;
                                if (response != null && response.getResult() != null) {
                                    EntityProductDetailBean.ResultBean result = response.getResult();
                                    List<GoodsGroupTagName> goodsGroupTagName1 = result.getGoodsGroupTagName();
                                    // The specs line shows only when the goods has more than one
                                    // group tag; with one tag or none it is hidden.
                                    if (goodsGroupTagName1 != null && goodsGroupTagName1.size() > 1) {
                                        headerBinding.tvGoodsSpecs.setVisibility(View.VISIBLE);
                                    } else {
                                        headerBinding.tvGoodsSpecs.setVisibility(View.GONE);
                                    }
                                    // Goods details come in an encrypted string; CryptoUtil
                                    // decrypts it and parses the JSON into a GoodsInfoResultBean.
                                    if (!TextUtils.isEmpty(result.getEntityInfoString())) {
                                        String decryptContent = CryptoUtil.decrypt(result.getEntityInfoString());
                                        GoodsInfoResultBean bean = CryptoUtil.fromJson(decryptContent, GoodsInfoResultBean.class);
                                        GoodsInfoResultBean.GoodsBean goodsBean = bean.getGoods();
                                        if (goodsBean != null) {
                                            // From now on, reply-list and send requests use the
                                            // fetched goods id instead of the intent's id (0 when
                                            // opened by comment id).
                                            id=goodsBean.getId();
                                            LogUtils.debug("yzh","id--"+id);
                                            headerBinding.tvTitle.setVisibility(View.GONE);
                                            // Same rule as the intent-based header: with neither
                                            // image nor title, the goods card is hidden.
                                            if (TextUtils.isEmpty(goodsBean.getImageSrc()) && TextUtils.isEmpty(goodsBean.getTitle())) {
                                                headerBinding.llGoods.setVisibility(View.GONE);
                                            } else {
                                                headerBinding.llGoods.setVisibility(View.VISIBLE);
                                                ImageLoader.loadImageWithType(headerBinding.ivGoods, goodsBean.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                                                headerBinding.tvGoodsTitle.setText(goodsBean.getTitle());
                                                headerBinding.tvGoodsAlias.setText(goodsBean.getAlias());
                                                if (!TextUtils.isEmpty(goodsBean.getGoodsGroupTag())) {
                                                    headerBinding.tvGoodsSpecs.setText(String.format("规格:%s", goodsBean.getGoodsGroupTag()));
                                                }
                                                headerBinding.tvDetail.setVisibility(View.GONE);
                                                headerBinding.llGoods.setOnClickListener(new SafeClickListener() {
                                                    @Override
                                                    protected void onSafeClick(View v) {
                                                        AliyunLogger.logClickToPage(secondLogBean,logBean,
                                                                "20190610|117",new AliParBean().setE_key("reply_detail_goods").setGoodsid(String.valueOf(goodsBean.getId())),"goods_detail",
                                                                new AliParBean().setGoodsid(String.valueOf(goodsBean.getId())).setGoodsmid(goodsBean.getMid()));
                                                        // The raw type still decides between the health
                                                        // product page and the regular product page; mid and
                                                        // id come from the fetched goods.
                                                        if ("health_products".equals(type)) {
                                                            HealthProductDetailActivity.start(v.getContext(), goodsBean.getMid(), String.valueOf(goodsBean.getId()),secondLogBean);
                                                        } else {
                                                            ProductDetailActivity.start(v.getContext(), goodsBean.getMid(), String.valueOf(goodsBean.getId()),secondLogBean);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        })
        );
    }

    /**
     * Binds the header's main comment card and its listeners. It runs once, from the first
     * non-empty page, and also wires the send button, so sending only works after a main comment
     * has loaded.
     */
    private void bindMainComment(final MainComment mainComment) {
        MainComment.UserInfoBean userInfoBean = mainComment.getUserInfo();
        headerBinding.includeComment.llReplyList.setVisibility(View.GONE);
        headerBinding.includeComment.tvReplyMore.setVisibility(View.GONE);
        //发送按钮发布评论
        contentBinding.tvSend.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (UserUtils.checkLogin(ReplyDetailActivity.this)) {
                    if (AccountUtils.checkHasMobile(ReplyDetailActivity.this)) {
                        sendComment();
                    }
                }
            }
        });

        // Tapping the reply area or the comment text makes the main comment the reply target
        // again, undoing any earlier tap on a reply row.
        headerBinding.includeComment.llReply.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (UserUtils.checkLogin(ReplyDetailActivity.this)) {
                    commentId = comment_main_id;
                    if (userInfoBean != null) {
                        nickName = userInfoBean.getNickname();
                    }
                    focusReplyInput();
                }
            }
        });

        headerBinding.includeComment.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.checkLogin(ReplyDetailActivity.this)) {
                    commentId = comment_main_id;
                    if (userInfoBean != null) {
                        nickName = userInfoBean.getNickname();
                    }
                    focusReplyInput();
                }
            }
        });

        // Skin results are the default subtitle; for level-2 users a non-empty user description
        // replaces them below.
        headerBinding.includeComment.tvSkin.setText(UserUtils.formatSkinResults(mainComment.getSkinResults()));
        if (userInfoBean != null) {
            ImageLoader.displayImage(headerBinding.includeComment.ivAvatar, userInfoBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            headerBinding.includeComment.tvNickname.setText(userInfoBean.getNickname());
            // Level 2 shows a badge and makes the user row open that user's profile page; other
            // levels hide the badge and add no row listener.
            if (userInfoBean.getLevel() == 2) {
                headerBinding.includeComment.ivKol.setVisibility(View.VISIBLE);
                headerBinding.includeComment.llUser.setOnClickListener(v -> {
                    AliyunLogger.logClickToPage(secondLogBean, logBean, "20190610|267",
                            new AliParBean().setE_key("main_comment_kol").setE_id(userInfoBean.getId()),"user",new AliParBean().setUserid(userInfoBean.getId()));
                    KolDetailActivity.start(v.getContext(), userInfoBean.getId(),secondLogBean);
                });
                if (!TextUtils.isEmpty(mainComment.getUserDescz())) {
                    headerBinding.includeComment.tvSkin.setText(mainComment.getUserDescz());
                }
            } else {
                headerBinding.includeComment.ivKol.setVisibility(View.GONE);
            }
            // The main comment author becomes the default reply target name, unless a reply row or
            // recName changes the hint later.
            nickName = userInfoBean.getNickname();
            replyTargetName = userInfoBean.getNickname();
            // recName, when given, only changes the starting hint; the reply target stays
            // commentId from initIntent.
            if (TextUtils.isEmpty(recName)){
                contentBinding.etComment.setHint("回复" + userInfoBean.getNickname());
            }else {
                contentBinding.etComment.setHint("回复" + recName);
            }
            // Opening with the keyboard up waits until this point, so the hint already names the
            // author.
            if (isUpKeybord) {
                focusReplyInput();
            }
        }
        // replyTargetName is still null here when the main comment carries no user info.
        commentAdapter.setNickName(replyTargetName);
        // Star rating and score text apply only to goods and health products.
        if ("goods".equals(type) || "health_products".equals(type)) {
            headerBinding.includeComment.ratingBar.setVisibility(View.VISIBLE);
            headerBinding.includeComment.ratingBar.setRating(mainComment.getScore());
            setScoreText(headerBinding.includeComment.tvScore, mainComment.getScore());
            headerBinding.includeComment.tvScore.setVisibility(View.VISIBLE);
        } else {
            headerBinding.includeComment.tvScore.setVisibility(View.GONE);
            headerBinding.includeComment.ratingBar.setVisibility(View.GONE);
        }
        // Tag icon starts hidden. A first tag equal to 120002 shows one icon, and the essence
        // flag, checked afterwards, replaces it with the essence icon.
        headerBinding.includeComment.ivCommentTag.setVisibility(View.GONE);
        List<Integer> commentTag = mainComment.getCommentTag();
        if ((commentTag != null && commentTag.size() > 0) && commentTag.get(0) == 120002) {
            headerBinding.includeComment.ivCommentTag.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(headerBinding.includeComment.ivCommentTag, R.drawable.icon_youqing_comment);
        }
        if (mainComment.getIsEssence() == 1) {//精华
            headerBinding.includeComment.ivCommentTag.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(headerBinding.includeComment.ivCommentTag, R.drawable.icon_essence_comment);
        }
        if (mainComment.getTop() == 1) {//置顶
            // A pinned comment gets a " 置顶 " label span in front of its text, drawn in the given
            // colours at size 12.
            SpannableStringBuilder stringBuilder = StringUtils.buildTagSpan(this, " 置顶 "
                    , mainComment.getContent(), R.color.practice_no_foucs_text, R.color.colorWhite, 12);
            headerBinding.includeComment.tvContent.setText(stringBuilder);
        } else {
            headerBinding.includeComment.tvContent.setText(mainComment.getContent());
        }
        String formatDate = DateUtils.formatTime(mainComment.getUpdateStamp());
        // An empty formatted time clears the field, so the view shows no text rather than its
        // layout default.
        if (!TextUtils.isEmpty(formatDate)) {
            headerBinding.includeComment.tvTime.setText(formatDate);
        } else {
            headerBinding.includeComment.tvTime.setText("");
        }

        // Specs come from the intent, not from the comment.
        if (!TextUtils.isEmpty(goods_specs)){
            headerBinding.includeComment.tvSpecs.setVisibility(View.VISIBLE);
            headerBinding.includeComment.tvSpecs.setText("规格："+goods_specs);
        }else{
            headerBinding.includeComment.tvSpecs.setVisibility(View.GONE);
        }

        // A zero count shows the word label instead of "0"; toggleLike parses this label back, and
        // the label "点赞" counts as 0.
        if (mainComment.getLikeNum() == 0) {
            headerBinding.includeComment.tvLikeNum.setText("点赞");
        } else {
            headerBinding.includeComment.tvLikeNum.setText(String.valueOf(mainComment.getLikeNum()));
        }
        if (mainComment.getCommentNum() == 0) {
            headerBinding.includeComment.tvReplyNum.setText("回复");
        } else {
            headerBinding.includeComment.tvReplyNum.setText(String.valueOf(mainComment.getCommentNum()));
        }
        List<String> imagesSrcs = mainComment.getImagesSrc();
        if (imagesSrcs != null && imagesSrcs.size() > 0) {
            headerBinding.includeComment.imageGrid.setVisibility(View.VISIBLE);
            headerBinding.includeComment.imageGrid.setImageUrls(imagesSrcs);
        } else {
            headerBinding.includeComment.imageGrid.setVisibility(View.GONE);
        }

        //标签展示
        List<CommentHotListBean.TagsBean> tags = mainComment.getTags();
        if (tags != null && tags.size() > 0) {
            headerBinding.includeComment.tvTags.setVisibility(View.VISIBLE);
            // Non-empty tag titles are joined, each followed by a space. For example, titles ["A",
            // "", "B"] give "标签： A B ".
            String tagContent = "";
            for (CommentHotListBean.TagsBean tag : tags) {
                String title = tag.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    tagContent += title + " ";
                }
            }
            headerBinding.includeComment.tvTags.setText("标签： " + tagContent);
        } else {
            headerBinding.includeComment.tvTags.setVisibility(View.GONE);
        }
        //点赞状态初始化
        if (mainComment.getIsLike() == 1) {
            headerBinding.includeComment.ivLike.setSelected(true);
            headerBinding.includeComment.tvLikeNum.setSelected(true);
        } else {
            headerBinding.includeComment.ivLike.setSelected(false);
            headerBinding.includeComment.tvLikeNum.setSelected(false);
        }
        // A like from the header passes isFromPopup false, which picks the header like event key.
        headerBinding.includeComment.llLike.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (UserUtils.checkLogin(ReplyDetailActivity.this)) {
                    //点赞，isFromPopup==false
                    toggleLike(mainComment.getId(), headerBinding.includeComment.ivLike, headerBinding.includeComment.tvLikeNum, mainComment, false);
                }
            }
        });
        if ("health_products".equals(type)) {
            headerBinding.includeComment.ivMore.setVisibility(View.GONE);
        } else {
            headerBinding.includeComment.ivMore.setVisibility(View.GONE);
            // Any later "more" tap makes the main comment the reply target before opening the
            // popup; the report id is the main id for cps_find and the report id otherwise.
            headerBinding.includeComment.ivMore.setOnClickListener(view -> {
                commentId = comment_main_id;
                if (mainComment.getUserInfo() != null) {
                    nickName = mainComment.getUserInfo().getNickname();
                }
                if ("cps_find".equals(type)) {
                    showCommentPopup(mainComment, mainComment.getContent(), mainComment.getMainId());
                } else {
                    showCommentPopup(mainComment, mainComment.getContent(), mainComment.getReportId());
                }

            });
        }
        // Report uses the same id choice as "more": the main id for cps_find, the report id
        // otherwise.
        headerBinding.includeComment.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("cps_find".equals(type)) {
                    showReportPopup(mainComment.getOldtname(), mainComment.getContent(), mainComment.getMainId());
                } else {
                    showReportPopup(mainComment.getOldtname(), mainComment.getContent(), mainComment.getReportId());
                }
            }
        });
    }

    /**
     * 评论举报弹框
     */
    private void showReportPopup(String oldtname, String content, int reportId) {
        // One popup instance is reused; the listener is set again on each show, so it always uses
        // this call's arguments.
        if (reportPopup == null) {
            reportPopup = new ReportPopup(this);
        }
        reportPopup.show(headerBinding.includeComment.ivReport);
        reportPopup.setOnReportListener(new ReportPopup.OnReportListener() {
            @Override
            public void onReport() {
                // For the article type, a non-empty oldtname is used as the report type; every
                // other path reports under the raw type.
                if ("article".equals(type)) {
                    if (!TextUtils.isEmpty(oldtname)){
                        JubaoActivity.startByType(oldtname, ReplyDetailActivity.this.getActivity(),
                                3, content, reportId,secondLogBean);
                    }else{
                        JubaoActivity.startByType(type, ReplyDetailActivity.this.getActivity(),
                                3, content, reportId,secondLogBean);
                    }
                } else if ("cps_find".equals(type)){
                    JubaoActivity.startByType(type, ReplyDetailActivity.this.getActivity(),
                            3, content, reportId,secondLogBean);
                }else {
                    JubaoActivity.startByType(type, ReplyDetailActivity.this.getActivity(),
                            3, content, reportId,secondLogBean);
                }
            }

        });
    }

    /**
     * 评论点赞、回复、举报弹框
     */
    private void showCommentPopup(MainComment mainComment, String content, int reportId) {
        // The popup and its callback are created on the first call only, so the callback keeps the
        // mainComment and reportId from that first call; later calls just show it again.
        if (commentPopup == null) {
            commentPopup = new CommentPopup(this);
            commentPopup.setCallback(new ReplyPopupCallback() {
                @Override
                public void onLike() {
                    //isFromPopup==true;
                    toggleLike(mainComment.getId(), headerBinding.includeComment.ivLike, headerBinding.includeComment.tvLikeNum, mainComment, true);
                }

                @Override
                public void onReply() {
                    if (UserUtils.checkLogin(ReplyDetailActivity.this)) {
                        AliyunLogger.logClick(secondLogBean,logBean,
                                "20190610|265",new AliParBean().setE_key("main_comment_like_reply").setE_id(reportId).setE_index(0));
                        // Reply from the popup keeps the current commentId and nickName, which the
                        // "more" tap has just set to the main comment.
                        focusReplyInput();
                    }
                }

                @Override
                public void onReport() {
                    AliyunLogger.logClickToPage(secondLogBean, logBean, "20190610|266",
                            new AliParBean().setE_key("main_comment_like_report").setE_id(reportId).setE_index(0),"comment_report_page",new AliParBean().setCommentid(reportId));
                    // Logs the report click, then opens the report page under the raw type with
                    // the given report id.
                    JubaoActivity.startByType(type, ReplyDetailActivity.this,
                            3, content, reportId,secondLogBean);
                }
            });
        }
        commentPopup.show(headerBinding.includeComment.ivMore);
    }

    /**
     * 聚焦回复输入框
     * 软键盘出现
     */
    private void focusReplyInput() {
        // The input becomes focusable before focus is requested, then the hint is set from
        // nickName and the soft keyboard is opened.
        contentBinding.etComment.setFocusable(true);
        contentBinding.etComment.setFocusableInTouchMode(true);
        contentBinding.etComment.requestFocus();
        contentBinding.etComment.setHint("回复" + nickName);
        KeyboardUtils.showSoftInput(ReplyDetailActivity.this);
    }


    /**
     * 根据分数设置评论文案
     *
     * @param tv    文本view
     * @param score 评分
     */
    private void setScoreText(TextView tv, int score) {
        // Scores 1 to 5 map to fixed captions; 0 and any other value give an empty caption.
        String text = "";
        switch (score) {
            case 1:
                text = "非常不满意，各方面都很差";
                break;
            case 2:
                text = "不满意，感觉不舒服";
                break;
            case 3:
                text = "一般般，感觉还可以";
                break;
            case 4:
                text = "比较满意，用起来蛮舒服的";
                break;
            case 5:
                text = "相当满意，无可挑剔";
                break;
            case 0:
                text = "";
                break;
        }
        tv.setText(text);
    }

    //发布评论
    private void sendComment() {
        // Trimmed text is sent; whitespace-only input gets the empty-comment toast and no request
        // is made.
        String comment = contentBinding.etComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showToastWithDuration(this, "您的评论不能为空~", 1000, 0);
            return;
        }
        // On success this loading indicator is hidden by the reply reload's completion; on failure
        // it is hidden here or in the else branch.
        showLoading();
        // Posts the text as a reply to commentId on entity id, using realType; the null arguments
        // are left unset.
        addSubscription(ApiClient.getApiService().sendComment(realType, id, comment, null, null, commentId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(ReplyDetailActivity.this, "发送失败，请稍后重试", 1000, 0);
                    }

                    @Override
                    public void onNext(Object o) {
                        SendCommentBean response = (SendCommentBean) o;
                        if (response != null) {
                            try {
                                if (response.getResult() != null) {
                                    AliyunLogger.logClick(secondLogBean,logBean,"20190610|122",new AliParBean().setE_key("reply_detail_comment"));
                                    // Reloads from page 1 and marks the list to scroll once the
                                    // rows arrive; the header is not rebound because isFirst is
                                    // already false.
                                    page = 1;
                                    needScrollToTop = true;
                                    contentBinding.recyclerView.refresh();
                                    loadComments();
                                    contentBinding.etComment.setText("");
                                } else {
                                    // A response without a result shows the server's message and
                                    // keeps the typed text so it can be resent.
                                    ToastUtils.showToastWithDuration(ReplyDetailActivity.this, response.getMsg(), 1000, 0);
                                    hideLoading();
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                })
        );
    }

    /**
     * 点赞主评论
     *
     * @param commentId   该评论ID
     * @param isLike      点赞图标
     * @param likeNum     点赞数
     * @param dataList    原始数据
     * @param isFromPopup 是否从弹框点赞
     */
    private void toggleLike(int commentId, final ImageView isLike, final TextView likeNum, final MainComment dataList, final boolean isFromPopup) {
        // The server toggles the like on its side; the UI is flipped only after a response with a
        // result, based on the icon's current selected state. Errors leave the view unchanged.
        addSubscription(ApiClient.getApiService().likeComment(realType, commentId)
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
                                CommentLikeBean response = (CommentLikeBean) o;
                                if (response != null && response.getResult() != null) {
                                    // select_type 2 is logged when the icon is already selected
                                    // (an unlike), 1 when it is not; the popup and header paths
                                    // use different event keys.
                                    if (isFromPopup) {
                                        if (isLike.isSelected()) {
                                            AliyunLogger.logClick(secondLogBean,logBean,"20190610|264",
                                                    new AliParBean().setE_key("main_comment_like2").setE_id(commentId).setE_index(0).setSelect_type(2));
                                        }else{
                                            AliyunLogger.logClick(secondLogBean,logBean,"20190610|264",
                                                    new AliParBean().setE_key("main_comment_like2").setE_id(commentId).setE_index(0).setSelect_type(1));
                                        }
                                    } else {
                                        if (isLike.isSelected()) {
                                            AliyunLogger.logClick(secondLogBean,logBean,"20190610|263",
                                                    new AliParBean().setE_key("main_comment_like1").setE_id(commentId).setE_index(0).setSelect_type(2));
                                        }else {
                                            AliyunLogger.logClick(secondLogBean,logBean,"20190610|263",
                                                    new AliParBean().setE_key("main_comment_like1").setE_id(commentId).setE_index(0).setSelect_type(1));
                                        }
                                    }
                                    Integer like = 0;
                                    // Recovers the count from the label, because a zero count is
                                    // shown as the word "点赞".
                                    if ("点赞".equals(likeNum.getText().toString())) {
                                        like = 0;
                                    } else {
                                        like = Integer.valueOf(likeNum.getText().toString());
                                    }

                                    // Unlike: for example, label "1" gives like 1; 1 - 1 is not
                                    // above 0, so the label becomes "点赞" and the stored count
                                    // becomes 0.
                                    if (isLike.isSelected()) {//已被赞过，再次点击,删除赞记录
                                        isLike.setSelected(false);
                                        likeNum.setSelected(false);
                                        if (like - 1 <= 0) {
                                            likeNum.setText("点赞");
                                        } else {
                                            likeNum.setText(String.valueOf(like - 1));
                                        }
                                        dataList.setIsLike(0);
                                        // Keeps the stored count from going below 0 when the label
                                        // was already "点赞".
                                        dataList.setLikeNum(like - 1 == -1 ? 0 : like - 1);
                                        dataList.setCommentLike(false);
                                    } else {//未被赞，点赞
                                        // Like: for example, label "点赞" gives like 0, so the label
                                        // becomes "1" and the stored count becomes 1.
                                        isLike.setSelected(true);
                                        likeNum.setSelected(true);
                                        if (like + 1 > 0) {
                                            likeNum.setText(String.valueOf(like + 1));
                                        } else {
                                            likeNum.setText("点赞");
                                        }
                                        likeNum.setText(String.valueOf(like + 1));
                                        dataList.setIsLike(1);
                                        dataList.setLikeNum(like + 1);
                                        dataList.setCommentLike(true);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * 打开回复详情页
     */
    public static void start(Context context, boolean isLoadHeader, String goods_image_url, String title, String detailMid, int id, int comment_main_id, String type, boolean isLike, String goods_alias, String goods_specs, AliyunLogBean logBean1) {
        // Plain open: keyboard stays down and no page-visit log is sent.
        startDetailWithKeyboard(context, isLoadHeader, goods_image_url, title, detailMid, id, comment_main_id, type, isLike, false, goods_alias, goods_specs, false,logBean1);
    }

    /**
     * 打开回复详情页，并指定回复对象
     */
    public static void startForRecComment(Context context, boolean isLoadHeader, String goods_image_url, String title, String detailMid,
                         int id, int comment_main_id, String type, boolean isLike, String goods_alias, String goods_specs,
                         String recName, int recCommentId,AliyunLogBean logBean1) {
        // Opens the page to answer a specific reply; recCommentId becomes the first reply target
        // and recName the hint.
        startDetailWithRecComment(context, isLoadHeader, goods_image_url, title, detailMid, id, comment_main_id, type, isLike, false, goods_alias, goods_specs, false, recName, recCommentId,logBean1);
    }

    /**
     * 打开回复详情页，键盘升起
     */
    public static void startWithKeyboardUp(Context context, boolean isLoadHeader, String goods_image_url, String title, String detailMid, int id, int comment_main_id, String type, boolean isLike, String goods_alias, String goods_specs,AliyunLogBean logBean1) {
        // Opens with the keyboard up and sends the one-time page-visit log.
        startDetailWithKeyboard(context, isLoadHeader, goods_image_url, title, detailMid, id, comment_main_id, type, isLike, true, goods_alias, goods_specs, true,logBean1);
    }

    public static void startDetailWithKeyboard(Context context, boolean isLoadHeader, String goods_image_url, String title, String detailMid, int id, int comment_main_id, String type, boolean isLike, boolean isUpKeybord, String goodsAlias, String goodsSpecs, boolean isAnalyze,AliyunLogBean logBean1) {
        // Passes an empty report type as the jubaoType extra.
        startDetailWithRecName(context, isLoadHeader, goods_image_url, title, detailMid, id, comment_main_id, type, isLike, isUpKeybord, goodsAlias, goodsSpecs, isAnalyze, "",logBean1);
    }

    public static void startDetailWithRecName(Context context, boolean isLoadHeader, String goods_image_url, String title,
                                              String detailMid, int id, int comment_main_id, String type, boolean isLike,
                                              boolean isUpKeybord, String goodsAlias, String goodsSpecs, boolean isAnalyze, String jubaoNane,AliyunLogBean logBean1) {
        // A zero main comment id or zero entity id means nothing is opened; the call returns
        // without any feedback.
        if (comment_main_id == 0) {
            return;
        }
        if (id == 0) {
            return;
        }
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("isLoadHeader", isLoadHeader);
        intent.putExtra("goods_image_url", goods_image_url);
        intent.putExtra("title", title);
        intent.putExtra("detailMid", detailMid);
        intent.putExtra("id", id);
        intent.putExtra("comment_main_id", comment_main_id);
        intent.putExtra("type", type);
        intent.putExtra("isLike", isLike);
        intent.putExtra("isUpKeybord", isUpKeybord);
        intent.putExtra("goods_alias", goodsAlias);
        intent.putExtra("goods_specs", goodsSpecs);
        intent.putExtra("isAnalyze", isAnalyze);
        // Stored under the "jubaoType" key, which initIntent reads back.
        intent.putExtra("jubaoType", jubaoNane);
        intent.putExtra("AliyunLogBean",logBean1);
        context.startActivity(intent);
    }

    /**
     * 通过评论ID打开
     *
     * @param context
     * @param isLoadHeader
     * @param comment_main_id
     * @param type
     */
    public static void startByCommentId(Context context, boolean isLoadHeader, int comment_main_id, String type, boolean isGetProductInfo,AliyunLogBean logBean1) {
        // Has no id guard and sends no entity id, so id defaults to 0; with isGetProductInfo true,
        // the goods id is fetched from the comment instead.
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("isLoadHeader", isLoadHeader);
        intent.putExtra("comment_main_id", comment_main_id);
        intent.putExtra("type", type);
        intent.putExtra("isGetProductInfo", isGetProductInfo);
        intent.putExtra("AliyunLogBean",logBean1);
        context.startActivity(intent);
    }

    /**
     * 打开评论详情，带回复对象名称和评论ID
     */
    public static void startDetailWithRecComment(Context context, boolean isLoadHeader, String goods_image_url, String title,
                                                 String detailMid, int id, int comment_main_id, String type, boolean isLike,
                                                 boolean isUpKeybord, String goodsAlias, String goodsSpecs, boolean isAnalyze,
                                                 String recName, int recCommentId, AliyunLogBean logBean1) {
        // Same guards as startDetailWithRecName: zero ids open nothing.
        if (comment_main_id == 0) {
            return;
        }
        if (id == 0) {
            return;
        }
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("isLoadHeader", isLoadHeader);
        intent.putExtra("goods_image_url", goods_image_url);
        intent.putExtra("title", title);
        intent.putExtra("detailMid", detailMid);
        intent.putExtra("id", id);
        intent.putExtra("comment_main_id", comment_main_id);
        intent.putExtra("type", type);
        intent.putExtra("isLike", isLike);
        intent.putExtra("isUpKeybord", isUpKeybord);
        intent.putExtra("goods_alias", goodsAlias);
        intent.putExtra("goods_specs", goodsSpecs);
        intent.putExtra("isAnalyze", isAnalyze);
        // These two extras make initIntent start with recCommentId as the reply target and recName
        // in the hint.
        intent.putExtra("recName", recName);
        intent.putExtra("recCommentId", recCommentId);
        intent.putExtra("AliyunLogBean",logBean1);
        context.startActivity(intent);

    }

    /**
     * Starts a page session under a name chosen by the raw type for both MobclickAgent and
     * StatService; cps_find and unlisted types use the generic name. The names must match onPause
     * for the sessions to pair up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (type) {
            case "goods":
                MobclickAgent.onPageStart("产品详情页--评论详情页");
                StatService.onPageStart(this, "产品详情页--评论详情页");
                break;
            case "health_products":
                MobclickAgent.onPageStart("保健品详情页--评论详情页");
                StatService.onPageStart(this, "保健品详情页--评论详情页");
                break;
            case "composition":
                MobclickAgent.onPageStart("成分详情页--评论详情页");
                StatService.onPageStart(this, "成分详情页--评论详情页");
                break;
            case "article":
            case "user_part_lists":
            case "find":
                MobclickAgent.onPageStart("文章详情页--评论详情页");
                StatService.onPageStart(this, "文章详情页--评论详情页");
                break;
            case "lists":
                MobclickAgent.onPageStart("清单详情页--评论详情页");
                StatService.onPageStart(this, "清单详情页--评论详情页");
                break;
            case "apply_goods":
            case "apply_goods2":
                MobclickAgent.onPageStart("福利详情页--评论详情页");
                StatService.onPageStart(this, "福利详情页--评论详情页");
                break;
            default:
                MobclickAgent.onPageStart("评论详情页");
                StatService.onPageStart(this, "评论详情页");
        }
        MobclickAgent.onResume(this);
        // Makes the header non-focusable again each time the page returns.
        if (headerBinding != null) {
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
        }

    }

    /**
     * Ends the page session with the same name onResume used for this type.
     */
    @Override
    public void onPause() {
        super.onPause();
        switch (type) {
            case "goods":
                MobclickAgent.onPageEnd("产品详情页--评论详情页");
                StatService.onPageEnd(this, "产品详情页--评论详情页");
                break;
            case "health_products":
                MobclickAgent.onPageEnd("保健品详情页--评论详情页");
                StatService.onPageEnd(this, "保健品详情页--评论详情页");
                break;
            case "composition":
                MobclickAgent.onPageEnd("成分详情页--评论详情页");
                StatService.onPageEnd(this, "成分详情页--评论详情页");
                break;
            case "find":
            case "user_part_lists":
            case "article":
                MobclickAgent.onPageEnd("文章详情页--评论详情页");
                StatService.onPageEnd(this, "文章详情页--评论详情页");
                break;
            case "lists":
                MobclickAgent.onPageEnd("清单详情页--评论详情页");
                StatService.onPageEnd(this, "清单详情页--评论详情页");
                break;
            case "apply_goods":
            case "apply_goods2":
                MobclickAgent.onPageEnd("福利详情页--评论详情页");
                StatService.onPageEnd(this, "福利详情页--评论详情页");
                break;
            default:
                MobclickAgent.onPageEnd("评论详情页");
                StatService.onPageEnd(this, "评论详情页");
                break;
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Listens on RxBus: a message on code 4 closes this page, a message on code 0 reloads the
     * user's avatar. Both are registered through addSubscription, like the network calls.
     */
    private void registerRxEvents() {
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        finish();
                    }
                }));

        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        loadUserAvatar();
                    }
                }));
    }

    /**
     * Dismisses the comment popup and drops the popup and adapter references once the page is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
        commentPopup = null;
        commentAdapter = null;
    }

}
