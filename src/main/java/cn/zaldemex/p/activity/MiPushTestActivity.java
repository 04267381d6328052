/*
 * Handles a tap on a push notification that arrives through the Umeng notify-click activity.
 * onMessage logs a "push_page" event tagged with the message source. If the main screen is not
 * active, it starts TransitionActivity so the app's launch flow runs. It then parses the message
 * body and forwards its extra fields to UmengPushActivity after a delay that is longer on a cold
 * start. A body that is empty or has no extras only triggers the launch flow when needed and then
 * closes this screen.
 */
package cn.zaldemex.p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class MiPushTestActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain fl_fragment, because that view is used only to post the delayed
        // jumps; if findViewById returned null, the postDelayed calls would throw.
        setContentView(R.layout.layout_push_view);

    }

    /**
     * 推送点击回调
     *
     * @param intent 推送点击的Intent
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        String thirdPId = intent.getStringExtra("message_source");
        AliyunLogBean logBean = new AliyunLogBean();
        // The same logBean is passed to TransitionActivity, so the launch flow records the push
        // page and its source as where the user came from.
        logBean.setPage_id("push_page")
                .setPage_par(new AliParBean().setType(thirdPId));
        AliyunLogger.log(logBean, null);
        //自定义消息的内容
        if (!TextUtils.isEmpty(body)) {
            Gson gson = new Gson();
            // The body is JSON for a UMessage, and its extra map carries the routing keys type,
            // mid, mids, id and redirectUrl that are read below.
            final UMessage message = gson.fromJson(body, UMessage.class);
            final Map<String, Object> extras = new HashMap<String, Object>();
            if (message.extra != null && message.extra.entrySet().size() > 0) {
                for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                    extras.put(entry.getKey(), entry.getValue());
                }
                // Starting the launch flow first keeps the main screen underneath the screen that
                // the push opens.
                if (!App.isMainActive) {
                    TransitionActivity.startFromActivity(this, logBean);
                }
                // The first wait is 1700 ms; on a cold start another 5000 ms is added, for 6700 ms
                // in total, which is longer than the 5000 ms fallback timer in TransitionActivity.
                findViewById(R.id.fl_fragment).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (App.isColdStart) {
                            //冷启动，此处需要延长跳转时间
                            findViewById(R.id.fl_fragment).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UmengPushActivity.startPushActivity(MiPushTestActivity.this, (String) extras.get("type"), (String) extras.get("mid"),
                                            (String) extras.get("mids"), (String) extras.get("id"), (String) extras.get("redirectUrl"));
                                    // finish runs only inside the posted runnable, so this
                                    // activity stays alive until the forward has been made.
                                    finish();
                                }
                            }, 5000L);
                        } else {
                            UmengPushActivity.startPushActivity(MiPushTestActivity.this, (String) extras.get("type"), (String) extras.get("mid"),
                                    (String) extras.get("mids"), (String) extras.get("id"), (String) extras.get("redirectUrl"));
                            finish();
                        }
                    }
                }, 1700L);

            } else {
                // A message without extras still makes sure the app is open, but routes nowhere.
                if (!App.isMainActive) {
                    TransitionActivity.startFromActivity(this, logBean);
                }
                finish();
            }
        } else {
            if (!App.isMainActive) {
                TransitionActivity.startFromActivity(this, logBean);
            }
            finish();
        }
    }
}
