/*
 * Routes a push payload to its target screen. startPushActivity packs five string fields into an
 * intent, and onCreate logs a "push_page" event tagged "umeng". Type "25" opens the skin box for a
 * logged-in user who has a skin user id, fetched through SkinBoxRequest. Any other type is passed
 * to LinkRouter. handlePushData is the entry point for a raw data map and uses the same cold-start
 * delays as the notification click path. The request's subscription is kept so onDestroy can
 * cancel it.
 */
package cn.zaldemex.p.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.request.SkinBoxRequest;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.LinkRouter;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class UmengPushActivity extends AppCompatActivity {

    /**
     * This holds the box-info request so it can be unsubscribed if the screen is destroyed while
     * the request is still pending.
     */
    private Subscription subscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_loading_view);

        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            String mid = getIntent().getStringExtra("mid");
            String mids = getIntent().getStringExtra("mids");
            String id = getIntent().getStringExtra("id");
            String rurl = getIntent().getStringExtra("redirectUrl");
            final AliyunLogBean aliyunLogBean = new AliyunLogBean();
            aliyunLogBean.setPage_id("push_page")
                    .setPage_par(new AliParBean().setType("umeng"));
            AliyunLogger.log(aliyunLogBean, null);

            if ("25".equals(type)) {
                String userId = "";
                if (!UserUtils.isLogin()) {
                    userId = "";
                } else {
                    userId = SkinBoxRequest.getSkinUserId();
                }

                // A user who is not logged in gets an empty id and falls into the else branch. A
                // logged-in user also needs an id of at least two characters.
                if (!TextUtils.isEmpty(userId) && userId.length() >= 2) {
                    final String skinId = userId;
                    // skinId is a final copy so the anonymous callback can pass it on.
                    new SkinBoxRequest().requestBoxInfo(userId, new DataCallback<BoxInfoBean>() {
                        @Override
                        public void onSubscribe(Subscription m) {
                            subscription = m;
                        }

                        @Override
                        public void onSuccess(BoxInfoBean boxInfoBean) {
                            showBoxInfo(boxInfoBean);
                        }

                        // On failure, any error text is shown, the app opens the main screen, and
                        // the same RxBus event (3, 2) is posted as in the no-skin branch.
                        @Override
                        public void onFail(String error) {
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.showShortToast(error);
                            }
                            MainActivity.start(UmengPushActivity.this, aliyunLogBean);
                            RxBus.getInstance().post(3, 2);
                            finish();
                        }

                        // Only skinId is used to open the detail screen; the fetched BoxInfoBean
                        // is not read.
                        private void showBoxInfo(BoxInfoBean boxInfoBean) {
                            SkinBoxDetailActivity.startByTagName(UmengPushActivity.this, skinId, aliyunLogBean);
                            finish();
                        }
                    });
                } else {
                    // The toast tells the user to complete the skin test first; the app then falls
                    // back to the main screen.
                    ToastUtils.showShortToast("修修酱看不到你的肤质哦，请先完成肤质测试");
                    MainActivity.start(UmengPushActivity.this, aliyunLogBean);
                    RxBus.getInstance().post(3, 2);
                    finish();
                }
            } else {
                // All other types, including a null type, are handed to LinkRouter with every
                // field and the log bean.
                LinkRouter.route(this, type, mid, mids, id, rurl, aliyunLogBean);
                finish();
            }
        }

    }

    public static void startPushActivity(Context context, String type, String mid, String mids, String id, String redirectUrl) {
        Intent intent = new Intent(context, UmengPushActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mid", mid);
        intent.putExtra("mids", mids);
        intent.putExtra("id", id);
        intent.putExtra("redirectUrl", redirectUrl);
        // NEW_TASK is required because the context may not be an activity, as with handlePushData,
        // which accepts any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handlePushData(final Context context, Map<String, String> msg) {
        // Any exception raised while copying the map or posting is silently dropped. The String
        // casts run later inside the runnables, outside this try.
        try {
            // A null or empty map does nothing.
            if (msg != null && msg.size() > 0) {
                final Map<String, Object> extras = new HashMap<String, Object>();
                for (Map.Entry<String, String> entry : msg.entrySet()) {
                    extras.put(entry.getKey(), entry.getValue());
                }
                // new Handler() binds to the calling thread's Looper, so the caller must be on a
                // thread that has one; otherwise the constructor throws and the catch swallows it.
                // The wait is 1500 ms, or 6500 ms on a cold start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (App.isColdStart) {
                            //冷启动，此处需要延长跳转时间
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startPushActivity(context,
                                            (String) extras.get("type"),
                                            (String) extras.get("mid"),
                                            (String) extras.get("mids"),
                                            (String) extras.get("id"),
                                            (String) extras.get("redirectUrl"));
                                }
                            }, 5000L);
                        } else {
                            startPushActivity(context,
                                    (String) extras.get("type"),
                                    (String) extras.get("mid"),
                                    (String) extras.get("mids"),
                                    (String) extras.get("id"),
                                    (String) extras.get("redirectUrl"));
                        }

                    }
                }, 1500L);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending box request keeps its callbacks from starting screens after this
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
