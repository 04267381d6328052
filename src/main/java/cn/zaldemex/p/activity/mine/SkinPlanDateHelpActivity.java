/*
 * Shows a static help page about shelf life. It logs a page view under its own page id, paired
 * with the caller's log bean, and renders two string resources with their keywords coloured or
 * highlighted through StringUtils.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinPlanDateHelpBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.StringUtils;

/**
 * 保质期说明页面
 */
public class SkinPlanDateHelpActivity extends BaseLoadActivity<SkinPlanDateHelpBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skin_plan_date_help);
        // 状态栏颜色
        setImmersionBar();
        // An empty title leaves the bar without text.
        setTitle("");
        showContent();
        secondLogBean.setPage_id("skincare_plan_explain");
        // The caller's log bean from start is paired with this page's id before sendPageLog, and a
        // missing extra arrives as null.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra(
                "AliyunLogBean");
        AliyunLogger.sendPageLog(secondLogBean, logBean);
        // 字符串变色
        contentBinding.tvHelpOne.setText(
                StringUtils.colorKeywords(getResources().getString(R.string.string_help_1),
                "保质期", "保鲜期"));
        // Marks the two keywords in the first text and the one phrase in the second.
        contentBinding.tvHelpTwo.setText(
                StringUtils.highlightText(getResources().getString(R.string.string_help_2),
                        "过期日期"));
    }

    /**
     * 跳转到当前页面
     * @param context 上下文
     * @param aliyunLogBean 阿里云日志
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent starter = new Intent(context, SkinPlanDateHelpActivity.class);
        starter.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(starter);
    }
}
