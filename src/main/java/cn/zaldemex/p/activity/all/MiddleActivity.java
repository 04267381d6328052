/*
 * Reads the LinkedME link properties carried by the launching intent, saves the promoter and task
 * identifiers to shared preferences, may fire a promotion request, and then acts on the "type"
 * control parameter. Type "23" can open the task notification screen for a logged-out user. Type
 * "25" looks up a skin box for the logged-in user's skin type and opens its detail screen, or
 * falls back to the main screen. Any other type goes through LinkRouter. The shared subscription
 * field lets onDestroy cancel whichever request registered last.
 */
package cn.zaldemex.p.activity.all;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.request.PromoteRequest;
import cn.zaldemex.p.request.SkinBoxRequest;
import cn.zaldemex.app.utils.LinkRouter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

import rx.Subscription;

/**
 * deeplink跳转中间页
 */
public class MiddleActivity extends AppCompatActivity {

    /**
     * Set by both the promotion callback and the skin box callback; a later assignment replaces an
     * earlier one, so only the last subscription is unsubscribed in onDestroy.
     */
    private Subscription subscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // If the intent or this extra is missing, nothing below runs and the activity is never
            // finished.
            LinkProperties linkProperties = (LinkProperties) getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                LogUtils.log("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                LogUtils.log("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                LogUtils.log("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                LogUtils.log("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());

                HashMap<String, String> controlParams = linkProperties.getControlParams();
                String type = controlParams.get("type");
                String mid = controlParams.get("mid");
                String mids = controlParams.get("mids");
                String id = controlParams.get("id");
                String redirectUrl = controlParams.get("redirectUrl");
                String promoterIdAes = controlParams.get("promoterIdAes");
                String taskId = controlParams.get("taskId");
                LogUtils.log("debugokhttp", "---" + promoterIdAes);

                // Only a non-empty promoter id overwrites the stored value, so a previously saved
                // id survives links that lack one.
                if (!TextUtils.isEmpty(promoterIdAes)) {
                    SpUtils.putString("promote_id", promoterIdAes);
                }

                if (!TextUtils.isEmpty(taskId) && taskId != null) {
                    // Commas are stripped before storing, e.g. "1,234" is saved as "1234", the
                    // same cleanup the type 23 branch applies before parsing.
                    SpUtils.putString("task_id", taskId.contains(",") ? taskId.replace(",", "") : taskId);
                }

                String tname = controlParams.get("tname");
                final AliyunLogBean logBean = new AliyunLogBean();
                logBean.setPage_id("deeplink_page");

                // The promotion request needs both the promoter id and tname; its subscription is
                // kept so the request can be cancelled when the activity is destroyed.
                if (!TextUtils.isEmpty(promoterIdAes) && !TextUtils.isEmpty(tname)) {
                    PromoteRequest request = new PromoteRequest();
                    request.setCallback(new HomeInitCallback() {
                        @Override
                        public void addSubscription(Subscription s) {
                            subscription = s;
                        }
                    });
                    request.requestPromote(promoterIdAes, tname);
                }

                if ("23".equals(type)) {
                    // The task screen opens only for a logged-out user whose link carries both a
                    // promoter id and a task id.
                    if (!TextUtils.isEmpty(promoterIdAes) && !TextUtils.isEmpty(taskId) && taskId != null) {
                        if (!UserUtils.isLogin()) {
                            try {
                                if (taskId.contains(",")) {
                                    taskId = taskId.replace(",", "");
                                }
                                if (!TextUtils.isEmpty(taskId)) {
                                    LinkedME.getInstance().clearSessionParams();
                                    // Integer.valueOf throws for a non-numeric id such as "12a";
                                    // the catch below swallows it so the activity still finishes.
                                    TaskNotifyActivity.start(this, Integer.valueOf(taskId), logBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs in every type 23 case, whether or not the task screen was opened.
                    finish();
                } else if ("25".equals(type)) {
                    // A logged-out user gets an empty tag name and so always takes the fallback
                    // branch with the toast and main screen.
                    final String boxTagName = UserUtils.isLogin() ? SkinBoxRequest.getSkinType() : "";
                    // Tag names shorter than two characters are treated the same as a missing skin
                    // type.
                    if (!TextUtils.isEmpty(boxTagName) && boxTagName.length() >= 2) {
                        // finish is deferred to the callbacks, so the activity stays open while
                        // the box info loads.
                        new SkinBoxRequest().requestBoxInfo(boxTagName, new DataCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                openSkinBox((BoxInfoBean) obj);
                            }

                            public void openSkinBox(BoxInfoBean bean) {
                                // The returned bean is not passed on; the detail screen is opened
                                // by tag name alone.
                                SkinBoxDetailActivity.startByTagName(MiddleActivity.this, boxTagName, logBean);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShortToast(msg);
                                }
                                // Failure uses the same fallback as the no-skin-type branch: an
                                // optional toast, the main screen and the same RxBus event.
                                MainActivity.start(MiddleActivity.this, logBean);
                                RxBus.getInstance().post(3, 2);
                                finish();
                            }

                            @Override
                            public void onSubscribe(Subscription s) {
                                subscription = s;
                            }
                        });
                    } else {
                        ToastUtils.showShortToast("修修酱看不到你的肤质哦，请先完成肤质测试");
                        MainActivity.start(this, logBean);
                        RxBus.getInstance().post(3, 2);
                        finish();
                    }
                } else {
                    // Every other type, including a null one, is handed to LinkRouter with the
                    // remaining link parameters.
                    LinkRouter.route(this, type, mid, mids, id, redirectUrl, logBean);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when neither request has registered a subscription, e.g. for plain routed links.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
