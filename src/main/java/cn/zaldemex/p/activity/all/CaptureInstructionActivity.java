/*
 * Static usage-instructions screen that sets its title and logs one page view with page id
 * "photograph_qa", using the parent log bean passed in the "AliyunLogBean" extra.
 */
package cn.zaldemex.p.activity.all;

import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CaptureInstructionBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;

public class CaptureInstructionActivity extends BaseLoadActivity<CaptureInstructionBinding> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_instruction);
        setImmersionBarDarkFont();
        setTitle("使用说明");
        showContent();
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("photograph_qa");
        AliyunLogger.logPage(secondLogBean, logBean);
    }

}
