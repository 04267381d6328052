/*
 * Shows the user's order list and the actions around it: OrdersPresenter loads orders and reports
 * back through the MyOrdersView callbacks (showOrders, onLoadSuccess, onLoadError,
 * onDetailRequestFinished, onCommentAction). Order, box and goods clicks from OrdersAdapter open
 * detail screens. RxBus events either reload the list or start sharing a comment. selectedGoods is
 * shared state: it is set when an order is clicked or a comment is opened, and later pairs a
 * shared comment with that goods item to build the share popup. A close click on that popup only
 * sets shareClosed, and the popup is dismissed on the next onResume.
 */
package cn.zaldemex.p.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMyOrdersBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.app.adapter.OrdersAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.view.MyOrdersView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.OrderDetailBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentShareBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.request.SkinBoxRequest;
import cn.zaldemex.p.presenter.OrdersPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.popu.CustomerServicePopup;
import cn.zaldemex.p.popu.ShareCommentPopup;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.Subscription;

/**
 * contentBinding from BaseLoadActivity is typed as ActivityMyOrdersBinding, which gives the
 * recyclerView, emptyView, customerButton and navigationSpace views used below.
 */
public class MyOrdersActivity extends BaseLoadActivity<ActivityMyOrdersBinding> implements MyOrdersView {
    private OrdersAdapter ordersAdapter;
    private OrdersPresenter ordersPresenter;
    /**
     * Created on the first customer-service tap and reused for every later tap.
     */
    private CustomerServicePopup customerPopup;
    /**
     * Replaced by a new popup on every successful share.
     */
    private ShareCommentPopup sharePopup;
    /**
     * Set by an order click or when a comment is opened for an order, and never cleared. A shared
     * comment is paired with the goods of the last such order; if there was none, shareComment
     * returns without doing anything.
     */
    private OrderBean.GoodsBean selectedGoods; // 用于分享时使用的商品信息
    /**
     * Only onResume acts on this flag, and it resets the flag only when it also dismisses the
     * popup.
     */
    private boolean shareClosed = false; // 标记是否已通过关闭按钮关闭分享页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setImmersionBar();
        setTitle("我的订单");

        // 获取传递的参数
        initIntent();

        // 初始化视图
        initView();

        // 事件绑定
        bindRxEvents();

