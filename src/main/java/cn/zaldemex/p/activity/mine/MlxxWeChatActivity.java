/*
 * Shows a fixed QR-code image under a set title and records page views. On creation it logs
 * through the Aliyun logger with the bean passed in by start; on resume and pause it logs through
 * both analytics SDKs.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MlxxWeChatBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ImageUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class MlxxWeChatActivity extends BaseLoadActivity<MlxxWeChatBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlxx_wechat);
        setImmersionBar();
        showContent();
        setTitle("官方微信");
        // logBean and secondLogBean come from the base class. The page id is set on secondLogBean
        // before it is logged together with the incoming bean.
        logBean =  (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AnalyticsUtils.AliyunLogger.logPage(secondLogBean.setPage_id("wechat_code_page"),logBean);

        ImageUtils.ImageLoader.loadResource(contentBinding.ivQrcode, R.drawable.qrcode_mlxx);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("官方微信");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "官方微信");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("官方微信");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "官方微信");

    }

    public static void start(Context context,  AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, MlxxWeChatActivity.class);
        // The bean is passed as a serializable extra under the same key that onCreate reads back.
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        context.startActivity(intent);
    }

}
