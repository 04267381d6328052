/*
 * Splash screen that chooses between the open-screen ad page (CanLogoActivity) and MainActivity.
 * onCreate asks AdBannerLoader for the open-ad config and starts a 5000 ms RxJava timer that
 * forces the main screen if nothing else has moved on. The load callbacks store server time and
 * settings in SpUtils. They then show a cached ad image, download a new one, or go to the main
 * screen. The navigated flag keeps goToMain from starting MainActivity twice when the timer and a
 * callback both reach it. logBean, read from the launching intent, is handed to whichever screen
 * comes next.
 */
package cn.zaldemex.p.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.request.AdBannerLoader;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TransitionActivity extends BaseActivity {

    private AdBannerLoader adLoader;
    private AliyunLogBean logBean;
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This flag is set when an existing task is brought forward, for example by a launcher tap
        // while the app is already running; closing at once avoids running the splash flow again
        // over the current screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }

        if (!UserUtils.isLogin()) {
            LoadingDialog.create(App.getInstance()).init();
        }

        loadOpenAd();
        // The fallback timer emits once and then completes. Either way it goes to the main screen
        // and closes, whatever state the ad request is in.
        addSubscription(Observable
                .timer(5000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        goToMain();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        goToMain();
                        finish();
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                }));
    }

    /**
     * The open_app event is logged with the incoming logBean as its source before any replacement.
     * Afterwards, a missing or page-less logBean becomes an open_app bean, so later screens always
     * receive a source.
     */
    private void logOpenApp() {
        AliyunLogger.log(new AliyunLogBean().setPage_id("open_app"), logBean);
        if (logBean == null || TextUtils.isEmpty(logBean.getPage_id())) {
            logBean = new AliyunLogBean().setPage_id("open_app");
        }
    }

    private void loadOpenAd() {
        new AdBannerLoader().load(new AdBannerLoader.AdBannerCallback() {
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onSuccess(final OpenAdBannerBean openAdBannerBean) {

                if (openAdBannerBean != null && openAdBannerBean.getResult() != null) {
                    // When the server time is positive, e_open_time and e_open_time_sys record the
                    // server time and the device time in seconds at the same moment. e_from_time
                    // takes the server value, or the device seconds when there is no server value.
                    long openTime = openAdBannerBean.getResult().getCurrentTime();

                    if (openTime > 0) {
                        SpUtils.putString("e_open_time", String.valueOf(openTime));
                        SpUtils.putString("e_open_time_sys", String.valueOf(System.currentTimeMillis() / 1000));

                        SpUtils.putString("e_from_time", String.valueOf(openTime));
                    } else {
                        SpUtils.putString("e_from_time", String.valueOf(System.currentTimeMillis() / 1000));
                    }

                    logOpenApp();

                    // The server's register-pop state is saved as an int under
                    // show_app_user_agreement.
                    SpUtils.putInt("show_app_user_agreement", openAdBannerBean.getResult().getRegisterPopState());

                    // The three keys from the response are handed to AppVersionUtils before any
                    // navigation happens.
                    AppVersionUtils.setKeys(openAdBannerBean.getResult().getKey1(), openAdBannerBean.getResult().getKey2(), openAdBannerBean.getResult().getKey3());

                    showOpenAdBanner(openAdBannerBean);
                } else {
                    // With no result, the device time is used, the cached open ad is cleared so a
                    // stale image is not reused, and the app goes straight to the main screen.
                    SpUtils.putString("e_from_time", String.valueOf(System.currentTimeMillis() / 1000));

                    logOpenApp();
                    UserUtils.clearOpenAdCache();
                    goToMain();
                    finish();
                }

            }

            // On a failed request, the ad page is still shown if the previous ad's image has a
            // local cached path; otherwise the app goes to the main screen. The URL stays empty
            // when there is no cached banner.
            @Override
            public void onError() {
                String cacheImageUrl = "";
                List<OpenAdBannerBean.OpenBannerItemBean> cachedOpenBanners = UserUtils.getCachedOpenBanners();
                //读取上一次的广告图
                if (cachedOpenBanners != null && cachedOpenBanners.size() > 0 && !TextUtils.isEmpty(cachedOpenBanners.get(0).getImage())) {
                    cacheImageUrl = cachedOpenBanners.get(0).getImage();
                }
                String cachedImageLocalPath = FileUtils.getCachedImagePath(TransitionActivity.this, cacheImageUrl);
                if (!TextUtils.isEmpty(cachedImageLocalPath)) {
                    CanLogoActivity.start(TransitionActivity.this, logBean);
                } else {
                    goToMain();
                }
                finish();
            }
        });
    }

    /**
     * 显示开屏广告
     */
    private void showOpenAdBanner(final OpenAdBannerBean openAdBannerBean) {
        if (openAdBannerBean == null || openAdBannerBean.getResult() == null) {
            return;
        }
        final ArrayList<OpenAdBannerBean.OpenBannerItemBean> openAppBanners = openAdBannerBean.getResult().getOpenAppBanner();
        // Only the first banner item is used, and it must have a non-empty image URL; otherwise
        // the app goes to the main screen.
        if (openAppBanners != null && openAppBanners.size() > 0 && !TextUtils.isEmpty(openAppBanners.get(0).getImage())) {
            String imageUrl = "";
            List<OpenAdBannerBean.OpenBannerItemBean> cachedOpenBanners = UserUtils.getCachedOpenBanners();
            //读取上一次的广告图
            if (cachedOpenBanners != null && cachedOpenBanners.size() > 0 && !TextUtils.isEmpty(cachedOpenBanners.get(0).getImage())) {
                imageUrl = cachedOpenBanners.get(0).getImage();
            }
            String cachedImageLocalPath = FileUtils.getCachedImagePath(TransitionActivity.this, imageUrl);
            //下载图片到本地，如果存在过与此不同的图片，则需要重新下载
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(openAppBanners.get(0).getImage()) && !TextUtils.isEmpty(cachedImageLocalPath)) {
                //如果已经有下载到图片，则直接跳转等待广告页
                if (!TextUtils.isEmpty(cachedImageLocalPath)) {
                    CanLogoActivity.start(TransitionActivity.this, logBean);
                } else {
                    goToMain();
                }
                finish();
            } else {
                final String url = openAppBanners.get(0).getImage();
                // In this file, the banner list is written to the cache only after its image has
                // downloaded, so the next launch's comparison and the error fallback see a URL
                // with a file behind it.
                FileUtils.downloadImage(TransitionActivity.this, url, new FileUtils.ImageDownloadCallback() {
                    @Override
                    public void onDownloaded() {
                        UserUtils.saveOpenAppBanner(openAppBanners);
                        String cachedImageLocalPath = FileUtils.getCachedImagePath(TransitionActivity.this, url);
                        //如果已经下载到图片则跳转广告页
                        if (!TextUtils.isEmpty(cachedImageLocalPath)) {
                            LogUtils.print("-------下载到本地");
                            CanLogoActivity.start(TransitionActivity.this, logBean);
                        } else {
                            goToMain();
                        }
                        finish();
                    }

                    @Override
                    public void onDownloadFailed() {
                        goToMain();
                        finish();
                    }
                });
            }
        } else {
            goToMain();
            finish();
        }
    }

    /**
     * The timer and several callbacks can all call this, so the flag limits MainActivity to a
     * single start per splash screen.
     */
    private void goToMain() {
        if (!navigated) {
            navigated = true;
            MainActivity.start(this, logBean);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition applies to every close, including the early close of a
        // brought-to-front launch.
        overridePendingTransition(R.anim.push_alpha_out, R.anim.push_alpha_in);
    }

    @Override
    public void onDestroy() {
        // If no branch has set e_from_time, for example when the timer fired before the ad
        // response or after the early close, the device seconds are stored, so the key is filled
        // once this screen is destroyed.
        String fromTime = SpUtils.getString("e_from_time", "");
        if (TextUtils.isEmpty(fromTime)) {
            SpUtils.putString("e_from_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        super.onDestroy();
        if (adLoader != null) {
            adLoader = null;
        }
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TransitionActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any existing flags with NO_ANIMATION, so the jump from the push screen
     * shows no window animation; start adds no flags at all.
     */
    public static void startFromActivity(Activity activity, AliyunLogBean logBean) {
        Intent intent = new Intent(activity, TransitionActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
