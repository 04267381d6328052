/*
 * Shows a cached opening-screen ad, either a still image or a GIF, for a countdown of about five
 * seconds, then moves on to the main screen. The skip button, the end of the countdown and a
 * missing ad file all lead to skipAd. The jumped flag is checked under a lock on the activity, so
 * only the first of a skip, the countdown's end or an ad click navigates. A click on the ad whose
 * redirect is "0" opens the main screen and logs the jump. It then routes through JumpUtils, or,
 * for param type "25", through a skin-box lookup that ends on either the box detail page or the
 * main screen.
 */
package cn.zaldemex.p.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityCanLogoBinding;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.http.rx.RxBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import rx.Subscription;

/**
 * 开屏广告页，倒计时结束或点击跳过后进入首页
 */
public class CanLogoActivity extends BaseLoadActivity<ActivityCanLogoBinding> {

    /**
     * Created in onCreate, cancelled by stopAnimations and cancelled and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only when the ad file ends in "gif" and decoding succeeds; otherwise it stays null,
     * which is why every use checks for null.
     */
    private GifDrawable gifDrawable;

    /**
     * Set under the activity lock by skipAd or by a redirect-0 ad click, whichever comes first;
     * the later caller sees it and returns. The catch block in handleAdClick also reads it to tell
     * whether navigation had already begun.
     */
    private boolean jumped = false;//是否跳转过
    /**
     * Read and written only by openMainActivity, so MainActivity is started at most once from any
     * mix of skip, click, error and catch paths.
     */
    private boolean mainOpened = false;//mainActivity是否开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_can_logo);
        showContent();

        // logBean is the bean passed in by start(); both it and secondLogBean are inherited, and
        // this page tags its logs with the page id "app_ad".
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("app_ad");
        AliyunLogger.logPageView(secondLogBean, logBean);

        //倒计时
        countDownTimer = new SplashCountdown(5100, 1000);
        countDownTimer.start();

        // Only the first cached banner is ever shown.
        List<OpenAdBannerBean.OpenBannerItemBean> bannerBeans = UserUtils.getCachedOpenBanners();

