package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import support.binding.BindingInflater;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.UserLevelInfoBean;
import cn.zaldemex.p.bean.UserMissionBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;

import app.lib.core.activity.level.HeaderScrollListener;
import app.lib.core.activity.level.MissionAdapterListener;
import app.lib.core.activity.level.LevelTextClickListener;
import app.lib.core.activity.level.TitleBackClickListener;
import app.lib.core.activity.level.LevelDialogListener;
import app.lib.core.adapter.UserMissionAdapter;
import app.lib.core.databinding.UserLevelHeaderBinding;
import app.lib.core.databinding.ActivityUserLevelBinding;
import app.lib.core.event.bus.RxBus;
import app.lib.core.view.contract.UserLevelView;
import app.lib.core.dialog.LevelUpDialog;
import app.lib.core.presenter.UserLevelPresenter;
import app.lib.core.util.LoginChecker;
import app.lib.core.util.ActionLogger;
import app.lib.core.util.image.ImageLoader;
import app.lib.core.util.ScreenUtils;
import app.lib.core.widget.RecyclerHelper;
import app.lib.core.widget.layout.LayoutHelper;
import app.lib.core.widget.mission.MissionActivity;

import thirdparty.statusbar.core.StatusBarStyler;

import tabs.indicator.base.ui.util.DensityHelper;

import reactive.Disposable;

/**
 * 描述：用户等级activity
 */
public class UserLevelActivity extends BaseLoadActivity<ActivityUserLevelBinding> implements UserLevelView {

    public UserLevelHeaderBinding headerBinding;

    public UserMissionAdapter adapter;

    public int userLevel;
    public UserLevelPresenter presenter;

