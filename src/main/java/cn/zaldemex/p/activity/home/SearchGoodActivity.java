/*
 * Runs a product search screen that is opened for a result and hands the chosen product back to
 * its caller. Each start method sets a mode in type, and that mode decides which bean and extra
 * key the screen returns. The screen returns a result when the user taps a search hit or confirms
 * a typed product name. Submitting the search field resets paging and calls searchProducts, which
 * requests pages of 20 on an IO thread and fills the adapter on the main thread. Loading more
 * pages reuses the submitted keywords with the next page number. Analytics events go through
 * AliyunLogger using the log beans read from the launch intent.
 */
package cn.zaldemex.p.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySearchGoodBinding;
import cn.zaldemex.p.activity.mine.SkinPlanAddProductActivity;
import cn.zaldemex.core.adapter.search.SearchGoodAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.AddProductPopup;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * <p>
 * 搜索商品
 */

public class SearchGoodActivity extends BaseLoadActivity<ActivitySearchGoodBinding> implements View.OnClickListener {
    /**
     * 用于区分跳转类型
     * 回传：
     * 1、11111：默认添加商品进入页面
     * 2、22222：商品对比进入
     * 3、33333：肤质检测进入
     * 4、44444：肤质日志添加单个商品进入
     * 5、55555：肤质日志编辑单个商品进入
     */
    public static final int REQUEST_DEFAULT = 11111;
    public static final int REQUEST_COMPARE = 22222;
    public static final int REQUEST_SKIN_TEST = 33333;
    public static final int REQUEST_SKIN_PLAN = 44444;
    public static final int REQUEST_SKIN_PLAN_EDIT = 55555;

    /**
     * Stays 0 when the screen is opened through start(), because that method puts no "type" extra,
     * so every mode check fails and item taps take the final default branch.
     */
    private int type = 0;
    private SearchGoodAdapter adapter;
    /**
     * One-based page number that searchProducts reads when it is called, so callers set it first:
     * a submit or refresh sets it to 1, and a load more adds one.
     */
    private int page = 1;
    private String keywords;
    /**
     * Comes only from startForSkinPlan and startForSkinPlanEdit; in the other modes it is null.
     */
    private String skinPlanId;//肤质日志ID识别码

    /**
     * Created on the first tap of the manual entry button and reused after that; onDestroy clears
     * its listener.
     */
    private AddProductPopup productPopup;

    /**
     * The request code is REQUEST_DEFAULT, but type stays 0; a picked item comes back as a
     * GoodsBean under "bean".
     */
    public static void start(Activity activity, AliyunLogBean logBean) {
        Intent intent = new Intent(activity, SearchGoodActivity.class);
        intent.putExtra("AliyunLogBean",logBean);
        activity.startActivityForResult(intent, REQUEST_DEFAULT);
    }

    /**
     * The request code matches the type extra, so the caller can match onActivityResult against
     * the same constant; a pick comes back under "CompareBean".
     */
    public static void startForComparison(Activity activity, AliyunLogBean logBean) {
        Intent intent = new Intent(activity, SearchGoodActivity.class);
        intent.putExtra("type", REQUEST_COMPARE);
        intent.putExtra("AliyunLogBean",logBean);
        activity.startActivityForResult(intent, REQUEST_COMPARE);
    }

    /**
     * The result comes back under "SkinTestBean", either from a list tap or from a name typed into
     * the popup.
     */
    public static void startForSkinTest(Activity activity, AliyunLogBean logBean) {
        Intent intent = new Intent(activity, SearchGoodActivity.class);
        intent.putExtra("type", REQUEST_SKIN_TEST);
        intent.putExtra("AliyunLogBean",logBean);
        activity.startActivityForResult(intent, REQUEST_SKIN_TEST);
    }

    /**
     * With this mode, the manual entry button opens SkinPlanAddProductActivity instead of the
     * popup, and the screen listens for the RxBus close message.
     */
    public static void startForSkinPlan(Activity activity, String skinPlanId,AliyunLogBean logBean) {
        Intent intent = new Intent(activity, SearchGoodActivity.class);
        intent.putExtra("skinPlanId", skinPlanId);
        intent.putExtra("type", REQUEST_SKIN_PLAN);
        intent.putExtra("AliyunLogBean",logBean);
        activity.startActivityForResult(intent, REQUEST_SKIN_PLAN);
    }

