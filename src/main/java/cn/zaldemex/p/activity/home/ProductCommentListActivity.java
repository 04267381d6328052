/*
 * Shows a product's user comments as a paged list, filtered by a row of tags, with an empty view
 * that leads the user to write a comment. The launch extras carry the product data and a raw tag
 * position. initIntentData turns that position into specsIndex (the selected tag) and the request
 * type, and initTagFlow builds the tags and preselects specsIndex. Every load calls
 * CommentRepository.loadComments with page, a page size of 20 and type, and commentCallback
 * receives the result. Tag clicks and load-more change page, type, specsIndex and the repository's
 * comment key, and the callback reads them when results arrive. RxBus events keep the login flag
 * current and close the screen after a share refresh or a sent comment.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ProductCommentListBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentHotAdapter;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentTagBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.model.CommentRepository;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Uses contentBinding, the loading and error views, logBean, secondLogBean and addSubscription,
 * all inherited from BaseLoadActivity.
 */
public class ProductCommentListActivity extends BaseLoadActivity<ProductCommentListBinding> {

    private LinearLayoutManager layoutManager;
    private CommentHotAdapter adapter;
    /**
     * Pages are 1-based. A tag change resets this to 1, and onLoadMore increments it before
     * requesting. The callback treats page 1 as a fresh list.
     */
    private int page = 1;
    /**
     * Stays true until the first non-empty page replaces the EmptyAdapter placeholder with the
     * real adapter.
     */
    private boolean isFirst = true;
    private String productId, imageSrc, title, alias, mid;
    private String speacs = "";
    /**
     * Holds a default only; initIntentData overwrites it from the intent bean.
     */
    private String goodsType = "goods";//药妆是health_products

    private CommentRepository commentRepository;
    private ProductCommentIntentBean intentBean;
    /**
     * The filter sent to the server. Each tag maps to one value: 全部 and 该产品评论 give 0, 精华 gives 1,
     * 同肤质 gives 2 and 有图 gives 3.
     */
    private int type = 0;
    /**
     * Decides whether the 该产品评论 tag exists. That shifts every later tag position by one.
     */
    private boolean isHaveSpecs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntentData must run before initTagFlow and initRecyclerView, because both read
        // goodsType, isHaveSpecs and specsIndex.
        setContentView(R.layout.activity_product_comment_list);
        setImmersionBar();
        setTitle("用户点评");
        initIntentData();
        initTagFlow();
        initRecyclerView();

        commentRepository = new CommentRepository();
        commentRepository.setTname(goodsType);
        // Both branches pick the key the same way. comment9 is used when there are no specs, or
        // when the specs tag at position 1 is preselected. Every other specs position uses
        // comment10.
        if ("goods".equals(goodsType)) {
            //处理商品评论
            if (isHaveSpecs) {
                if (specsIndex == 1) {
                    commentRepository.setComment("comment9");//该产品评论
                } else {
                    commentRepository.setComment("comment10");//所有评论
                }
            } else {
                commentRepository.setComment("comment9");//该商品的评论
            }
        } else {
            //处理药妆评论
            if (isHaveSpecs) {
                if (specsIndex == 1) {
                    commentRepository.setComment("comment9");//该产品评论
                } else {
                    commentRepository.setComment("comment10");//所有评论
                }
            } else {
                commentRepository.setComment("comment9");//该商品的评论
            }
        }

