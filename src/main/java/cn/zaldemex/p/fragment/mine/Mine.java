/*
 * Builds and refreshes the personal-center tab hosted by MainActivity: a RecyclerView whose header
 * shows the logged-in user's profile, counters, skin result and shortcuts, with the user's
 * skin-plan list as the body. A one-time lazy load runs only once the view exists and the fragment
 * is visible; after it, bus subscriptions keep the header in step with user-info changes. Each
 * time the tab becomes visible, onResume re-reads the stored user, reloads skin plans, order and
 * sign-in status, and starts page-timing statistics, which onPause ends. Header and title clicks
 * go through one shared listener that checks login where needed, logs an event against
 * secondLogBean and opens the matching activity.
 */
package cn.zaldemex.p.fragment.mine;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.p.activity.mine.CertificationActivity;
import cn.zaldemex.p.activity.mine.IntegralStoreActivity;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.activity.mine.MyJoinActivity;
import cn.zaldemex.p.activity.mine.MyLikeAuthorActivity;
import cn.zaldemex.p.activity.mine.MyOrdersActivity;
import cn.zaldemex.p.activity.mine.MyPersonalActivity;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.p.activity.mine.SettingActivity;
import cn.zaldemex.p.activity.mine.SignInActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.SkinPlanAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.OrderDetailBean;
import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.databinding.FragmentMineBinding;
import cn.zaldemex.p.databinding.HeaderviewMineBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.SkinPlanApi;
import cn.zaldemex.p.popu.SkinPlanPopup;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.dialog.LoadingDialog;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * contentBinding, secondLogBean, addSubscription, showContent, findView and hideLoading are not
 * declared here and come from BaseLoadFragment.
 */
public class Mine extends BaseLoadFragment<FragmentMineBinding> implements HomeInitCallback {
    /**
     * True while the tab is shown to the user; set only in setUserVisibleHint and read by
     * lazyLoad, reportPageVisit, onResume and onPause to decide whether to load, report or time
     * the page.
     */
    protected boolean mIsVisible = false;
    private HeaderviewMineBinding headerBinding;
    private FileUploader presenter;
    /**
     * Set at the end of onActivityCreated, after initView has built headerBinding, so visibility
     * callbacks that arrive earlier skip work that touches views.
     */
    private boolean isViewCreated = false;
    /**
     * Cleared by the first refreshUserInfo, which makes lazyLoad run its body, including the bus
     * subscriptions, at most once per instance.
     */
    private boolean isFirstLoad = true;
    private MainActivity mainActivity;
    private TextView messageNumView;
    /**
     * Authentication switch taken from the init info on the first visible resume and reused by
     * later resumes; it stays the empty string until a response with an authentication block
     * arrives.
     */
    private String open = "";
    /**
     * Ensures the init info request is sent only on the first visible onResume; later resumes
     * evaluate the certification entry from the cached open value.
     */
    private boolean isAuthChecked = false;
    private SkinPlanAdapter skinPlanAdapter;
    private SkinPlanApi skinPlanModel;
    private ImmersionBar immersionBar;
    /**
     * Becomes true after the first visible page report, so the tab index is tracked on
     * MainActivity only once; read back through isDataLoaded().
     */
    private boolean isDataLoaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to a MainActivity host; any other activity makes it throw
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d("create----mine");
        showContent();
        initView();
        LoadingDialog.with(App.getAppContext()).init();