    /**
     * List taps return "SkinPlanBean"; unlike the add mode, this mode refuses health products.
     */
    public static void startForSkinPlanEdit(Activity activity, String skinPlanId,AliyunLogBean logBean) {
        Intent intent = new Intent(activity, SearchGoodActivity.class);
        intent.putExtra("skinPlanId", skinPlanId);
        intent.putExtra("type", REQUEST_SKIN_PLAN_EDIT);
        intent.putExtra("AliyunLogBean",logBean);
        activity.startActivityForResult(intent, REQUEST_SKIN_PLAN_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);
        setImmersionBarDarkFont();
        showContent();
        // Must run before setupRecyclerView and subscribeFinishMessage, because both read type,
        // which is 0 until the extras are read.
        readIntentExtras();
        initView();
        setupRecyclerView();
        subscribeFinishMessage();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            skinPlanId = getIntent().getStringExtra("skinPlanId");
            // logBean and secondLogBean are fields of the base class; the page id is set on
            // secondLogBean before initPageLog combines the two.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("add_goods_page");
            AliyunLogger.initPageLog(secondLogBean,logBean);
        }
    }

    private void initView() {
        contentBinding.ivClearEdt.setOnClickListener(this);
        contentBinding.tvSearchTitleCancel.setOnClickListener(this);
        contentBinding.tvClickMe.setOnClickListener(this);
        contentBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // keywords is set only on submit, so paging and onRetry() keep searching the
                // submitted text.
                String text = contentBinding.etSearch.getText().toString().trim();
                if (text.length() > 0) {
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Opens the soft keyboard on the search field 250 ms after onCreate, using the view's
        // message queue instead of a direct call.
        contentBinding.etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    KeyboardUtils.showSoftInput(SearchGoodActivity.this, contentBinding.etSearch);
                }
            }
        }, 250);
        contentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Blank input is ignored, so the
                // previous keywords and list stay as they are. Returning false leaves the event to
                // the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchGoodActivity.this);
                    String words = contentBinding.etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(words)) {
                        keywords = words;
                        AliyunLogger.logEvent(secondLogBean,logBean,"20190610_338",new AliParBean().setE_key("search_add_okbtn").setEtag(keywords));
                        page = 1;
                        // Resets the list's loading state before page 1 of the new keywords is
                        // requested.
                        contentBinding.xrvGoods.reset();
                        searchProducts(words);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clearEdt:
                // Clearing the text fires afterTextChanged, which hides this clear icon again;
                // focus and the keyboard come back so the user can type at once.
                contentBinding.etSearch.setText("");
                contentBinding.etSearch.setFocusable(true);
                contentBinding.etSearch.setFocusableInTouchMode(true);
                contentBinding.etSearch.requestFocus();
                KeyboardUtils.showSoftInput(SearchGoodActivity.this,contentBinding.etSearch);
                break;
            case R.id.tv_click_me:
                // In skin plan add mode, manual entry goes to another screen; every other mode
                // asks for the name in AddProductPopup.
                if (REQUEST_SKIN_PLAN == type) {
                    SkinPlanAddProductActivity.start(v.getContext(), skinPlanId);
                } else {
                    if (null == productPopup) {
                        productPopup = new AddProductPopup(this);
                        productPopup.setOnConfirmListener(new AddProductPopup.OnConfirmListener() {
                            @Override
                            public void onConfirm(String title) {
                                if (REQUEST_SKIN_TEST == type) {
                                    Intent intent = new Intent();
                                    ComparisonGoodsBean goodsBean = new ComparisonGoodsBean();
                                    // Both comma kinds are removed, so "A，B,C" becomes "ABC"; an
                                    // empty title leaves the bean's title unset, and the id is
                                    // always an empty string.
                                    if (!TextUtils.isEmpty(title))
                                        goodsBean.setTitle(title.contains("，") || title.contains(",") ? title.replace("，", "").replace(",", "") : title);
                                    goodsBean.setId("");
                                    intent.putExtra("SkinTestBean", goodsBean);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    // Default-mode manual result: the title is kept as typed,
                                    // commas included, with id -1 and empty image and alias.
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setTitle(title);
                                    goodsBean.setImageSrc("");
                                    goodsBean.setAlias("");
                                    goodsBean.setId(-1);
                                    intent.putExtra("bean", goodsBean);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }
                    productPopup.show();
                }
                break;
            case R.id.tv_search_title_cancel:
                finishSelf();
                break;
        }
    }

    /**
     * 初始化recycler_view
     */
    private void setupRecyclerView() {
        // The adapter is built with the mode, which is why type must already be read from the
        // intent.
        adapter = new SearchGoodAdapter(type);
        contentBinding.xrvGoods.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts again from page 1 with the last submitted keywords; pull-to-refresh is
                // turned off below.
                page = 1;
                searchProducts(keywords);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and it is not lowered when that page
                // comes back empty.
                page++;
                searchProducts(keywords);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvGoods.setPullRefreshEnabled(false);
        contentBinding.xrvGoods.setLayoutManager(mLayoutManager);
        contentBinding.xrvGoods.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(Object obj, int position) {
                // Items are the search result bean, not the imported cn.zaldemex.p.bean.GoodsBean
                // that the default branch returns.
                cn.zaldemex.p.bean.search.GoodsBean.ItemsBean bean = (cn.zaldemex.p.bean.search.GoodsBean.ItemsBean) obj;
                //阿里云埋点
                AliyunLogger.logEvent(secondLogBean,logBean,"20190610_339",new AliParBean().setE_key("search_add_listbtn")
                        .setEtag(keywords).setE_id(bean.getId()).setE_index(position));

                // Compare mode refuses items whose tname is "health_products": it shows a toast
                // and returns, leaving the screen open. Otherwise it returns title, image, alias,
                // id, mid and tname.
                if (REQUEST_COMPARE == type) {
                    if (!TextUtils.isEmpty(bean.getTname())) {
                        if ("health_products".equals(bean.getTname())) {
                            ToastUtils.showShortToast("保健品暂不能被加入~");
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    ComparisonGoodsBean goodsBean = new ComparisonGoodsBean();
                    goodsBean.setTitle(bean.getTitle());
                    goodsBean.setImageSrc(bean.getImageSrc());
                    goodsBean.setAlias(bean.getAlias());
                    goodsBean.setId(bean.getId());
                    goodsBean.setMid(bean.getMid());
                    goodsBean.setTname(bean.getTname());
                    intent.putExtra("CompareBean", goodsBean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (REQUEST_SKIN_TEST == type) {//肤质检测
                    // Skin test mode accepts any tname and returns title, image, id and tname, but
                    // no alias or mid.
                    Intent intent = new Intent();
                    ComparisonGoodsBean goodsBean = new ComparisonGoodsBean();
                    goodsBean.setTitle(bean.getTitle());
                    goodsBean.setImageSrc(bean.getImageSrc());
                    goodsBean.setId(bean.getId());
                    goodsBean.setTname(bean.getTname());
                    intent.putExtra("SkinTestBean", goodsBean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (REQUEST_SKIN_PLAN == type || REQUEST_SKIN_PLAN_EDIT == type) {//肤质日志添加/编辑
                    // Only edit mode refuses health products; add mode returns them. Both modes
                    // return only id, mid and tname.
                    if (REQUEST_SKIN_PLAN_EDIT == type && !TextUtils.isEmpty(bean.getTname())) {
                        if ("health_products".equals(bean.getTname())) {
                            ToastUtils.showShortToast("保健品暂不能被加入~");
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    ComparisonGoodsBean goodsBean = new ComparisonGoodsBean();
                    goodsBean.setId(bean.getId());
                    goodsBean.setMid(bean.getMid());
                    goodsBean.setTname(bean.getTname());
                    intent.putExtra("SkinPlanBean", goodsBean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Default and start() mode, which also refuses health products.
                    if (!TextUtils.isEmpty(bean.getTname())) {
                        if ("health_products".equals(bean.getTname())) {
                            ToastUtils.showShortToast("保健品暂不能被加入~");
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.setTitle(bean.getTitle());
                    goodsBean.setMid(bean.getMid());
                    goodsBean.setImageSrc(bean.getImageSrc());
                    goodsBean.setTname(bean.getTname());
                    goodsBean.setAlias(bean.getAlias());
                    // Integer.valueOf parses the string id, so "1024" becomes 1024; an id that is
                    // not a number throws NumberFormatException here.
                    goodsBean.setId(Integer.valueOf(bean.getId()));
                    intent.putExtra("bean", goodsBean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void searchProducts(String keywords) {
        // Requests the current page with a page size of 20. The filter arguments are fixed:
        // "index5" followed by six nulls. The response arrives on the main thread, so onNext can
        // touch views.
        addSubscription(ApiClient.getApiService().searchProducts("index5", keywords, null, null, null, null, null, null, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ProductListBean productListBean) {
                        // An empty first page hides the list and returns before refreshComplete.
                        // The adapter keeps the earlier items, but they stay hidden.
                        if (page == 1) {
                            if (productListBean == null || productListBean.getData() == null
                                    || productListBean.getData().getItems() == null
                                    || productListBean.getData().getItems().size() <= 0) {
                                contentBinding.xrvGoods.setVisibility(View.GONE);
                                return;
                            }
                            contentBinding.xrvGoods.setVisibility(View.VISIBLE);
                            // Clears the earlier keyword's items only once a non-empty first page
                            // has arrived.
                            adapter.clear();
                            // The manual entry button appears only in skin plan add and skin test
                            // modes, and only after a first page with results.
                            if (REQUEST_SKIN_PLAN == type || REQUEST_SKIN_TEST == type) {
                                contentBinding.tvClickMe.setVisibility(View.VISIBLE);
                            } else {
                                contentBinding.tvClickMe.setVisibility(View.GONE);
                            }
                        } else if (productListBean == null || productListBean.getData() == null
                                || productListBean.getData().getItems() == null
                                || productListBean.getData().getItems().size() == 0) {
                            // An empty later page marks the end of the list; page keeps its raised
                            // value.
                            contentBinding.xrvGoods.noMoreLoading();
                            return;
                        }
                        // Appends the new items, redraws the list, and ends the loading indicator
                        // for both first and later pages.
                        adapter.addAll(productListBean.getData().getItems());
                        adapter.notifyDataSetChanged();
                        contentBinding.xrvGoods.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the base class error view; onRetry repeats the request
                        // with the current keywords and page.
                        showErrorView();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng and Baidu statistics get matching page start and end calls in onResume and
        // onPause, using the same page name.
        MobclickAgent.onPageStart("搜索产品列表页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "搜索产品列表页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索产品列表页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "搜索产品列表页面");
    }

    @Override
    public void onDestroy() {
        // Drops the popup listener and the adapter's items before super.onDestroy. The anonymous
        // listener refers to this activity, so clearing it releases that reference.
        if (null != productPopup) {
            productPopup.setOnConfirmListener(null);
            productPopup = null;
        }
        if (null != adapter) {
            adapter.clear();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setupBackButton(LinearLayout backLayout) {
        // The inherited back button is hidden; the cancel text view closes the screen instead,
        // through finishSelf.
        backLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Runs the search again with the last submitted keywords and the current page value.
        searchProducts(keywords);
    }

    /**
     * 接收页面退出消息
     */
    private void subscribeFinishMessage() {
        // Only skin plan add mode subscribes. Any RxBus message with code 37 closes the screen
        // without setting a result. The subscription is registered through addSubscription, the
        // same way as the search requests.
        if (REQUEST_SKIN_PLAN == type) {
            addSubscription(RxBus.getInstance().toObservable(37, RxBusBaseMessage.class)
                    .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                        @Override
                        public void call(RxBusBaseMessage o) {
                            finish();
                        }
                    }));
        }
    }
}
