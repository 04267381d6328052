/*
 * Shows the signed-in user's level card and a list of level missions, and keeps the cached user
 * profile in step with the level data it receives. onCreate reads the optional log bean, builds
 * the presenter, sets up the list with a header, and then calls loadUserLevel. The result arrives
 * through showUserLevel, which replaces the missions in the adapter and passes the level part to
 * bindLevelInfo to fill the header. Refresh and retry both repeat the same loadUserLevel call, and
 * a tap on a mission row is dispatched by handleMissionClick according to its button type.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.UserLevelInfoBean;
import cn.zaldemex.p.bean.UserMissionBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;

import cn.zaldemex.app.adapter.UserMissionAdapter;
import cn.zaldemex.p.databinding.UserLevelHeaderBinding;
import cn.zaldemex.p.databinding.ActivityUserLevelBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.contract.view.UserLevelView;
import cn.zaldemex.p.popu.LevelUpDialog;
import cn.zaldemex.p.presenter.UserLevelPresenter;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.RecyclerHelper;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;

import rx.Subscription;

/**
 * 描述：用户等级activity
 */
public class UserLevelActivity extends BaseLoadActivity<ActivityUserLevelBinding> implements UserLevelView {

    /**
     * Inflated in initRecyclerView, so it must exist before initView and bindLevelInfo touch it.
     */
    public UserLevelHeaderBinding headerBinding;

    public UserMissionAdapter adapter;

    public int userLevel;
    public UserLevelPresenter presenter;

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoadError() {
        // The loading indicator is hidden first so that it does not stay on top of the error view.
        hideLoading();
        showErrorView();
    }


    /**
     * The extra key "AliyunLogBean" must match the one read back in onCreate.
     */
    public static void start(Context context, AliyunLogBean logBeforeBean) {
        Intent starter = new Intent(context, UserLevelActivity.class);
        starter.putExtra("AliyunLogBean", logBeforeBean);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        showTransparentStatusBar();
        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // The header and adapter are built before the first load, so they are ready whenever
        // showUserLevel runs.
        presenter = new UserLevelPresenter(this);
        initRecyclerView();
        presenter.loadUserLevel();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadUserLevel();
    }

    @Override
    public void onLoading() {
        // Retry from the error state shows the loading view again, then issues the same request as
        // onCreate.
        showLoading();
        presenter.loadUserLevel();
    }

    private void initRecyclerView() {
        RecyclerHelper.setup(this, contentBinding.recyclerView);
        contentBinding.recyclerView.setLoadMoreEnabled(false);
        // The recycler's parent is passed only so that layout params are generated; attachToRoot
        // is false because addHeaderView attaches the root below.
        headerBinding = (UserLevelHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.header_user_lever,
                (ViewGroup) contentBinding.recyclerView.getParent(), false);
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.addOnScrollListener(new HeaderScrollListener(UserLevelActivity.this));
        adapter = new UserMissionAdapter();
        adapter.setListener(new MissionAdapterListener(this));
        contentBinding.recyclerView.setAdapter(adapter);
        // initView runs last because it sets margins on headerBinding.levelCard.
        initView();
    }

    @Override
    public void showUserLevel(UserLevelInfoBean bean) {
        hideLoading();
        // Missions are replaced only when the list is non-empty, so a null or empty list leaves
        // the missions already shown in place.
        if (bean.getUser_task() != null && bean.getUser_task().size() != 0) {
            adapter.clear();
            adapter.setData(bean.getUser_task());
            adapter.notifyDataSetChanged();
        }
        // When the level part is null, the header keeps whatever it showed before.
        if (bean.getUser_level() != null) {
            bindLevelInfo(bean.getUser_level());
        }
    }

    @Override
    public void setupBackButton(LinearLayout layout) {
        super.setupBackButton(layout);
        // The base class back layout is hidden; this screen uses its own backButton, which is
        // wired in initView.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribe(Subscription d) {
        addSubscription(d);
    }

