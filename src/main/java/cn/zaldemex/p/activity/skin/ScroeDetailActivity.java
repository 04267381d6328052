/*
 * Shows the score rules page: it sets the title and logs a page view with the caller's
 * AliyunLogBean. It then fills four rule text views from UserUtils.getScoreRules. start is the
 * entry point and puts that log bean into the intent.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ScroeDetailBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.UserUtils;

import java.util.ArrayList;

public class ScroeDetailActivity extends BaseLoadActivity<ScroeDetailBinding> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroe_detail);
		setImmersionBar();
		showContent();
		setTitle("评分细则");
		if (getIntent() != null) {
			logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
		}
		secondLogBean.setPage_id("skin_score");
		AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
		logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

		final ArrayList<String> strings = UserUtils.getScoreRules();
		// A null list or one with fewer than four rules leaves all four views as laid out. Rules
		// past the fourth are not shown.
		if (strings != null && strings.size() >= 4) {
			contentBinding.tvRuleFirst.setText(strings.get(0));
			contentBinding.tvRuleSecond.setText(strings.get(1));
			contentBinding.tvRuleThird.setText(strings.get(2));
			contentBinding.tvRuleFourth.setText(strings.get(3));
		}
	}

	public static void start(Context context, AliyunLogBean aliyunLogBean) {
		Intent starter = new Intent(context, ScroeDetailActivity.class);
		starter.putExtra("AliyunLogBean", aliyunLogBean);
		context.startActivity(starter);
	}
}
