/*
 * Shows one apply-for-goods item: a header WebView renders the page for the intent's id, a bottom
 * bar offers like and apply buttons, and a two-column list shows users who applied. onCreate reads
 * the title and id extras, builds the header and list, then requests the goods. Only when that
 * result arrives are the button states set and the JSON summary for the page built; then the
 * WebView is loaded and the applicant request is sent, so the page has the data ready when it
 * finishes loading. The "android" JavaScript bridge is kept only while the WebView is on an https
 * page of PAGE_HOST, and it is re-checked when the client loads a link in the view and on each
 * back step. Like and apply send their own requests and update the bar in place, using the liked
 * flag and required score kept in fields.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityApplyDetailBinding;
import cn.zaldemex.p.databinding.HeaderApplyDetailBinding;
import cn.zaldemex.p.activity.skin.CreateUserpartActivity;
import cn.zaldemex.p.adapter.ApplyUserAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.ApplyDetailUserBean;
import cn.zaldemex.p.bean.newbean.ApplyGoodsBean;
import cn.zaldemex.p.bean.newbean.ApplyJsonBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.ApiFactory;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class ApplyDetailActivity extends BaseLoadActivity<ActivityApplyDetailBinding> {
    /**
     * Host of the detail page. initWebView builds its URL from it, and updateBridge compares
     * against it, ignoring case, to decide whether the page may reach the JavaScript bridge.
     */
    private static final String PAGE_HOST = "m.app.example";
    private String title;
    private String id;
    private boolean liked;//是否已经喜欢
    private int doyenScore = 0;//达人分
    /**
     * Sent as the page of the applicant request. It is reset to 1 on refresh and raised on
     * load-more, and handleUsers treats page 1 as a fresh list.
     */
    private int page = 1;//页码
    private HeaderApplyDetailBinding headerBinding;
    private ApplyUserAdapter userAdapter;
    private ApplyGoodsBean.ResultBean.ActionBean action;
    private ApplyGoodsBean.ResultBean.EntityBean entity;
    /**
     * Shared by the like button and the apply button. Both taps first go through
     * UserUtils.checkLogin and do nothing further when it returns false.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.ll_apply_zan:
                    if (UserUtils.checkLogin(ApplyDetailActivity.this)) {
                        toggleLike();
                    }
                    break;
                case R.id.tv_apply:
                    if (UserUtils.checkLogin(ApplyDetailActivity.this)) {
                        // Compares the user's score with the minimum from the goods data. For
                        // example, a score of 50 against a doyenScore of 80 shows the toast and
                        // breaks out, so no apply request is sent.
                        if (UserUtils.getUserInfo().getScore() < doyenScore) {
                            ToastUtils.showToastWithDuration(ApplyDetailActivity.this, "哎呀，申请条件不符", 2000, 2);
                            break;
                        }
                        apply();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        showContent();
        // readIntentExtras must run before loadApplyGoods, which sends the id. initView must
        // create headerBinding before the goods callback touches its views.
        readIntentExtras();
        initView();
        loadApplyGoods();
    }

    /**
     * Wires the like button and inflates the header layout with no parent, so initRecyclerView can
     * hand it to the list as a header view.
     */
    private void initView() {
        contentBinding.llApplyZan.setOnClickListener(clickListener);//点赞
        headerBinding = DataBindingUtil
                .inflate(LayoutInflater.from(this), R.layout.headerview_apply_detail, null, false);
        // These focus settings are switched off again in onResume, which runs after onCreate.
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(true);
        initRecyclerView();
    }

    /**
     * The list starts with an EmptyAdapter, and both pull-to-refresh and load-more are disabled.
     * handleUsers turns them on and swaps in userAdapter once the first page has users.
     */
    private void initRecyclerView() {
        userAdapter = new ApplyUserAdapter();
        contentBinding.xrvApplyUser.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh or load-more reloads the goods too, since loadApplyGoods is the call
                // that ends in loadApplyUsers with the current page.
                page = 1;
                loadApplyGoods();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadApplyGoods();
            }
        });
        contentBinding.xrvApplyUser.setPullRefreshEnabled(false);
        contentBinding.xrvApplyUser.setLoadingMoreEnabled(false);
        contentBinding.xrvApplyUser.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Placeholder until handleUsers sets userAdapter on the first non-empty page; isFirst
        // tracks that swap.
        contentBinding.xrvApplyUser.setAdapter(EmptyAdapter.create(102));
        contentBinding.xrvApplyUser.addHeaderView(headerBinding.getRoot());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = headerBinding.webView.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(true);
        // Mixed-content mode exists only from Lollipop on; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextZoom(100);
        // The starting URL is https on PAGE_HOST, so the bridge is attached directly, matching
        // what updateBridge would decide for it.
        headerBinding.webView.addJavascriptInterface(new JsBridge(this, secondLogBean), "android");
        headerBinding.webView.setWebViewClient(new ApplyWebViewClient());
        String url = "https://" + PAGE_HOST + "/app/apply_goods/" + id;
        headerBinding.webView.loadUrl(url);
    }

    private void updateBridge(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null && "https".equalsIgnoreCase(uri.getScheme()) && PAGE_HOST.equalsIgnoreCase(uri.getHost())) {
            view.addJavascriptInterface(new JsBridge(this, secondLogBean), "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    /**
     * Routes links from the page. Some go to other apps; the rest stay in this WebView with the
     * bridge re-checked for the new URL. Each finished page gets the apply data pushed into it.
     */
    public class ApplyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True tells the WebView not to load the URL itself; only the last branch sets it to
            // false.
            boolean stopLoad = true;
            // Links with this prefix are handed to another app through a browsable VIEW intent
            // instead of being loaded in the page.
            if (url.startsWith("http://v.youku.com/")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                // Phone, SMS and mail links are opened through ACTION_VIEW by the apps that handle
                // those schemes.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            } else {
                stopLoad = false;
                // Bridge changes take effect on the next page load, so the check must run before
                // loadUrl for the new page to see the right bridge.
                updateBridge(view, url);
                view.loadUrl(url);
            }
            return stopLoad;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            renderApplyInfo();
            showContent();
            if (!UserUtils.isLogin()) {
                contentBinding.tvApply.setBackgroundColor(ResourceUtils.getColor(R.color.color_theme));
                contentBinding.tvApply.setOnClickListener(clickListener);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Reacts to a jump of more than 7 in scale by setting the initial scale to the
            // old-to-new ratio as a percentage. For example, oldScale 1.0 and newScale 9.0 give
            // (int)(1/9*100) = 11. Smaller changes are left as they are.
            if ((newScale - oldScale) > 7) {
                view.setInitialScale((int) (oldScale / newScale * 100));
            }
        }
    }
    /**
     * JSON summary built in handleGoods. It stays empty when the goods response has no entity, and
     * renderGoodsApplyInfo then receives ''.
     */
    private String applyJson = "";

    /**
     * Passes applyJson as a single-quoted string argument to the page function
     * renderGoodsApplyInfo through a javascript: URL.
     */
    public void renderApplyInfo() {
        headerBinding.webView.loadUrl("javascript:renderGoodsApplyInfo('" + applyJson + "')");
    }

    /**
     * 加载商品信息
     */
    private void loadApplyGoods() {
        // Requests the goods for id on the io scheduler and handles the result on the main thread.
        // onNext does all the UI work, then starts the WebView and the applicant request. On error
        // only the error view is shown, so neither the WebView nor the applicant list is loaded.
        addSubscription(ApiFactory.Builder
                .getApiServer()
                .getApplyGoods(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleGoods((ApplyGoodsBean) o);

                    }

                    // Only a non-null bean with ret 0 and a result updates state; a non-zero ret
                    // shows the server message instead. Every call, even with a null bean, ends by
                    // loading the WebView and requesting applicants.
                    private void handleGoods(ApplyGoodsBean applyGoodsBean) {
                        if (applyGoodsBean != null) {
                            if (applyGoodsBean.getRet() == 0) {
                                if (applyGoodsBean.getResult()!=null) {
                                    final ApplyGoodsBean.ResultBean.ActionBean action = applyGoodsBean.getResult().getAction();//达人和点赞信息
                                    final ApplyGoodsBean.ResultBean.EntityBean entityBean = applyGoodsBean.getResult().getEntity();//申请基本信息

                                    if (action != null) {
                                        // A like value of 1 means liked; any other value shows the
                                        // unliked icon. The liked field set here decides what
                                        // toggleLike sends next.
                                        if (action.getLike() == 1) {
                                            contentBinding.ivApplyZan.setImageResource(R.drawable.comment_liked);
                                            liked = true;
                                        } else {
                                            contentBinding.ivApplyZan.setImageResource(R.drawable.comment_like);
                                            liked = false;
                                        }
                                    }
                                    if (entityBean != null) {
                                        if (!TextUtils.isEmpty(entityBean.getTitle())) {
                                            setTitle(entityBean.getTitle());//设置标题
                                        }
                                        // entity and action are stored only when the entity
                                        // exists. entity is what the share button in
                                        // setupBackButton checks before sharing.
                                        entity = entityBean;
                                        ApplyDetailActivity.this.action = action;
                                        doyenScore = entityBean.getDoyenScore();//达人分所需分值
                                        // Apply is enabled only while activeState is 1 and the
                                        // user has not applied, meaning no action data or apply 0.
                                        // For example, activeState 1 with apply 2 greys the button
                                        // and clears its listener.
                                        if (entityBean.getActiveState() == 1 && (action == null || action.getApply() == 0)) {//未申请 且在期间内
                                            contentBinding.tvApply.setBackgroundColor(ResourceUtils.getColor(R.color.color_theme));
                                            contentBinding.tvApply.setOnClickListener(clickListener);
                                        } else {
                                            contentBinding.tvApply.setBackgroundColor(ResourceUtils.getColor(R.color.gray_1));
                                            contentBinding.tvApply.setOnClickListener(null);//取消点击事件
                                        }

                                        // These four fields are the data renderGoodsApplyInfo
                                        // receives, with the numbers sent as strings.
                                        ApplyJsonBean applyJsonBean = new ApplyJsonBean();
                                        applyJsonBean.activeStateDesc = entityBean.getActiveStateDesc();
                                        applyJsonBean.doyenScore = String.valueOf(entityBean.getDoyenScore());//达人分
                                        applyJsonBean.goodsNum = String.valueOf(entityBean.getGoodsNum());//福利数
                                        applyJsonBean.userPartNum = String.valueOf(entityBean.getApplyNum());//申请总数

                                        Gson gson = new Gson();
                                        applyJson = gson.toJson(applyJsonBean);//json字符串
                                    }

                                    //晒单按钮
                                    if (entityBean != null && action != null) {
                                        // The show-order button appears only for activeState 3
                                        // with apply 2. It passes 2 and the entity id, converted
                                        // with Integer.valueOf, to CreateUserpartActivity.start.
                                        if (entityBean.getActiveState() == 3 && action.getApply() == 2) {
                                            headerBinding.tvUserpart.setVisibility(View.VISIBLE);
                                            headerBinding.tvUserpart.setOnClickListener(new SafeClickListener() {
                                                @Override
                                                protected void onSafeClick(View v) {
                                                    if (UserUtils.checkLogin(v.getContext())) {
                                                        CreateUserpartActivity.start(v.getContext(), 2, Integer.valueOf(entityBean.getId()));
                                                    }
                                                }
                                            });
                                        } else {
                                            headerBinding.tvUserpart.setVisibility(View.GONE);
                                        }
                                    } else {
                                        headerBinding.tvUserpart.setVisibility(View.GONE);
                                    }
                                    // When UserUtils.isLogin() is false, the button is enabled
                                    // whatever the state above decided. onPageFinished repeats
                                    // this after its own rendering.
                                    if (!UserUtils.isLogin()) { //如果未上线
                                        contentBinding.tvApply.setBackgroundColor(ResourceUtils.getColor(R.color.color_theme));
                                        contentBinding.tvApply.setOnClickListener(clickListener);
                                    }
                                }
                            } else {
                                ToastUtils.showToastWithDuration(ApplyDetailActivity.this, applyGoodsBean.getMsg(), 1000, 0);
                            }
                        }
                        initWebView();//网络请求完成后再加载webview
                        loadApplyUsers();//加载申请用户
                    }
                }));
    }

    /**
     * 加载申请用户
     */
    private void loadApplyUsers() {
        // Requests applicants for the current page value, with the fixed arguments 10 and 2. On
        // error only the loading indicator is hidden, so the list keeps its earlier rows and no
        // refreshComplete is sent.
        addSubscription(ApiFactory.Builder
                .getApiServer()
                .getApplyUsers(id, page, 10, 2)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUsers((ApplyDetailUserBean) o);
                    }

                    private void handleUsers(ApplyDetailUserBean applyDetailUserBean) {
                        // Page 1 rebuilds the list. An empty first page hides the applicant
                        // section of the header and turns off refresh and load-more. A non-empty
                        // first page turns them on and clears old rows before adding the new ones.
                        if (page == 1) {
                            if (applyDetailUserBean == null || applyDetailUserBean.getResult() == null || applyDetailUserBean.getResult().size() <= 0) {//第一页为空
                                headerBinding.llApplyUser.setVisibility(View.GONE);
                                contentBinding.xrvApplyUser.setVisibility(View.VISIBLE);
                                contentBinding.xrvApplyUser.refreshComplete();
                                contentBinding.xrvApplyUser.setPullRefreshEnabled(false);
                                contentBinding.xrvApplyUser.setLoadingMoreEnabled(false);
                                return;
                            }else {
                                contentBinding.xrvApplyUser.setVisibility(View.VISIBLE);
                                headerBinding.llApplyUser.setVisibility(View.VISIBLE);
                                contentBinding.xrvApplyUser.setPullRefreshEnabled(true);
                                contentBinding.xrvApplyUser.setLoadingMoreEnabled(true);
                                userAdapter.clear();
                            }
                        } else {
                            // A later page with no rows ends paging through noMoreLoading, and
                            // page keeps its raised value.
                            if (applyDetailUserBean == null || applyDetailUserBean.getResult() == null || applyDetailUserBean.getResult().size() == 0) {
                                contentBinding.xrvApplyUser.noMoreLoading();
                                return;
                            }
                        }
                        // The first time rows arrive, userAdapter replaces the EmptyAdapter
                        // placeholder; after that, rows are only appended to it.
                        if (isFirst) {
                            contentBinding.xrvApplyUser.setAdapter(userAdapter);
                            isFirst = false;
                        }
                        userAdapter.addData(applyDetailUserBean.getResult());
                        userAdapter.notifyDataSetChanged();
                        contentBinding.xrvApplyUser.refreshComplete();
                    }
                }));
    }

    /**
     * True until handleUsers first installs userAdapter. It is never set back, so a later empty
     * first page leaves userAdapter in place with its rows.
     */
    private boolean isFirst = true;

    /**
     * Sends 1 to like when not yet liked and 0 to unlike when liked, for the target "apply_goods"
     * and this id. liked is flipped and the icon swapped only after a ret of 0, so a failed or
     * erroring request leaves both as they were. Errors are not shown to the user.
     */
    private void toggleLike() {
        int isLike = 0;
        if (!liked) {
            isLike = 1;
        } else {
            isLike = 0;
        }

        addSubscription(ApiFactory.Builder
                .getApiServer()
                .like("apply_goods", id, isLike)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleLike((Vcode3Bean) o);
                    }

                    private void handleLike(Vcode3Bean vcode3Bean) {
                        if (vcode3Bean != null && vcode3Bean.getRet() == 0) {
                            liked = !liked;
                            if (liked) {
                                contentBinding.ivApplyZan.setImageDrawable(ResourceUtils.getDrawable(R.drawable.comment_liked));
                            } else {
                                contentBinding.ivApplyZan.setImageDrawable(ResourceUtils.getDrawable(R.drawable.comment_like));
                            }
                        }
                    }
                }));
    }

    /**
     * Sends the apply request for id. Success greys the button and removes its listener, a
     * non-zero ret shows the server message, and a request error shows a retry toast.
     */
    private void apply() {
        addSubscription(ApiFactory.Builder
                .getApiServer()
                .applyGoods(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(ApplyDetailActivity.this, "申请失败，请稍后重试", 1000, 0);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleApply((Vcode3Bean) o);
                    }

                    private void handleApply(Vcode3Bean vcode3Bean) {
                        if (vcode3Bean != null) {
                            if (vcode3Bean.getRet() == 0) {//申请成功
                                ToastUtils.showToastWithDuration(ApplyDetailActivity.this, "申请成功", 1000, 1);
                                contentBinding.tvApply.setBackgroundColor(ResourceUtils.getColor(R.color.gray_1));
                                contentBinding.tvApply.setOnClickListener(null);//取消点击事件
                            } else {
                                ToastUtils.showToastWithDuration(ApplyDetailActivity.this, vcode3Bean.getMsg(), 1000, 0);
                            }
                        }
                    }
                }));
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. The bridge is set for the URL of the previous
        // history entry before goBack, because it must match the page about to be shown. With no
        // history the WebView is blanked and the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (headerBinding.webView.canGoBack()) {
                android.webkit.WebBackForwardList history = headerBinding.webView.copyBackForwardList();
                // For example, current index 2 gives previous 1; the bounds check keeps
                // getItemAtIndex inside the list.
                int previous = history.getCurrentIndex() - 1;
                if (previous >= 0 && previous < history.getSize()) {
                    updateBridge(headerBinding.webView, history.getItemAtIndex(previous).getUrl());
                }
                headerBinding.webView.goBack();
                return true;
            } else {
                headerBinding.webView.loadUrl("about:blank");
                finish();
            }
        }
        // Returning false passes other keys, and back after finish, on to the default handling.
        return false;
    }

    /**
     * Reads the extras written by start. setTitle runs even when the intent carried no title, and
     * handleGoods later replaces the title with the entity's when that is non-empty.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            id = getIntent().getStringExtra("id");
        }
        setTitle(title);
    }

    /**
     * Launches the screen with the title and goods id under the keys readIntentExtras reads.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, ApplyDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking ends here and starts again in onResume under the same page name, so the
        // two strings must stay equal.
        MobclickAgent.onPageEnd("修行社三级页--福利社申请详情页"); // 统计页面
        MobclickAgent.onPause(this);
        headerBinding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修行社三级页--福利社申请详情页"); // 统计页面
        MobclickAgent.onResume(this);
        // On every resume, focus is turned off for the header and its WebView, undoing the
        // focusable settings from initView. The WebView's own pause in onPause is matched by
        // onResume and resumeTimers here.
        if (headerBinding != null) {
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.webView.setFocusable(false);
            headerBinding.webView.setFocusableInTouchMode(false);
            headerBinding.webView.onResume();
            headerBinding.webView.resumeTimers();
        }
        // Any requested orientation other than landscape is forced to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the WebView is detached from its parent, blanked, stripped of its
        // clients and destroyed.
        headerBinding.webView.removeAllViews();
        if (headerBinding.webView != null) {
            ViewGroup parent = (ViewGroup) headerBinding.webView.getParent();
            if (parent != null) {
                parent.removeView(headerBinding.webView);
            }
            headerBinding.webView.removeAllViews();
            headerBinding.webView.loadUrl("about:blank");
            headerBinding.webView.stopLoading();
            headerBinding.webView.setWebChromeClient(null);
            headerBinding.webView.setWebViewClient(null);
            headerBinding.webView.destroy();
        }
    }

    @Override
    protected void setupBackButton(LinearLayout ll) {
        super.setupBackButton(ll);
        // Shows the right-hand title bar icon as a share button. It does nothing until handleGoods
        // has stored an entity, and then shares a page for this id with the entity's title and
        // image.
        ImageView iv_base_right_one = (ImageView) ll.findViewById(R.id.iv_base_right_one);
        iv_base_right_one.setVisibility(View.VISIBLE);
        iv_base_right_one.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (entity != null) {
                    SharePopup shareDialog = new SharePopup(ApplyDetailActivity.this, 3);
                    // The share link uses the same host as PAGE_HOST but writes it out in full, so
                    // a change to one does not carry over to the other.
                    shareDialog.setShareData("https://m.app.example/app_share/apply_goods/" + id, entity.getTitle(), null, entity.getImgSrc(), 9);
                    shareDialog.show();
                }
            }
        });
    }
}
