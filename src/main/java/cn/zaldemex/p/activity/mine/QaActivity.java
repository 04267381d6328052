/*
 * Shows the Q&A screen from the question_and_answer layout with an immersive status bar and a
 * title, and reports page start, page end and session time to MobclickAgent and StatService in
 * onResume and onPause.
 */
package cn.zaldemex.p.activity.mine;

import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.QaBinding;
import cn.zaldemex.p.base.BaseLoadActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class QaActivity extends BaseLoadActivity<QaBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_and_answer);
        // 初始化沉浸状态栏
        setImmersionBar();
        showContent();
        setTitle("Q&A");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one used in onPause so that each start pairs with its end.
        MobclickAgent.onPageStart("设置--Q&A"); // 统计页面
        MobclickAgent.onResume(this);  //统计时长

        StatService.onPageStart(this, "设置--Q&A");  //统计页面开始使用
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置--Q&A"); // 统计页面
        MobclickAgent.onPause(this);  //统计时长

        StatService.onPageEnd(this, "设置--Q&A");  //统计页面结束使用
    }
}
