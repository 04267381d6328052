/*
 * Shows one order: its title, tags, image and status icon, the courier number, the tracking steps
 * and the receiver's address. The order comes in as an intent extra, and initData draws it at once
 * and asks WuliuPresenter to load logistics. The presenter answers through the OrderDetailView
 * callbacks; showWuliu redraws the order from the response and fills the tracking list. Tapping
 * the product opens either the box detail page, after a box-info request succeeds, or the points
 * product page. A header icon opens a customer service popup for calling or copying.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.OrderDetailBinding;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.app.adapter.LogisticsAdapter;
import cn.zaldemex.p.listener.view.OrderDetailView;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.OrderWuliuBean;
import cn.zaldemex.p.bean.WuliuBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.presenter.WuliuPresenter;
import cn.zaldemex.p.popu.CustomerServicePopup;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Subscription;

public class OrderDetailActivity extends BaseLoadActivity<OrderDetailBinding> implements OrderDetailView {
    private LogisticsAdapter logisticsAdapter;
    private WuliuPresenter wuliuPresenter;
    /**
     * Latest logistics response, kept so the copy button can read the courier number. It stays
     * null until showWuliu receives a non-null response.
     */
    private OrderWuliuBean wuliuBean;
    /**
     * Order from the intent. When the intent carries no order, an empty OrderBean is created so
     * the rest of the screen still works from it.
     */
    private OrderBean orderBean;
    /**
     * Created on first use and reused for later taps.
     */
    private CustomerServicePopup customerPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setImmersionBar();
        setTitle("我的订单");
        // Must exist before initData, which calls loadWuliu on it.
        wuliuPresenter = new WuliuPresenter(this);
        loadIntentExtras();
        initView();
        initData();
    }

    /**
     * Reads the log bean and order under the keys start uses. The page parameter gets the order
     * number only when an order was passed.
     */
    private void loadIntentExtras() {
        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
            secondLogBean.setPage_id("box_order_logistics_page");
            if (orderBean != null)
                secondLogBean.setPage_par(new AliParBean().setOrderNo(orderBean.getOrderNo()));
            else
                orderBean = new OrderBean();
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentBinding.rvLogistics.setLayoutManager(linearLayoutManager);
        logisticsAdapter = new LogisticsAdapter(this);
        contentBinding.rvLogistics.setAdapter(logisticsAdapter);
        contentBinding.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean != null) {
                    // An order with no integral goods number is treated as a box order: its box
                    // info is fetched first, and the detail page opens only on success. Otherwise
                    // the integral goods number opens the points product page directly.
                    if (TextUtils.isEmpty(orderBean.getIntegralGoodsNo())) {
                        showLoading();
                        new SkinBoxRequest().requestBoxInfo(orderBean.getProjectId(), new DataCallback() {
                            @Override
                            public void onSuccess(Object bean) {
                                onBoxInfo((BoxInfoBean) bean);
                            }

                            public void onBoxInfo(BoxInfoBean boxInfoBean) {
                                hideLoading();
                                SkinBoxDetailActivity.startByProjectId(OrderDetailActivity.this, orderBean.getProjectId(), true, secondLogBean);
                            }

                            // Failure clears the loading state and shows a toast only for a
                            // non-empty message.
                            @Override
                            public void onFailure(String msg) {
                                hideLoading();
                                if (!TextUtils.isEmpty(msg))
                                    ToastUtils.showShortToast(msg);
                            }

                            // Hands the request's subscription to the activity so it is held with
                            // the activity's other subscriptions.
                            @Override
                            public void onSubscription(Subscription subscription) {
                                OrderDetailActivity.this.addSubscription(subscription);
                            }
                        });
                    } else {
                        IntagralProductDetailActivity.start(OrderDetailActivity.this, orderBean.getIntegralGoodsNo(), secondLogBean);
                    }
                }
            }
        });
        contentBinding.copyNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only when a logistics response with a non-empty courier number has
                // arrived; before that a tap does nothing.
                if (wuliuBean != null && wuliuBean.getLogistics() != null && !TextUtils.isEmpty(wuliuBean.getLogistics().getNu()))
                    KeyboardUtils.copyToClipboard(wuliuBean.getLogistics().getNu());
            }
        });
        contentBinding.loginTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(OrderDetailActivity.this);
            }
        });
    }

    /**
     * Draws the header from the intent's order at once, so the screen is filled before the
     * logistics reply. It then requests logistics by order number and project id; showWuliu later
     * overwrites these views with the response's order details.
     */
    private void initData() {
        if (orderBean != null) {
            contentBinding.tvTitle.setText(orderBean.getOrderTitle());
            contentBinding.tvTags.setText(orderBean.getOrderTags());
            ImageLoader.loadImageWithType(contentBinding.ivOrderImage, orderBean.getOrderImg(), 3);
            if (!TextUtils.isEmpty(orderBean.getOrderStatus())) {
                contentBinding.ivOrderStatus.setImageResource(StringUtils.getStatusIcon(orderBean.getOrderStatus()));
            }
            wuliuPresenter.loadWuliu(orderBean.getOrderNo(), orderBean.getProjectId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the login tip hides once the user has signed in elsewhere
        // and come back.
        if (KeyboardUtils.isLoggedIn())
            contentBinding.loginTipLayout.setVisibility(View.GONE);
        else
            contentBinding.loginTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIdle() {

    }

    /**
     * Adds a customer service icon to the header after the base class has set up the back button.
     */
    @Override
    protected void setupBackButton(LinearLayout ll_back) {
        super.setupBackButton(ll_back);
        ImageView iv_right_icon = ll_back.findViewById(R.id.iv_right_icon);
        iv_right_icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.customer_icon));
        iv_right_icon.setVisibility(View.VISIBLE);
        iv_right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerServiceDialog();
            }
        });
    }

    /**
     * The popup is shown before its contact values are set. WeChat and phone come from shared
     * preferences with empty defaults. Row 0 calls the number only if the call permission is
     * already granted and otherwise does nothing. Row 1 copies the content to the clipboard.
     */
    private void showCustomerServiceDialog() {
        if (customerPopup == null)
            customerPopup = new CustomerServicePopup(this);
        customerPopup.show();
        customerPopup.setWechat(SpUtils.getString("customer_wx", ""));
        customerPopup.setPhone(SpUtils.getString("customer_phone", ""));
        customerPopup.setOnItemClickListener(new CustomerServicePopup.OnItemClickListener() {

            @Override
            public void onItemClick(int position, String content) {
                if (position == 0) {
                    if (PermissionUtils.hasPermission(OrderDetailActivity.this, "android.permission.CALL_PHONE")) {
                        KeyboardUtils.callPhone(OrderDetailActivity.this, content);
                    }
                } else if (position == 1) {
                    KeyboardUtils.copyToClipboard(content);
                }
            }
        });

    }


    /**
     * A null response changes nothing. Courier number and tracking steps are handled separately: a
     * missing number also hides the copy button. Example: a response with a number but empty data
     * shows the "com：nu" text and the empty tracking view, and the copy button stays available.
     */
    @Override
    public void showWuliu(OrderWuliuBean wuliuBean) {
        if (wuliuBean != null) {
            AliyunLogger.logPage(secondLogBean, logBean);
            this.wuliuBean = wuliuBean;
            OrderWuliuBean.WuliuInfoBean logistics = wuliuBean.getLogistics();
            if (logistics != null) {
                if (!TextUtils.isEmpty(logistics.getNu())) {
                    contentBinding.tvLogisticsNumber.setText(logistics.getCom() + "：" + logistics.getNu());
                }else
                    setLogisticsEmpty(true);
                if (!TextUtils.isEmpty(logistics.getData())) {
                    // The TypeToken carries the generic list type, so Gson builds WuliuBean items
                    // from the JSON string.
                    List<WuliuBean> list = new Gson().fromJson(logistics.getData(), new TypeToken<List<WuliuBean>>() {
                    }.getType());
                    if (list == null || list.size() == 0)
                        setLogisticsEmpty(false);
                    else {
                        // Steps are appended to whatever the adapter already holds.
                        logisticsAdapter.addData(list);
                        logisticsAdapter.notifyDataSetChanged();
                    }
                } else
                    setLogisticsEmpty(false);
            } else
                setLogisticsEmpty(true);
            // This local order redraws the header but does not replace the orderBean field, which
            // the product click still reads.
            OrderBean orderBean = wuliuBean.getOrderDetail();
            if (orderBean != null) {
                contentBinding.tvTitle.setText(orderBean.getOrderTitle());
                contentBinding.tvTags.setText(orderBean.getOrderTags());
                ImageLoader.loadImageWithType(contentBinding.ivOrderImage, orderBean.getOrderImg(), 3);
                if (!TextUtils.isEmpty(orderBean.getOrderStatus())) {
                    contentBinding.ivOrderStatus.setImageResource(StringUtils.getStatusIcon(orderBean.getOrderStatus()));
                }
            }
            OrderWuliuBean.UserWuliuInfoBean receiverInfo = wuliuBean.getReceiverInfo();
            if (receiverInfo != null) {
                contentBinding.tvReceiverName.setText(receiverInfo.getName());
                contentBinding.tvReceiverPhone.setText(receiverInfo.getPhone());
                contentBinding.tvReceiverAddress.setText(receiverInfo.getAddress());
                // An empty address hides the address row and its divider, while name and phone
                // stay filled.
                if (TextUtils.isEmpty(receiverInfo.getAddress())) {
                    contentBinding.addressLayout.setVisibility(View.GONE);
                    contentBinding.addressDivider.setVisibility(View.GONE);
                }
            } else {
                contentBinding.addressLayout.setVisibility(View.GONE);
                contentBinding.addressDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isNu true means the courier number is missing, so the copy button is swapped for the
     * no-number view. In both cases the tracking list is hidden and the empty tracking view shown.
     */
    private void setLogisticsEmpty(boolean isNu) {
        if (isNu) {
            contentBinding.copyNumberView.setVisibility(View.GONE);
            contentBinding.noNumberView.setVisibility(View.VISIBLE);
        }
        contentBinding.emptyLogisticsView.setVisibility(View.VISIBLE);
        contentBinding.rvLogistics.setVisibility(View.GONE);
    }

    /**
     * Presenter callback that replaces the screen with the error view.
     */
    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void onLoadFinished() {
        showContent();
    }

    /**
     * Lets the presenter's request subscriptions be held by the activity through addSubscription.
     */
    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }


    /**
     * Both extras are read back in loadIntentExtras under the same keys.
     */
    public static void start(Context context, OrderBean orderBean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("OrderBean", orderBean);
        context.startActivity(intent);
    }
}