        // The ad is used only when the list is non-null and non-empty and its first item is
        // non-null with a non-empty image; anything else skips straight to the main screen.
        if (bannerBeans != null && bannerBeans.size() > 0 &&
                bannerBeans.get(0) != null && !TextUtils.isEmpty(bannerBeans.get(0).getImage())) {
            final OpenAdBannerBean.OpenBannerItemBean bannerItem = bannerBeans.get(0);
            // An empty result means there is no local copy of the image, which leads to the else
            // branch and skipAd.
            String filePath = FileUtils.getLocalPath(this,bannerItem.getImage());
            if (!TextUtils.isEmpty(filePath)) {
                // An adId above 0 shows the ad label; null, 0 or a negative value hides it.
                Integer isClose = bannerItem.getAdId();
                if (isClose != null && isClose>0) {
                    contentBinding.tvAdLabel.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.tvAdLabel.setVisibility(View.GONE);
                }

                App.adShowing = true;
                // The extension alone picks the view: "x.gif" goes to the GIF view, "x.png" to the
                // image view via ImageLoader.
                if (!filePath.endsWith("gif")) {
                    ImageLoader.displayImage(contentBinding.ivAd,filePath);
                } else {
                    contentBinding.ivAd.setVisibility(View.GONE);
                    contentBinding.gifAd.setVisibility(View.VISIBLE);
                    // If decoding throws, the error is only logged: gifAd stays visible with no
                    // drawable, gifDrawable stays null and the countdown still runs to skipAd.
                    try {
                        File file = new File(filePath);
                        gifDrawable = new GifDrawable(file);
                        contentBinding.gifAd.setImageDrawable(gifDrawable);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }


                // The GIF branch hid ivAd, so its visibility tells which view is showing; the
                // animation and the click handler go to that view only.
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo_anim);
                if (contentBinding.ivAd.getVisibility() == View.VISIBLE) {
                    contentBinding.ivAd.startAnimation(animation);
                    contentBinding.ivAd.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            // Both branches pass the same captured bannerItem, so a click acts on
                            // the first cached banner.
                            handleAdClick(v.getContext(),bannerItem);
                        }
                    });
                } else {
                    contentBinding.gifAd.startAnimation(animation);
                    contentBinding.gifAd.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            handleAdClick(v.getContext(),bannerItem);
                        }
                    });
                }
            } else {
                // A banner with no local file is treated as no ad.
                App.adShowing = false;
                skipAd();
            }
        } else {
            skipAd();
        }

        // A plain listener, so every tap records the analytics event even though skipAd ignores
        // every call after the first.
        contentBinding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAd();
                AnalyticsHelper.record("app_ad","skip_app_ad_page_btn", System.currentTimeMillis());
            }
        });
    }

    /**
     * 广告点击处理
     */
    private void handleAdClick(Context context,OpenAdBannerBean.OpenBannerItemBean bannerItem) {
        final OpenAdBannerBean.OpenBannerItemBean bannerItemBean = bannerItem;
        // An empty redirect makes the click do nothing; the countdown keeps running.
        String redirect = bannerItemBean.getRedirect();
        if (TextUtils.isEmpty(redirect)) {
            return;
        }
        try {
            // A non-numeric redirect throws here and lands in the catch with jumped still false,
            // so nothing happens. Any number other than 0 is also ignored.
            int red = Integer.valueOf(redirect);
            if (red ==0){
                // Same lock as skipAd, so the countdown's skip and a click cannot both navigate.
                synchronized (CanLogoActivity.this) {
                    if (jumped) return;
                    jumped = true;
                    stopAnimations();

                    openMainActivity();

                    // An empty param id leaves 0; a non-numeric id throws after jumped is set. In
                    // that case the catch opens the main screen, which openMainActivity has
                    // already done, and finishes.
                    int bannerOfArticle = 0;
                    if (!TextUtils.isEmpty(bannerItemBean.getParam().getId())) {
                        bannerOfArticle = Integer.valueOf(bannerItemBean.getParam().getId());
                    }

                    JumpAppBean jumpAppBean = new JumpAppBean();
                    jumpAppBean.setType(bannerItemBean.getParam().getType());
                    jumpAppBean.setMid(bannerItemBean.getParam().getMid());
                    jumpAppBean.setMids(bannerItemBean.getParam().getMids());
                    jumpAppBean.setId(bannerOfArticle);
                    jumpAppBean.setUrl(bannerItemBean.getParam().getUrl());
                    jumpAppBean.setJumpFrom("app_ad_page");
                    jumpAppBean.setAdid(bannerItemBean.getAdId());

                    // The jump bean is flattened into a log map, whose event id and params go into
                    // the click event.
                    HashMap<String, AliParBean> params = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|1",
                            new AliParBean().setE_key("app_ad_page"),
                            AliyunLogParams.getEventId(params), AliyunLogParams.getEventParams(params));

                    // Type "25" goes through the skin-box flow instead of JumpUtils.
                    if ("25".equals(bannerItemBean.getParam().getType())) {

                        EventTracker.onEvent(context,"Start_Screen",
                                EventTracker.typeParams(
                                        bannerItemBean.getParam().getType()));

                        final String boxTag;
                        // A user who is not logged in gets an empty tag, which falls through to
                        // the main-screen branch.
                        if (!UserUtils.isLogin()){
                            boxTag = "";
                        }else{
                            boxTag = SkinBoxRequest.getBoxTag();
                        }

                        // A tag must have at least two characters; for example "a" goes to the
                        // else branch.
                        if (!TextUtils.isEmpty(boxTag) && boxTag.length() >= 2) {
                            // The lookup is asynchronous. On success it opens the box detail page
                            // by tag and closes this screen. On an error with a non-empty message
                            // it opens the main screen and closes. An error with an empty message
                            // does nothing here.
                            new SkinBoxRequest().loadBoxInfo(boxTag, new DataCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    onBoxInfoLoaded((BoxInfoBean) data);
                                }

                                public void onBoxInfoLoaded(BoxInfoBean bean) {
                                    SkinBoxDetailActivity.startByTagName(CanLogoActivity.this,
                                            boxTag, secondLogBean);
                                    finish();
                                }

                                @Override
                                public void onError(String s) {
                                    if (!TextUtils.isEmpty(s)) {
                                        openMainActivity();
                                        // Posts value 2 under code 3. MenuActivity in this
                                        // document listens on code 3 and treats values below 4 as
                                        // tab indexes, 2 being TAB_SKIN.
                                        RxBus.getInstance().post(3, 2);
                                        finish();
                                    }
                                }

                                @Override
                                public void onSubscribe(Subscription subscription) {
                                    // Hands the request's subscription to the inherited
                                    // addSubscription.
                                    addSubscription(subscription);
                                }
                            });
                        }else{
                            openMainActivity();
                            RxBus.getInstance().post(3, 2);
                            finish();
                        }
                    } else {
                        // Every type other than "25" is dispatched through JumpUtils with the
                        // built bean.
                        JumpUtils.jump(context, jumpAppBean, secondLogBean);
                        //需要把当前的页面finish掉，不能回退
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            // If the failure came after jumped was set, the user has already left the ad flow, so
            // this finishes onto the main screen. A failure before that, such as a bad redirect,
            // leaves the screen and countdown running.
            LogUtils.log(e.getMessage());
            synchronized (CanLogoActivity.this) {
                if (jumped) {
                    openMainActivity();
                    finish();
                }
            }
        }
    }

    /**
     * 跳过广告
     */
    private void skipAd() {
        // Reached from the skip button, the countdown's onFinish and the no-ad paths. Under the
        // lock only the first call proceeds.
        synchronized (CanLogoActivity.this) {
            if (jumped) return;
            jumped = true;

            stopAnimations();
            // The skip event is logged with target "home" whichever of those paths called it.
            AliyunLogger.logEvent(secondLogBean,logBean, "20190610|2",
                    new AliParBean().setE_key("skip_app_ad_page_btn"), "home",null);
            openMainActivity();
            finish();
        }
    }

    /**
     * 停止动画播放
     */
    private void stopAnimations(){
        // Cancelling stops the countdown from calling skipAd again after navigation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The GIF is only stopped here; it is recycled in onDestroy.
        if (contentBinding.ivAd.getVisibility() == View.VISIBLE) {
            contentBinding.ivAd.clearAnimation();
        } else {
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
            contentBinding.gifAd.clearAnimation();
        }
    }

    @Override
    protected void setupBackButton(LinearLayout actionBack) {
        super.setupBackButton(actionBack);
        // Hidden after the base setup runs, so this screen shows no back button.
        actionBack.setVisibility(View.GONE);
    }

    private void openMainActivity(){
        // Several paths can each call this during one visit, such as a click followed by the
        // catch; the flag keeps it to one launch.
        if (!mainOpened) {
            mainOpened = true;
            MainActivity.start(CanLogoActivity.this,secondLogBean);
        }
    }

    /**
     * 页面跳转时界面进出效果
     */
    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the fade animations replace the default close transition.
        overridePendingTransition(R.anim.push_alpha_out, R.anim.push_alpha_in);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling prevents onFinish from calling skipAd on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (contentBinding.ivAd.getVisibility() == View.VISIBLE) {
            contentBinding.ivAd.clearAnimation();
        } else {
            if (gifDrawable != null) {
                gifDrawable.stop();
                // Recycling releases the GIF's decoded frames; the field is then cleared so the
                // null checks hold.
                gifDrawable.recycle();
                gifDrawable = null;
            }
            contentBinding.gifAd.clearAnimation();
        }
    }

    /**
     * An inner class so the ticks can reach contentBinding and onFinish can call skipAd.
     */
    private class SplashCountdown extends CountDownTimer {

        SplashCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipAd();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 2900 ms left shows "2 跳过".
            contentBinding.tvSkip.setText((millisUntilFinished / 1000) + " 跳过");
        }
    }

    public static void start(Activity context, AliyunLogBean alliyunLogBean) {
        Intent intent = new Intent(context, CanLogoActivity.class);
        // The key matches the one read back in onCreate.
        intent.putExtra("AliyunLogBean", alliyunLogBean);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_alpha_out, R.anim.push_alpha_in);
    }
}