    private void showTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    private void initView() {
        // Content is drawn under the transparent status bar, so each top element is pushed down by
        // the bar height; for example, with a 72px bar the level card's top margin is 72px plus
        // 54dp.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams llp00 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        llp00.topMargin = 1;
        contentBinding.statusBarView.setLayoutParams(llp00);
        ScreenUtils.setMargins(contentBinding.backButton, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.levelText, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.titleLayout, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(headerBinding.levelCard,
                false, ScreenUtils.dip2px(this, 15f), ScreenUtils.dip2px(this, 15f),
                statusBarHeight + ScreenUtils.dip2px(this, 54f), 0);
        // The title background starts fully transparent, with alpha 0.
        contentBinding.titleBackground.setAlpha(0f);


        contentBinding.levelText.setOnClickListener(new LevelTextClickListener(this));
        contentBinding.backButton.setOnClickListener(new TitleBackClickListener(this));
    }

    void handleMissionClick(UserMissionBean bean) {
        // Types 1 to 5 each do one thing, and any other value does nothing; types 2 and 3 open
        // MainActivity and then post event code 3 on RxBus with the value 2 or 1.
        switch (bean.getButtonType()) {
            case 1:
                SignInActivity.start(UserLevelActivity.this, false, secondLogBean);
                break;
            case 2:
                MainActivity.start(UserLevelActivity.this, secondLogBean);
                RxBus.getDefault().post(3, 2);
                break;
            case 3:
                MainActivity.start(UserLevelActivity.this, secondLogBean);
                RxBus.getDefault().post(3, 1);
                break;
            case 4:
                // Type 4 only records a log event and does not navigate anywhere.
                AliyunLogger.log(UserLevelActivity.this, secondLogBean, logBean,
                        "20190610_387", new AliParBean());
                break;
            case 5:
                LevelUpDialog levelUpDialog = new LevelUpDialog(UserLevelActivity.this);
                levelUpDialog.setListener(new LevelDialogListener(this));
                levelUpDialog.show();
                break;
        }
    }

    private void bindLevelInfo(UserLevelInfoBean.LevelUserInfoBean levelUserInfoBean) {
        // When no cached user exists, the avatar and cache are skipped but the header text is
        // still filled from the server values.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            ImageLoader.displayImage(headerBinding.avatarImage, userInfo.getHeadimgurl());
            // The cached user info is overwritten with the server's level and XP, then persisted,
            // so other screens reading UserUtils see the new values.
            userInfo.setUserLevrl(levelUserInfoBean.getUserLevel());
            userInfo.setCurrentXp(levelUserInfoBean.getCurrentXp());
            userInfo.setUpgradeXp(levelUserInfoBean.getUpgradeXp());
            userInfo.setUserLevelImage(levelUserInfoBean.getUserLevelImage());
            UserUtils.saveUserInfo(userInfo);
        }
        // Any exception while filling the header is caught and ignored, so the header can be left
        // partly updated.
        try {
            headerBinding.levelNumberText.setText(levelUserInfoBean.getUserLevel() + "");
            ImageLoader.displayResizedImage(headerBinding.levelImage, levelUserInfoBean.getUserLevelImage(), 32f, 21f, 10);
            // Levels below 8 show a next level and a progress bar; level 8 and above show "-/-"
            // and a zero-width bar.
            if (levelUserInfoBean.getUserLevel() < 8) {
                headerBinding.currentLevelText.setText("LV" + levelUserInfoBean.getUserLevel());
                headerBinding.nextLevelText.setText("LV" + (levelUserInfoBean.getUserLevel() + 1));
                headerBinding.xpText.setText(levelUserInfoBean.getCurrentXp() + "/" + levelUserInfoBean.getUpgradeXp());
                ViewGroup.LayoutParams params = headerBinding.progressView.getLayoutParams();
                // The integer width is (screen width - 62dp) * currentXp / upgradeXp, multiplied
                // before dividing. For example, a 1080px screen at density 3 gives 1080 - 186 =
                // 894, and 894 * 300 / 1200 = 223px. An upgradeXp of 0 throws, and the catch below
                // absorbs it.
                params.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(UserLevelActivity.this, 62f)) * levelUserInfoBean.getCurrentXp() / (levelUserInfoBean.getUpgradeXp());
                headerBinding.progressView.setLayoutParams(params);
            } else {
                headerBinding.currentLevelText.setText("LV" + levelUserInfoBean.getUserLevel());
                headerBinding.nextLevelText.setText("");
                headerBinding.xpText.setText("-/-");
                ViewGroup.LayoutParams params = headerBinding.progressView.getLayoutParams();
                params.width = 0;
                headerBinding.progressView.setLayoutParams(params);
            }
        } catch (Exception e) {
        }
    }
}