        // 初始化presenter并加载数据
        ordersPresenter = new OrdersPresenter(this);
        // The first load; its results come back through showOrders and onLoadSuccess or
        // onLoadError.
        ordersPresenter.loadOrders();
    }

    private void initIntent() {
        // secondLogBean comes from the base class and carries this screen's page id; it is passed
        // to the adapter and to every screen opened from here.
        secondLogBean.setPage_id("box_order_page");
        if (getIntent() != null) {
            // The extra key must match the one written in start().
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
    }

    private void initView() {
        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);

        ordersAdapter = new OrdersAdapter(this, secondLogBean);

        // 设置点击监听器
        ordersAdapter.setOnOrderClickListener(new OrdersAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(OrderBean order) {
                OrderBean.GoodsBean goods = order.getGoodsDetail();
                selectedGoods = goods; // 记录选中的商品，用于分享

                // The loading indicator stays up until the presenter calls
                // onDetailRequestFinished.
                showLoading();
                ordersPresenter.openDetail(MyOrdersActivity.this, "goods", order);
            }

            @Override
            public void onBoxClick(long boxId) {
                showLoading();
                // The box info is fetched only to confirm that the box loads. The response itself
                // is not read, and the detail screen opens with the same boxId only on success.
                new SkinBoxRequest().requestBoxInfo(boxId, new DataCallback<BoxInfoBean>() {
                    @Override
                    public void onSuccess(BoxInfoBean response) {
                        hideLoading();
                        SkinBoxDetailActivity.startByProjectId(MyOrdersActivity.this, boxId, true, secondLogBean);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        // A failure with an empty message hides loading without showing a toast.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showShortToast(errorMessage);
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // The request's subscription is registered with the activity like its
                        // other subscriptions.
                        addSubscription(subscription);
                    }
                });
            }

            @Override
            public void onGoodsClick(String id) {
                IntagralProductDetailActivity.start(MyOrdersActivity.this, id, secondLogBean);
            }
        });

        contentBinding.recyclerView.setAdapter(ordersAdapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.customerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only hides the soft keyboard; customer service opens from the header
                // icon set in setupBackButton.
                KeyboardUtils.hideSoftInput(MyOrdersActivity.this);
            }
        });
    }

    private void bindRxEvents() {
        // Events 56, 57 and 52 carry nothing that is read; each one simply reloads the whole order
        // list.
        addSubscription(RxBus.getInstance().toObservable(56, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        ordersPresenter.loadOrders();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(57, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        ordersPresenter.loadOrders();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(52, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        ordersPresenter.loadOrders();
                    }
                }));

        // Event 22 carries the comment to share; shareComment pairs it with selectedGoods.
        addSubscription(RxBus.getInstance().toObservable(22, ShareCommentBean.class)
                .subscribe(new Action1<ShareCommentBean>() {
                    @Override
                    public void call(ShareCommentBean commentId) {
                        shareComment(commentId);
                    }
                }));

    }

    @Override
    protected void setupBackButton(LinearLayout headerView) {
        super.setupBackButton(headerView);

        // 设置客服咨询图标
        ImageView rightIcon = (ImageView) headerView.findViewById(R.id.iv_right_icon);
        // The base header's right icon becomes the entry point for customer service.
        rightIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.customer_icon));
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerService();
            }
        });
    }

    private void showCustomerService() {

        if (customerPopup == null) {
            customerPopup = new CustomerServicePopup(MyOrdersActivity.this);
        }
        // The popup is shown before its contact details are set. The details and the listener are
        // set again on every tap, so they follow the current SpUtils values.
        customerPopup.show();

        // 设置微信号和电话
        String phone = SpUtils.getString("customer_phone", "");
        String wechat = SpUtils.getString("customer_wx", "");
        customerPopup.setWechat(wechat);
        customerPopup.setPhone(phone);
        // 设置点击监听
        customerPopup.setOnItemClickListener(new CustomerServicePopup.OnItemClickListener() {
            @Override
            public void onItemClick(int type, String content) {
                if (type == 0) { // 拨打电话
                    // If CALL_PHONE is not granted, the tap does nothing; no permission request is
                    // made here.
                    if (PermissionUtils.hasPermission(MyOrdersActivity.this, Manifest.permission.CALL_PHONE)) {
                        KeyboardUtils.callPhone(MyOrdersActivity.this, content);
                    }
                } else if (type == 1) { // 复制微信号
                    // Type 1 copies the content to the clipboard, and any other type is ignored.
                    KeyboardUtils.copyToClipboard(content);
                }
            }
        });
    }

    @Override
    public void showOrders(List<OrderDetailBean> orders) {
        // This event is logged on every delivery, including empty lists and reloads triggered by
        // RxBus events.
        AnalyticsUtils.logEvent(secondLogBean, logBean);

        // Null and an empty list both show the empty view. Both branches clear the adapter first,
        // so old orders never remain on screen.
        if (orders != null && orders.size() != 0) {
            contentBinding.recyclerView.setVisibility(View.VISIBLE);
            contentBinding.emptyView.setVisibility(View.GONE);
            ordersAdapter.clear();
            ordersAdapter.setItems(orders);
            ordersAdapter.notifyDataSetChanged();
        } else {
            contentBinding.recyclerView.setVisibility(View.GONE);
            contentBinding.emptyView.setVisibility(View.VISIBLE);
            ordersAdapter.clear();
            ordersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetailRequestFinished() {
        // Ends the loading that onOrderClick started.
        hideLoading();
    }

    @Override
    public void onCommentAction(OrderBean order) {
        // 处理评论操作
        OrderBean.GoodsBean goodsBean = order.getGoodsDetail();
        // A missing goods item does nothing and leaves selectedGoods unchanged.
        if (goodsBean != null) {
            selectedGoods = goodsBean; // 记录评论的商品，用于分享
            // Status 0 with a nonzero id opens a new comment, and status 1 with a nonzero id asks
            // for confirmation before opening the update screen. Any other status, or an id of 0,
            // does nothing beyond recording the goods. The group tag is passed only when
            // getShowGoodsGroupTag is nonzero; otherwise an empty string is passed.
            if (order.getIntegralZaldemexCommentStatus() == 0 && order.getIntegralZaldemexId()!= 0) {
                // Records the moment the comment screen is entered and passes it along with the
                // other arguments.
                long enterTime = System.currentTimeMillis();
                AllCommentActivity.startCommentActivityWithTime(this,
                        goodsBean.getId(), "goods", goodsBean.getImagesrc(),
                        goodsBean.getTitle(), null, null, true,
                        goodsBean.getMid(), goodsBean.getAlias(),
                        goodsBean.getShowGoodsGroupTag() == 0 ? "" : goodsBean.getGoodsGroupTag(),
                        secondLogBean, enterTime);
            } else if (order.getIntegralZaldemexCommentStatus() == 1&& order.getIntegralZaldemexId()!= 0) {
                //跳转到带修改的评论
                DialogUtils.showConfirmDialog(contentBinding.recyclerView, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (order != null) {
                            // The goods id is passed as a string here, so 123 becomes "123".
                            AllCommentActivity.startUpdateActivity(MyOrdersActivity.this, goodsBean.getId() + "", goodsBean.getImagesrc(), goodsBean.getTitle(), goodsBean.getAlias(), goodsBean.getShowGoodsGroupTag() == 0 ? "" : goodsBean.getGoodsGroupTag(), "goods", secondLogBean);
                        }
                    }
                });
            }
        }

    }

    // 分享评论
    private void shareComment(ShareCommentBean commentId) {
        // Both the comment and the goods from an earlier order click or comment are needed;
        // without them nothing is requested and no loading is shown.
        if (selectedGoods == null || commentId == null) {
            return;
        }

        // Loading is hidden in onCompleted or onError, both delivered on the main thread.
        showLoading();
        // 使用ApiClient.getApiService()调用
        addSubscription(ApiClient.getApiService().getCommentShare(commentId.getCommentId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides loading and shows neither a message nor a popup.
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object response) {
                        // The untyped Subscriber delivers Object, so the response is cast to
                        // CommentShareBean here.
                        CommentShareBean shareBean = (CommentShareBean) response;
                        handleCommentShare(shareBean);
                    }

                    private void handleCommentShare(CommentShareBean shareBean) {
                        // Only ret 0 leads to a popup; any other ret, or a null bean, ends without
                        // feedback.
                        if (shareBean != null && shareBean.getRet() == 0) {
                            ShareCommentBean commentBean = new ShareCommentBean();
                            commentBean.setImageUrl(selectedGoods.getImagesrc());
                            commentBean.setGoodsTitle(selectedGoods.getTitle());
                            commentBean.setGoodsTitleEn(selectedGoods.getAlias());
                            commentBean.setGrade(commentId.getGrade());
                            commentBean.setCommentContent(commentId.getCommentContent());
                            commentBean.setShareProductId(selectedGoods.getId() + "");
                            // The link is the goods' product share URL with the comment id as a
                            // query parameter, so comment id 42 gives that URL followed by
                            // ?comment_id=42.
                            commentBean.setShareProductUrl(AppConstants.getProductShareUrl(selectedGoods.getMid()) + "?comment_id=" + commentId.getCommentId());

                            // 显示分享弹窗
                            if (sharePopup != null && sharePopup.isShowing()) {
                                sharePopup.dismiss();
                            }
                            // The popup is built again for each share, with the current bean.
                            sharePopup = new ShareCommentPopup(MyOrdersActivity.this, commentBean);
                            if (!sharePopup.isShowing()) {
                                // Shown at the bottom of the window, anchored through the recycler
                                // view.
                                sharePopup.showAtLocation(contentBinding.recyclerView, Gravity.BOTTOM, 0, 0);
                            }

                            // 设置关闭按钮事件
                            sharePopup.setOnShareClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click only marks the popup as closed; onResume does the
                                    // dismissal.
                                    shareClosed = true;
                                }
                            });
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // navigationSpace is shown only when no navigation bar is reported.
        if (KeyboardUtils.hasNavigationBar()){
            contentBinding.navigationSpace.setVisibility(View.GONE);
        }else {
            contentBinding.navigationSpace.setVisibility(View.VISIBLE);
        }

        // 检查是否设置了shareClosed标志，如果用户点击了关闭按钮且弹窗仍显示，则关闭它
        if (shareClosed && sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            shareClosed = false; // 重置标志
        }
    }


    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry from the error view reloads through the presenter.
        ordersPresenter.loadOrders();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onLoadError() {
        // A failed load replaces the list with the base class's error view, from which onRetry
        // reloads.
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Subscriptions from the presenter's requests are registered the same way as those made in
        // this class.
        addSubscription(subscription);
    }

    // 启动Activity
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        // The extra key must match the one read in initIntent.
        Intent intent = new Intent(context, MyOrdersActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }



}