        // commentCallback is a field initializer, so it already exists when onCreate runs. The
        // first request asks for page 1 with 20 items.
        commentRepository.loadComments(mid, null, page, 20, type, commentCallback);
        registerRxBus();
    }

    private void initIntentData() {
        // A launch without the CommentIntentBean extra leaves intentBean null, and the getters
        // below would then throw.
        intentBean = (ProductCommentIntentBean) getIntent().getSerializableExtra("CommentIntentBean");
        type = getIntent().getIntExtra("type", 0);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("all_comment_page");
        mid = intentBean.getMid();
        productId = intentBean.getId();
        imageSrc = intentBean.getImageSrc();
        title = intentBean.getTitle();
        alias = intentBean.getAlias();
        speacs = intentBean.getSpeacs();
        isHaveSpecs = intentBean.isHaveSpecs();
        goodsType = intentBean.getGoodsType();
        // The count appears twice: once in the whole title, and once as the span text that
        // buildSpan styles at size 12 with the tip color.
        setTitle(StringUtils.buildSpan("用户点评 " + intentBean.getTotalComment() + "条", intentBean.getTotalComment() + "条", 12, R.color.color_select_skin_tip));

        // specsIndex keeps the raw intent type, which callers pass as the tag position in the
        // tags initTagFlow builds (the start() javadoc numbering holds for goods with specs).
        // initTagFlow preselects it, so it must be set before initTagFlow runs.
        specsIndex = type;
        //初始化参数值
        if (isHaveSpecs) {
            if (specsIndex == 0 || specsIndex == 1) {
                type = 0;
            } else {
                type = specsIndex - 1;
            }
        }
        // health_products shows no 同肤质 tag, so its 有图 tag is at position 3 with specs and 2
        // without, and is forced to type 3 here. This must run after the specs mapping above,
        // because it overrides it.
        if ("health_products".endsWith(goodsType)) { //药妆二级品类处理
            if (specsIndex == (isHaveSpecs ? 3 : 2)) {
                type = 3;//有图
            }
        }
    }

    private void initRecyclerView() {
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        // The adapter is created here but not attached until the first non-empty page arrives.
        adapter = new CommentHotAdapter(this, goodsType);
        adapter.setLogBean(secondLogBean);
        adapter.setProductId(productId);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. If that page comes back empty, the callback
                // stops loading more and the counter keeps the new value.
                page++;
                // Load-more repeats the key choice because a tag click may have changed specsIndex
                // since the last request.
                if (isHaveSpecs) {
                    if (specsIndex == 1) {
                        commentRepository.setComment("comment9");//该产品评论
                    } else {
                        commentRepository.setComment("comment10");//所有评论
                    }
                } else {
                    commentRepository.setComment("comment9");//该商品的评论
                }
                commentRepository.loadComments(mid, null, page, 20, type, commentCallback);
            }

            @Override
            public void onRefresh() {
                // Pull refresh is disabled below, so this path only runs if it is enabled
                // elsewhere.
                page = 1;
                if (isHaveSpecs) {
                    if (specsIndex == 1) {
                        commentRepository.setComment("comment9");//该产品评论
                    } else {
                        commentRepository.setComment("comment10");//所有评论
                    }
                } else {
                    commentRepository.setComment("comment9");//该商品的评论
                }
                commentRepository.loadComments(mid, null, page, 20, type, commentCallback);
            }
        });
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        // Load-more stays off until the first page arrives; the callback turns it on for page 1.
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // A placeholder adapter is shown while the first request is in flight.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        //设置分享信息
        if (adapter != null) {
            // Gives the adapter the product data it uses for sharing a comment.
            adapter.setShareInfo(imageSrc, title, mid, alias, speacs);
        }
        contentBinding.backTop.setOnClickListener(v -> {
            layoutManager.scrollToPosition(0);
            contentBinding.backTop.setVisibility(View.GONE);
        });
        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The back-to-top button appears only once the first visible item is at position
                // 14 or later, and only after scrolling settles or changes state.
                if (layoutManager.findFirstVisibleItemPosition() < 14) {
                    contentBinding.backTop.setVisibility(View.GONE);
                } else {
                    contentBinding.backTop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 评论加载回调
    private CommentRepository.CommentCallback commentCallback = new CommentRepository.CommentCallback() {
        @Override
        public void onCommentLoaded(NewProductCommentBean newProductCommentBean) {
            showContent();
            hideLoading();
            if (page == 1) {
                // On page 1, logs the page with the current type as the tag id and sends it with
                // the launch log bean.
                secondLogBean.setPage_par(new AliParBean().setTagid(type));
                AnalyticsUtils.AliyunLogger.send(secondLogBean, logBean);
                contentBinding.recyclerView.setLoadingMoreEnabled(true);
                if (newProductCommentBean != null && newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getList() != null) {
                    newProductCommentBean.getResult().getList().size();
                }
                if (newProductCommentBean != null && newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getDoyenList() != null) {
                    newProductCommentBean.getResult().getDoyenList().size();
                }
                if (newProductCommentBean != null && newProductCommentBean.getResult() != null) {
                    newProductCommentBean.getResult().getDoyen();
                }
                //清空数据，重新加载数据
                adapter.clear();
            } else {
                //无更多数据
                if (newProductCommentBean == null || newProductCommentBean.getResult() == null || newProductCommentBean.getResult().getList() == null || newProductCommentBean.getResult().getList().size() == 0) {
                    // On later pages, a missing or empty list ends paging. The method returns
                    // before refreshComplete and before notifying the adapter.
                    contentBinding.recyclerView.noMoreLoading();
                    return;
                }
            }

            //精华点评 全部有
            if (type == 0 && page == 1) {
                if ((newProductCommentBean.getResult().getDoyenList() != null && newProductCommentBean.getResult().getDoyenList().size() > 0) || newProductCommentBean.getResult().getDoyen() != null) {
                    //有多规格的情况处理
                    if (isHaveSpecs) {
                        // With specs, position 0 (全部) shows the whole doyen list. Position 1
                        // (该产品评论) maps to type 0 too, but shows only the single doyen.
                        if (specsIndex == 0) {
                            if (newProductCommentBean.getResult().getDoyenList() != null && newProductCommentBean.getResult().getDoyenList().size() > 0) {
                                adapter.addAll(newProductCommentBean.getResult().getDoyenList());
                            }
                        } else {
                            //单精华
                            if (newProductCommentBean.getResult().getDoyen() != null) {
                                adapter.add(newProductCommentBean.getResult().getDoyen());
                            }
                        }
                    } else {
                        //单精华
                        if (newProductCommentBean.getResult().getDoyen() != null) {
                            adapter.add(newProductCommentBean.getResult().getDoyen());
                        }
                    }
                }
            }
            if (newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getList() != null && newProductCommentBean.getResult().getList().size() > 0) {
                adapter.addAll(newProductCommentBean.getResult().getList());
            }

            if (page == 1) {
                // The empty check uses the adapter's data, so a page with only a doyen entry and
                // no list still counts as non-empty.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    contentBinding.recyclerView.setVisibility(View.GONE);
                    contentBinding.emptyLayout.setVisibility(View.VISIBLE);
                    contentBinding.backTop.setVisibility(View.GONE);
                    // The listener is set again on every empty first page. Each call replaces the
                    // previous listener.
                    contentBinding.goComment.setOnClickListener(v -> {
                        //无评论去评论
                        EventTracker.onEvent(ProductCommentListActivity.this, "Merchandise_Create_Comments", productId + "_进入评论");
                        // checkLogin gates the action. Only a logged-in user goes on to the update
                        // dialog or the comment screen.
                        if (UserUtils.checkLogin(ProductCommentListActivity.this)) {
                            // A user who already commented is asked to confirm before the update
                            // screen opens. Anyone else goes through openAllComment.
                            if (intentBean.isUpdateComment()) {
                                DialogUtils.showConfirmDialog(contentBinding.recyclerView, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", (dialog, which) ->
                                        AllCommentActivity.startUpdateActivity(ProductCommentListActivity.this, productId, imageSrc, title,
                                                alias, speacs, "goods", secondLogBean));
                            } else {
                                openAllComment();
                            }
                        }
                    });
                    // Returning here skips the adapter swap, so the list stays on the placeholder
                    // while the empty layout is shown.
                    return;
                } else {
                    contentBinding.recyclerView.setVisibility(View.VISIBLE);
                    contentBinding.emptyLayout.setVisibility(View.GONE);
                }
            }
            if (isFirst) {
                // The placeholder is replaced only once. Later loads just notify the same adapter.
                contentBinding.recyclerView.setAdapter(adapter);
                isFirst = false;
            }
            adapter.notifyDataSetChanged();
            contentBinding.recyclerView.refreshComplete();
            if (page == 1) {
                // Scrolls to the top after a page-1 load, so a tag change does not keep the old
                // scroll position.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }

        @Override
        public void onError() {
            // Covers every failed request, including load-more, by switching the whole screen to
            // the error view.
            showErrorView();
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Each request's subscription is handed to the base activity's subscription list.
            addSubscription(subscription);
        }
    };


    /**
     * The position of the selected tag in the list that initTagFlow builds. initIntentData sets it
     * from the intent, and tag clicks change it.
     */
    private int specsIndex;//当前选中的标签位置

    private void initTagFlow() {
        // Tag order for goods with specs: 全部, 该产品评论, 精华, 同肤质评论, 有图. Dropping specs removes
        // position 1, and health_products drops 同肤质评论, so later tags move up.
        List<ProductCommentTagBean> flowBeans = new ArrayList<>();
        ProductCommentTagBean flowBean = new ProductCommentTagBean();
        ProductCommentTagBean flowBean2 = new ProductCommentTagBean();
        ProductCommentTagBean flowBean3 = new ProductCommentTagBean();
        ProductCommentTagBean flowBean4 = new ProductCommentTagBean();
        ProductCommentTagBean flowBean5 = new ProductCommentTagBean();
        flowBean.setName("全部");
        if (isHaveSpecs) {
            flowBean2.setName("该产品评论");
        }
        flowBean3.setName("精华");
        if (!"health_products".endsWith(goodsType)) {
            flowBean4.setName("同肤质评论");
        }
        flowBean5.setName("有图");
        flowBeans.add(flowBean);
        if (isHaveSpecs) {
            flowBeans.add(flowBean2);
        }
        flowBeans.add(flowBean3);
        if (!"health_products".endsWith(goodsType)) {
            flowBeans.add(flowBean4);
        }
        flowBeans.add(flowBean5);

        contentBinding.tagFlowLayout.setAdapter(new TagAdapter<ProductCommentTagBean>(flowBeans) {
            @Override
            public View getView(FlowLayout flowLayout, int i, ProductCommentTagBean selectBean) {
                TextView tvName = (TextView) View.inflate(flowLayout.getContext(), R.layout.layout_product_comment_tag, null);
                tvName.setText(selectBean.getName());//设置TextView内容
                return tvName;
            }
        });

        final TagAdapter adapter = contentBinding.tagFlowLayout.getAdapter();
        adapter.setSelectedList(specsIndex);//预选中;
        // Reads the login state once here. After that, only the login event from registerRxBus
        // updates it.
        isLoggedIn = UserUtils.isUserLogin(false);
        contentBinding.tagFlowLayout.setOnTagClickListener((view, position, parent) -> {

            // In the goods layout with specs, position 3 is 同肤质. health_products has no 同肤质
            // tag, so the check does not apply to it.
            if (isHaveSpecs && position == 3 && !"health_products".endsWith(goodsType)) {
                //登录校验
                if (!isLoggedIn) {
                    MainActivity.start(this, secondLogBean);
                    RxBus.getInstance().post(3, 2);
                    return true;
                }
            }

            // The same login rule for goods without specs, where 同肤质 sits at position 2.
            if (!isHaveSpecs && position == 2 && !"health_products".endsWith(goodsType)) {
                //登录校验
                if (!isLoggedIn) {
                    MainActivity.start(this, secondLogBean);
                    RxBus.getInstance().post(3, 2);
                    return true;
                }
            }

            LogUtils.log("-------position:" + position);
            // Tapping the selected tag reselects it and does not reload.
            if (specsIndex == position) {
                adapter.setSelectedList(specsIndex);//预选中;
            } else {
                // Shows the loading view and resets the list and paging before the new filter is
                // requested.
                showLoading();
                contentBinding.recyclerView.reset();
                page = 1;
                specsIndex = position;
                if (isHaveSpecs) {         //有多规格的情况处理
                    if (specsIndex == 0 || specsIndex == 1) {     //全部
                        type = 0;
                    } else {
                        type = specsIndex - 1;
                    }
                } else {
                    // Without specs the tag position is the type: 0 全部, 1 精华, 2 同肤质, 3 有图.
                    type = position;
                }
                // Without specs, the key stays comment9 as set in onCreate.
                if (isHaveSpecs) {
                    if (specsIndex == 1) {
                        commentRepository.setComment("comment9");//该产品评论
                    } else {
                        commentRepository.setComment("comment10");//所有评论
                    }
                }
                // Same health_products override as in initIntentData. Without it, 有图 at position 2
                // (no specs) would send type 2.
                if ("health_products".endsWith(goodsType)) { //药妆二级品类处理
                    if (position == (isHaveSpecs ? 3 : 2)) {
                        type = 3;//有图
                    }
                }
                commentRepository.loadComments(mid, null, page, 20, type, commentCallback);
            }
            return true;
        });

    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    @Override
    public void onResume() {
        super.onResume();
        /*添加行为控件：启动页面*/
        MobclickAgent.onPageStart("产品评论列表页");
        MobclickAgent.onResume(this);
        //百度
        StatService.onPageStart(this, "产品评论列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        /*添加行为控件：页面停留时间及跳转*/
        //1.友盟统计
        MobclickAgent.onPageEnd("产品评论列表页");
        MobclickAgent.onPause(this);
        //百度
        StatService.onPageEnd(this, "产品评论列表页");
    }

    private void openAllComment() {
        try {
            // Parses the product id as an integer. A non-numeric id throws, and the exception is
            // logged by the catch below.
            Integer integer = Integer.valueOf(intentBean.getId());
            if (intentBean != null && integer != null) {
                // A saved draft for this product selects the first branch. Both branches open the
                // comment screen for goods with the relation score, mid and log bean, with the
                // flag set to true.
                boolean isUpdate = AllCommentActivity.hasDraft(integer);
                if (isUpdate) {
                    AllCommentActivity.startCommentActivity(this,
                            integer, "goods",
                            imageSrc, title,
                            null, intentBean.getRelationScore(), true, intentBean.getMid(), secondLogBean);
                } else {
                    AllCommentActivity.startCommentActivity(this,
                            integer, "goods",
                            intentBean.getImageSrc(), intentBean.getTitle(),
                            null, intentBean.getRelationScore(), true, intentBean.getMid(), secondLogBean);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }


    private boolean isLoggedIn = false;

    /**
     * Subscriptions go through addSubscription, so they live in the same list as the load
     * requests.
     */
    private void registerRxBus() {
        //登陆成功之后
        addSubscription(RxBus.getInstance()
                .observe(0, RxBusBaseMessage.class)
                .subscribe(baseMsg -> {
                    LogUtils.log("----initRxBus-home----登录成功");
                    // Event 0 refreshes the login flag, so a user who logs in from the 同肤质
                    // redirect can open that tag on return.
                    isLoggedIn = UserUtils.isUserLogin(false);
                }));
        addSubscription(RxBus.getInstance().observe(9, ShareCommentOtherBean.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleShare((ShareCommentOtherBean) o);
            }

            public void handleShare(ShareCommentOtherBean shareCommentOtherBean) {
                // Share events from other sources are ignored. A goods event, or a null event,
                // closes the screen only when it asks for a refresh.
                if (shareCommentOtherBean != null && !"goods".equals(shareCommentOtherBean.getFromType())) {
                    return;
                }
                if (shareCommentOtherBean != null && shareCommentOtherBean.isRefresh()) {
                    finish();
                }
            }
        }));
        addSubscription(RxBus.getInstance().observe(18, RxSendCommentBean.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleSendComment((RxSendCommentBean) o);
            }

            public void handleSendComment(RxSendCommentBean sendCommentBean) {
                // A sent-comment event from goods, or a null event, closes the screen. Events from
                // other sources are ignored.
                if (sendCommentBean != null && !"goods".equals(sendCommentBean.getFromType())) {
                    return;
                }
                finish();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the adapter so it no longer holds the comment rows.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (intentBean != null) {
            intentBean = null;
        }
    }

    /**
     * @param type         0:全部 1：该产品  2：精华  3：同肤质 4：有图
     * @param intentBean
     * @param aliyunLogBean
     */
    public static void start(Context context, int type, ProductCommentIntentBean intentBean, AliyunLogBean aliyunLogBean) {
        // The first attempt sends the full bean and the log bean.
        try {
            Intent starter = new Intent(context, ProductCommentListActivity.class);
            starter.putExtra("type", type);
            if (intentBean != null) {
                starter.putExtra("CommentIntentBean", intentBean);
            }
            starter.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(starter);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            //启动传输失败
            Intent starter = new Intent(context, ProductCommentListActivity.class);
            starter.putExtra("type", type);
            if (intentBean != null) {
                intentBean.setListBean(null);
                starter.putExtra("CommentIntentBean", intentBean);
            }
            context.startActivity(starter);
        }
    }
}