    @Override
    public void onLoadSuccess() {
        showContentView();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoadError() {
        stopProgressDialog();
        showError();
    }


    /**
     * The extra key "AliyunLogBean" must match the one read in onCreate, or logBeforeBean stays
     * null.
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
            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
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
        startProgressDialog();
        presenter.loadUserLevel();
    }

    private void initRecyclerView() {
        RecyclerHelper.setup(this, bindingView.recyclerView);
        bindingView.recyclerView.setLoadMoreEnabled(false);
        // The header is inflated against the RecyclerView's parent so its layout params resolve.
        // It is not attached there (false) because addHeaderView adds it below.
        headerBinding = (UserLevelHeaderBinding) BindingInflater.inflate(LayoutInflater.from(this),
                R.layout.header_user_lever,
                (ViewGroup) bindingView.recyclerView.getParent(), false);
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        bindingView.recyclerView.addHeaderView(headerBinding.getRoot());
        bindingView.recyclerView.addOnScrollListener(new HeaderScrollListener(UserLevelActivity.this));
        adapter = new UserMissionAdapter();
        adapter.setListener(new MissionAdapterListener(this));
        bindingView.recyclerView.setAdapter(adapter);
        // This must run after the header is inflated, because initView sets margins on
        // headerBinding.levelCard.
        initView();
    }

    @Override
    public void showUserLevel(UserLevelInfoBean bean) {
        stopProgressDialog();
        // The task list is replaced only when the response has tasks. A null or empty list leaves
        // the previously shown tasks in place.
        if (bean.getUser_task() != null && bean.getUser_task().size() != 0) {
            adapter.clear();
            adapter.setData(bean.getUser_task());
            adapter.notifyDataSetChanged();
        }
        // Without user_level in the response, the header keeps whatever it last showed.
        if (bean.getUser_level() != null) {
            bindLevelInfo(bean.getUser_level());
        }
    }

    @Override
    public void setTitleBar(LinearLayout layout) {
        super.setTitleBar(layout);
        // The base title bar is hidden because this screen uses its own titleLayout and backButton
        // under a transparent status bar.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addSubscription(d);
    }

    private void showTransparentStatusBar() {
        StatusBarStyler.with(this).transparentStatusBar().fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarAlpha(0.9f).darkFont(true, 0.2f).init();
    }

    private void initView() {
        // The status bar is transparent, so the spacer view, back button, level text and title
        // layout are each pushed down by the status bar height.
        int statusBarHeight = LayoutHelper.getStatusBarHeight(this);
        LinearLayout.LayoutParams llp00 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        llp00.topMargin = 1;
        bindingView.statusBarView.setLayoutParams(llp00);
        ScreenUtils.setViewMargin(bindingView.backButton, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setViewMargin(bindingView.levelText, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setViewMargin(bindingView.titleLayout, false, 0, 0, statusBarHeight, 0);
        // The level card gets 15dp side margins and sits 54dp below the status bar height, not
        // directly under it.
        ScreenUtils.setViewMargin(headerBinding.levelCard,
                false, DensityHelper.dip2px(this, 15f), DensityHelper.dip2px(this, 15f),
                statusBarHeight + DensityHelper.dip2px(this, 54f), 0);
        // The title background starts fully transparent.
        bindingView.titleBackground.setAlpha(0f);


        bindingView.levelText.setOnClickListener(new LevelTextClickListener(this));
        bindingView.backButton.setOnClickListener(new TitleBackClickListener(this));
    }

    private void handleMissionClick(UserMissionBean bean) {
        switch (bean.getButtonType()) {
            case 1:
                MissionActivity.start(UserLevelActivity.this, logThisBean);
                break;
            case 2:
                MainActivity.start(UserLevelActivity.this, logThisBean);
                RxBus.getDefault().post(3, 2);
                break;
            case 3:
                MainActivity.start(UserLevelActivity.this, logThisBean);
                RxBus.getDefault().post(3, 1);
                break;
            case 4:
                ActionLogger.log(UserLevelActivity.this, logThisBean, logBeforeBean,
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
        // The user info is null when nobody is logged in. In that case the avatar and the cached
        // level fields are left alone, but the header text is still bound.
        UserInfo userInfo = LoginChecker.getUserInfo();
        if (userInfo != null) {
            ImageLoader.load(headerBinding.avatarImage, userInfo.getHeadimgurl());
            // The cached user info is overwritten with the server's level and XP, then persisted,
            // so other screens reading LoginChecker see the new values.
            userInfo.setUserLevrl(levelUserInfoBean.getUserLevel());
            userInfo.setCurrentXp(levelUserInfoBean.getCurrentXp());
            userInfo.setUpgradeXp(levelUserInfoBean.getUpgradeXp());
            userInfo.setUserLevelImage(levelUserInfoBean.getUserLevelImage());
            LoginChecker.saveUserInfo(userInfo);
        }
        // Any exception here is swallowed, leaving the header partly bound. For example, an
        // upgradeXp of 0 throws ArithmeticException in the width calculation.
        try {
            headerBinding.levelNumberText.setText(levelUserInfoBean.getUserLevel() + "");
            ImageLoader.loadImage(headerBinding.levelImage, levelUserInfoBean.getUserLevelImage(), 32f, 21f, 10);
            // Below level 8 the header shows progress toward the next level. At 8 or above it
            // shows no next level, "-/-" and an empty bar.
            if (levelUserInfoBean.getUserLevel() < 8) {
                headerBinding.currentLevelText.setText("LV" + levelUserInfoBean.getUserLevel());
                headerBinding.nextLevelText.setText("LV" + (levelUserInfoBean.getUserLevel() + 1));
                headerBinding.xpText.setText(levelUserInfoBean.getCurrentXp() + "/" + levelUserInfoBean.getUpgradeXp());
                ViewGroup.LayoutParams params = headerBinding.progressView.getLayoutParams();
                // The usable width is the screen width minus 62dp. It is multiplied before
                // dividing so integer division does not truncate to 0. For example, a 1080px
                // screen at density 3 gives 1080-186=894; with 300/1200 XP that is
                // 894*300/1200=223px. Very large XP values can overflow int before the division.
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