        // The flag must be set before lazyLoad, because lazyLoad returns early while it is false;
        // if the fragment was already visible when its view was created, this call is what
        // performs the first load.
        isViewCreated = true;
        lazyLoad();
    }

    /**
     * 当该Fragment被用户可见或者不可见的时候调用
     *
     * @param isVisibleToUser true可见，false不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getUserVisibleHint reflects the value just passed to super, so this branch follows
        // isVisibleToUser.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            // Calling onResume directly makes a switch to this tab refresh the page and start
            // timing even without a lifecycle resume; it is skipped before views exist because
            // onResume touches contentBinding and headerBinding.
            if (isViewCreated) {
                initImmersionBar();
                onResume();
            }
            lazyLoad();
        } else {
            mIsVisible = false;
            // Ends page timing for both analytics services when the tab is hidden; since
            // mIsVisible is already false, the onPause call that follows sends no second end.
            if (isViewCreated) {
                LogUtils.d("---------mine--计时结束");
                MobclickAgent.onPageEnd("个人中心首页");
                StatService.onPageEnd(getContext(), "个人中心首页");
                onPause();
            }
        }
    }

    private void lazyLoad() {
        // All three conditions must hold: visible, view created and not yet loaded. Example:
        // visible before onActivityCreated returns here; onActivityCreated then sets
        // isViewCreated, calls again and the load proceeds; a later hide and show returns because
        // refreshUserInfo has cleared isFirstLoad.
        if (!mIsVisible || !isViewCreated || !isFirstLoad) {
            return;
        }
        reportPageVisit();

        refreshUserInfo(false);

        // Subscribing only behind the isFirstLoad guard keeps each bus handler registered once
        // instead of once per visibility change.
        bindRxEvents();
    }

    private void reportPageVisit() {
        if (mIsVisible && mainActivity != null) {
            // Tracks the tab only while isDataLoaded is still false, that is before this
            // instance's first page report.
            if (!isDataLoaded) {
                mainActivity.trackTab(3);
            }
            // Logs the visit with the activity's current track bean as the source, then moves that
            // bean into the intent slot and makes this page's secondLogBean current; swapping
            // first would record this page as its own source.
            AliyunLogger.logPageVisit(secondLogBean, mainActivity.getTrackBean());
            mainActivity.setIntentLogBean(mainActivity.getTrackBean());
            mainActivity.setTrackBean(secondLogBean);
            isDataLoaded = true;
        }
    }
    private void initImmersionBar() {
        // The built bar is kept so onDestroy and onDestroyView can release it; the status bar is
        // bound to the top_view spacer with dark icons, and the navigation bar is white at 0.9
        // alpha.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(findView(R.id.top_view)).navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    private void initView() {
        secondLogBean.setPage_id("my");
        // The header is inflated with no parent and added to the list below, so its views scroll
        // together with the skin-plan items.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.headerview_mine, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        skinPlanAdapter = new SkinPlanAdapter(true);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        // Focus is turned off here and again in every onResume, so the list does not take focus
        // when the page shows.
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        contentBinding.recyclerView.setAdapter(skinPlanAdapter);

        headerBinding.loginTxt.setOnClickListener(clickListener);
        headerBinding.tab04Username.setOnClickListener(clickListener);
        headerBinding.tab04MyComment.setOnClickListener(clickListener);
        headerBinding.tab04MyExperience.setOnClickListener(clickListener);
        headerBinding.tab04MyLike.setOnClickListener(clickListener);
        headerBinding.tab05MyComment.setOnClickListener(clickListener);
        headerBinding.goCertification.setOnClickListener(clickListener);
        headerBinding.headImg.setOnClickListener(clickListener);
        headerBinding.usernameText.setOnClickListener(clickListener);
        headerBinding.myLikeAuthor.setOnClickListener(clickListener);
        headerBinding.scoreText.setOnClickListener(clickListener);
        headerBinding.flAddSkinPlan.setOnClickListener(clickListener);
        headerBinding.rlNoSkin.setOnClickListener(clickListener);
        // The adapter logs its own events against this page's log bean.
        skinPlanAdapter.setLogBean(secondLogBean);
        skinPlanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // The adapter delivers the plan id as the item, so a non-String item fails this
                // cast; the click only logs an event and opens nothing.
                String id = (String) item;
                handleSkinPlanClick(id, position);
            }

            public void handleSkinPlanClick(String id, int position) {
                //我的-护肤方案列表埋点
                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|169",
                        new AliParBean().setE_key("skincare_plan_list"), "skincare_plan", new AliParBean().setSkincareplanid(id));
            }
        });

        headerBinding.taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610_383",
                        new AliParBean().setE_key("my_task_btn"), "task_page", null);
                SignInActivity.start(mainActivity, false, mainActivity.getTrackBean());
            }
        });
        headerBinding.mallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610_382",
                        new AliParBean().setE_key("my_mall_btn"), "credit_mall_page", null);
                IntegralStoreActivity.start(mainActivity, mainActivity.getTrackBean());
            }
        });
    }

    private void refreshUserInfo(boolean showBadge) {
        LogUtils.d("加载----mine");

        // With a stored user the four logged-in rows are shown and filled; without one the login
        // prompt and default avatar are shown and the same four rows hidden, so the header matches
        // the login state.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            headerBinding.loginTxt.setVisibility(View.GONE);
            headerBinding.statsLayout.setVisibility(View.VISIBLE);
            headerBinding.tagsLayout.setVisibility(View.VISIBLE);
            headerBinding.badgeLayout.setVisibility(View.VISIBLE);
            headerBinding.signLayout.setVisibility(View.VISIBLE);
            headerBinding.usernameText.setText(userInfo.getNickname());
            // MessageFormat formats the number with the default locale's grouping, so a count of
            // 12345 shows as 12,345 in common locales.
            headerBinding.likeNumText.setText(MessageFormat.format("获赞  {0}", userInfo.getCommentLikeNum()));
            headerBinding.scoreText.setText(MessageFormat.format("修行值  {0}", userInfo.getScore()));
            ImageLoader.displayImage(headerBinding.headImg, userInfo.getHeadimgurl());
        } else {
            headerBinding.loginTxt.setVisibility(View.VISIBLE);
            ImageLoader.displayDefaultImage(headerBinding.headImg, 6);
            headerBinding.statsLayout.setVisibility(View.GONE);
            headerBinding.tagsLayout.setVisibility(View.GONE);
            headerBinding.badgeLayout.setVisibility(View.GONE);
            headerBinding.signLayout.setVisibility(View.GONE);
        }

        // Clearing isFirstLoad here rather than in lazyLoad means the lazy load counts as done
        // once the header has been filled.
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        // The lazy load passes false and the bus handlers pass true, so here only later user-info
        // events refresh the message badge; onResume updates it separately.
        if (showBadge) {
            updateMessageBadge(userInfo);
        }

    }

    /**
     * 标题栏与头部的点击事件
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // Dispatches on the clicked view id; the settings and message ids come from the title
            // bar wired in setupTitle, the rest from the header. Cases that need an account return
            // when UserUtils.checkLogin fails, so neither the event nor the navigation happens.
            switch (v.getId()) {
                case R.id.go_certification:
                    CertificationActivity.start(mainActivity);
                    break;
                // Both ids open the rules page, a bundled HTML asset shown in a web view.
                case R.id.tab04_login_practicetext:
                case R.id.score_text:
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|173",
                            new AliParBean().setE_key("my_integral_rules_btn"), "integral_rules", null);
                    WebViewActivity.startWithPageLog(mainActivity, "file:///android_asset/xx_value.html", "修行值规则", "integral_rules", secondLogBean);
                    break;
                case R.id.login_txt://登录
                    // The dialog opens only when no user is logged in, so a tap after login does
                    // nothing.
                    if (!UserUtils.isLogin()) {
                        LoadingDialog.showLoginDialog(mainActivity, secondLogBean);
                    }
                    break;
                case R.id.ib_base_back://设置
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|170",
                            new AliParBean().setE_key("my_setting_btn"), "setting", null);
                    SettingActivity.start(mainActivity, secondLogBean);
                    break;
                case R.id.tab04_username://我的个人头像和用户名
                case R.id.head_img:
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|172",
                            new AliParBean().setE_key("my_pic"), "setting_safe", null);
                    MyPersonalActivity.start(mainActivity, secondLogBean);
                    break;
                case R.id.tab04_my_comment://我的写作
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|167",
                            new AliParBean().setE_key("my_write_btn"), "my_write", new AliParBean().setWritetype("我的文章"));
                    MyWriteActivity.start(v.getContext(), secondLogBean);
                    break;
                case R.id.tab04_my_like://我的喜欢
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|164",
                            new AliParBean().setE_key("my_like_btn"), "my_favorite", new AliParBean().setFavoritetype("产品"));
                    MyCollectActivity.start(v.getContext(), secondLogBean);
                    break;
                case R.id.my_like_author://我关注的人
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|165",
                            new AliParBean().setE_key("my_follow_btn"), "my_follow", null);
                    MyLikeAuthorActivity.start(mainActivity, secondLogBean);
                    break;
                case R.id.iv_title_right_end://消息
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|171",
                            new AliParBean().setE_key("my_message_btn"), "message", new AliParBean().setMessagetype("美修广播"));
                    MessageNewActivity.start(v.getContext(), secondLogBean);
                    break;
                case R.id.tab04_my_experience://我的参与
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|166",
                            new AliParBean().setE_key("my_join_btn"), "my_join", new AliParBean().setJointype("福利社"));
                    MyJoinActivity.start(v.getContext(), secondLogBean);
                    break;
                case R.id.tab05_my_comment://我的订单
                    if (!UserUtils.checkLogin(mainActivity)) {
                        return;
                    }
                    MyOrdersActivity.start(mainActivity, secondLogBean);
                    break;
                // The popup is shown first and its callback attached afterwards; when it reports a
                // collected plan, the action is logged and the list reloaded through
                // loadSkinPlans, and its request subscriptions are handed to addSubscription.
                case R.id.fl_add_skin_plan: {
                    SkinPlanPopup dlg = new SkinPlanPopup();
                    dlg.show(v);
                    dlg.setCallback(new SkinPlanPopup.CollectPlanCallback() {
                        @Override
                        public void onCollected(MySkinPlanListBean mySkinPlanListBean) {
                            AliyunLogger.logAction(secondLogBean, mainActivity.getIntentLogBean(), "20190610|168",
                                    new AliParBean().setE_key("skincare_plan_add"));
                            loadSkinPlans();
                        }

                        @Override
                        public void onSubscribe(Subscription subscription) {
                            addSubscription(subscription);
                        }
                    });

                }
                break;
                case R.id.tv_login_look_skin_plan:
                    LoadingDialog.showLoginDialog(mainActivity, secondLogBean);
                    break;
                case R.id.rl_no_skin:
                    // Posts 2 on bus code 3 instead of opening a screen from here.
                    RxBus.getInstance().post(3, 2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Codes 6, 33 and 0 all run a full header refresh including the badge, code 7 resets the
     * header to the logged-out state, and code 21 updates only the score.
     */
    private void bindRxEvents() {
        addSubscription(RxBus.getInstance().toObservable(6, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> refreshUserInfo(true)));

        addSubscription(RxBus.getInstance().toObservable(33, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> refreshUserInfo(true)));

        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    LogUtils.d("------Mine---登录成功");
                    refreshUserInfo(true);
                }));

        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    // Mirrors the logged-out branch of refreshUserInfo and also hides the badge,
                    // without reading the stored user.
                    LogUtils.d("------Mine---退出登录");
                    headerBinding.loginTxt.setVisibility(View.VISIBLE);
                    ImageLoader.displayDefaultImage(headerBinding.headImg, 6);

                    headerBinding.statsLayout.setVisibility(View.GONE);
                    headerBinding.tagsLayout.setVisibility(View.GONE);
                    headerBinding.badgeLayout.setVisibility(View.GONE);
                    headerBinding.signLayout.setVisibility(View.GONE);

                    messageNumView.setVisibility(View.GONE);
                }));


        addSubscription(RxBus.getInstance().toObservable(21, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    // Only the score text changes; with no stored user the header is left as it
                    // is.
                    if (userInfo != null) {
                        headerBinding.scoreText.setText(MessageFormat.format("修行值  {0}", userInfo.getScore()));
                    }
                }));
    }

    private void loadOrderStatus() {
        // The raw Subscriber makes onNext receive Object, which is cast to the expected result;
        // onError is empty, so a failed request leaves the header unchanged.
        onSubscribe(ApiClient.getApiService()
                .getOrders("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleOrders((BaseResultBean<List<OrderDetailBean>>) o);
                    }

                    public void handleOrders(BaseResultBean<List<OrderDetailBean>> result) {
                        // The orders entry is shown only for a non-empty result list; a null or
                        // empty list hides it.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            headerBinding.tab05MyComment.setVisibility(View.GONE);
                        } else {
                            headerBinding.tab05MyComment.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }
    private void loadSignInStatus() {
        onSubscribe(ApiClient.getApiService()
                .getSignInStatus("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleSignInStatus((BaseResultBean<String>) o);
                    }

                    public void handleSignInStatus(BaseResultBean<String> result) {
                        // Only a ret of 0 updates the label: a non-empty result becomes the
                        // sign-in text and an empty one falls back to "立即签到"; any other ret leaves
                        // the previous text.
                        if (result.getRet() == 0) {
                            if (!TextUtils.isEmpty(result.getResult())) {
                                headerBinding.signInText.setText(result.getResult());
                            } else {
                                headerBinding.signInText.setText("立即签到");
                            }
                        }
                    }
                }));
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    private void updateMessageBadge(UserInfo userInfo) {
        // Does nothing until setupTitle has found the badge view. A null argument triggers a fresh
        // read of the stored user, and if that is also null the badge is hidden.
        if (messageNumView != null) {
            if (userInfo == null) {
                userInfo = UserUtils.getUserInfo();
            }
            if (userInfo != null) {
                int broadCast = userInfo.getNewBroadCastMsgNum();
                int systemCertification = userInfo.getNewPriseAndColMsgNum();
                int comment = userInfo.getNewCommentLikeMsgNum();
                // The badge shows the sum of the three unread counts when any is positive, e.g. 2
                // broadcast, 0 praise and 3 comment messages display "5"; all zero hides it.
                boolean hasBadge = broadCast > 0 || systemCertification > 0 || comment > 0;
                if (hasBadge) {
                    int totalCountTemp = broadCast + systemCertification + comment;
                    messageNumView.setText(String.valueOf(totalCountTemp));
                    messageNumView.setVisibility(View.VISIBLE);
                } else {
                    messageNumView.setVisibility(View.GONE);
                }
            } else {
                messageNumView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        hideLoading();
        // onResume arrives both from the host's resume and from setUserVisibleHint(true); this
        // check keeps a resume of a hidden tab from starting timing or sending requests.
        if (mIsVisible) {
            LogUtils.d("---------mine--计时开始");
            MobclickAgent.onPageStart("个人中心首页");
            StatService.onPageStart(getContext(), "个人中心首页");
            // A separate log bean with page id "my" and compare flag 1 is reported with no source,
            // independent of secondLogBean.
            AliyunLogBean logBean = new AliyunLogBean();
            logBean.setPage_id("my").setPage_par(new AliParBean().setCompare(1));
            AliyunLogger.logPageVisit(logBean, null);

            UserInfo userInfo = UserUtils.getUserInfo();
            updateMessageBadge(userInfo);
            // Skin plans load only for a logged-in user; otherwise the plan section is hidden, the
            // prompt becomes a login entry wired to clickListener, and the adapter is emptied so a
            // previous user's plans do not linger.
            if (userInfo != null) {
                headerBinding.usernameText.setText(userInfo.getNickname());
                loadSkinPlans();
            } else {
                //清空护肤方案列表
                if (skinPlanAdapter != null) {
                    headerBinding.skinPlanLayout.setVisibility(View.GONE);
                    headerBinding.tvLoginLookSkinPlan.setVisibility(View.VISIBLE);
                    headerBinding.tvLoginLookSkinPlan.setOnClickListener(clickListener);
                    headerBinding.tvLoginLookSkinPlan.setText("登录查看我的护肤方案 (◦˙▽˙◦)");
                    skinPlanAdapter.clear();
                    skinPlanAdapter.notifyDataSetChanged();
                }
            }
            if (headerBinding != null) {
                // The skin text is derived from the user's skin code, read even when userInfo is
                // null; an empty formatted result shows the no-skin entry instead of the signature
                // line.
                if (TextUtils.isEmpty(UserUtils.formatSkinResults(UserUtils.getSkinCode(userInfo)))) {
                    headerBinding.signatureText.setVisibility(View.GONE);
                    headerBinding.rlNoSkin.setVisibility(View.VISIBLE);
                } else {
                    headerBinding.signatureText.setVisibility(View.VISIBLE);
                    headerBinding.rlNoSkin.setVisibility(View.GONE);
                    headerBinding.signatureText.setText(UserUtils.formatSkinResults(UserUtils.getSkinCode(userInfo)));
                }
            }
            // The first visible resume requests init info and stores its authentication switch in
            // open; later resumes take the else branch and decide from the cached value.
            if (!isAuthChecked) {
                isAuthChecked = true;
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {

                    @Override
                    public void onInitInfo(InitInfo initInfo) {
                        if (initInfo != null) {
                            InitInfo.AuthenticationBean authenInfo = initInfo.getAuthentication();
                            if (authenInfo != null) {
                                open = authenInfo.getOpen();
                            }
                        }
                        // userInfo is the value read at this resume and captured by the callback,
                        // so a login between request and response shows only from the next resume.
                        if (AccountUtils.isAuthorized(open, userInfo)) {
                            headerBinding.goCertification.setVisibility(View.VISIBLE);
                        } else {
                            headerBinding.goCertification.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                if (AccountUtils.isAuthorized(open, userInfo)) {
                    headerBinding.goCertification.setVisibility(View.VISIBLE);
                } else {
                    headerBinding.goCertification.setVisibility(View.GONE);
                }
            }

            // Order and sign-in status are requested on every visible resume, each subscription
            // passing through onSubscribe.
            loadOrderStatus();
            loadSignInStatus();
        }
    }

    private void loadSkinPlans() {
        // The API object is created on first use and reused by later loads, including reloads
        // triggered by the skin-plan popup.
        if (skinPlanModel == null) {
            skinPlanModel = new SkinPlanApi();
        }
        skinPlanModel.load(new SkinPlanApi.SkinPlanListener() {
            @Override
            public void onSuccess(List<MySkinPlanListBean> list) {
                headerBinding.skinPlanLayout.setVisibility(View.VISIBLE);
                headerBinding.tvLoginLookSkinPlan.setVisibility(View.GONE);
                // Clearing before setData keeps the list equal to the latest response instead of
                // appending it to earlier plans.
                skinPlanAdapter.clear();
                skinPlanAdapter.setData(list);
                skinPlanAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code) {
                // On failure the section is hidden, the prompt shows a loading message with no
                // click action, and the list is emptied.
                headerBinding.skinPlanLayout.setVisibility(View.GONE);
                headerBinding.tvLoginLookSkinPlan.setVisibility(View.VISIBLE);
                headerBinding.tvLoginLookSkinPlan.setText("护肤方案加载中，请稍后...");
                headerBinding.tvLoginLookSkinPlan.setOnClickListener(null);
                skinPlanAdapter.clear();
                skinPlanAdapter.notifyDataSetChanged();

                // For -5 the message is replaced by the login prompt and a VcodeValid built from
                // -100000 and a relogin message is posted on bus code 61; the prompt's listener
                // stays null in this path.
                if (code == -5) {//登录失效
                    headerBinding.tvLoginLookSkinPlan.setText("登录查看我的护肤方案 (◦˙▽˙◦)");
                    RxBus.getInstance().post(61,
                            new VcodeValid(-100000, "登录失效，请重新登录~"));
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends timing only while visible, matching the start in onResume; after
        // setUserVisibleHint(false) has already ended it, mIsVisible is false and nothing is sent
        // twice.
        if (mIsVisible) {
            LogUtils.d("---------mine--计时结束");
            MobclickAgent.onPageEnd("个人中心首页");
            StatService.onPageEnd(getContext(), "个人中心首页");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The uploader's callback is cleared before it is dropped; onDestroyView does the same,
        // and the null checks make whichever runs second do nothing.
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Tells callers whether this instance has made its first page report.
     */
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    protected void setupTitle(LinearLayout titleLayout) {
        ImageView rightImageView = (ImageView) titleLayout.findViewById(R.id.iv_title_right_end);
        rightImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_message_black));
        ImageView backImageView = (ImageView) titleLayout.findViewById(R.id.ib_base_back);
        backImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_setting));
        TextView textView = (TextView) titleLayout.findViewById(R.id.tv_base_title);
        // The unread-count view is kept for updateMessageBadge and the code 7 bus handler; both
        // title icons route through clickListener, where ib_base_back opens settings and
        // iv_title_right_end opens messages.
        messageNumView = (TextView) titleLayout.findViewById(R.id.tv_mine_message_num);
        backImageView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.VISIBLE);

        backImageView.setOnClickListener(clickListener);
        rightImageView.setOnClickListener(clickListener);
        textView.setText("我的");
    }

    /**
     * Returns the inherited log bean that this page's events and page reports are logged against.
     */
    public AliyunLogBean getPageLogBean() {
        return secondLogBean;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the same resources as onDestroy once the view goes away, since the immersion
        // bar was bound to this fragment's views.
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }
}
