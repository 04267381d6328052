/*
 * Shows the skin-report layout and wires its feedback text so that a click opens JubaoActivity.
 * The click passes fixed arguments together with the base class's secondLogBean. Page start and
 * end are reported to two analytics SDKs from onResume and onPause.
 */
package cn.zaldemex.p.activity.skin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinInterpretLayoutBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.app.utils.SafeClickListener;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名描述：皮肤评估结果解读
 */
@Deprecated
public class SkinInterpretActivity extends BaseLoadActivity<SkinInterpretLayoutBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_interpret_layout);
        setImmersionBar();
        showContent();
        setTitle("肤质报告");
        SkinGuideBean skinGuide = (SkinGuideBean) getIntent().getSerializableExtra("skinGuide");

        TextView txt = (TextView) findViewById(R.id.skin_interpreta_txt);
        TextView tv_fankui = (TextView) findViewById(R.id.tv_fankui);
        TextView skin_interpreta_question = (TextView) findViewById(R.id.skin_interpreta_question);

        // The click handling is written in onSafeClick, which SafeClickListener calls.
        tv_fankui.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {

                // The view's own context starts the next screen, and secondLogBean carries the
                // current logging state along with it.
                JubaoActivity.start(v.getContext(),"skin_test",2, "",0,secondLogBean);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The label must match the one in onPause so the two analytics SDKs can pair page start
        // with page end.
        MobclickAgent.onPageStart("肤质结果--肤质解读");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤质结果--肤质解读");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤质结果--肤质解读");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤质结果--肤质解读");
    }
}
