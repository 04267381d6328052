/*
 * Shows the skin test report saved on the device by SkinCacheUtils, with no network request here:
 * a staggered grid of result blocks, then point and skin-problem lists. Each stage returns early
 * when its data is missing, so later sections stay empty and the page view is only logged when a
 * presentation exists. onResume and onPause send matching page start and end events to
 * MobclickAgent and StatService.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMySkinReportBinding;
import cn.zaldemex.app.adapter.SkinIndexContentAdapter;
import cn.zaldemex.app.adapter.SkinReportBlockAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntitySkinTestUnscrambleBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MySkinReportActivity extends BaseLoadActivity<ActivityMySkinReportBinding> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin_report);
        setImmersionBar();
        setTitle("我的肤质报告");
        showContent();

        initView();

    }

    private void initView() {

        secondLogBean.setPage_id("skin_report");
        // logBean may be null when the caller passed none; start always puts the extra, even if
        // the bean itself is null.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        //瀑布流布局管理器
        StaggeredGridLayoutManager stagLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure, with nested scrolling turned off below, lets the grid take its full
        // content height inside the page.
        stagLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvBlocks.setLayoutManager(stagLayoutManager);
        SkinReportBlockAdapter blockAdapter = new SkinReportBlockAdapter();
        contentBinding.rvBlocks.setAdapter(blockAdapter);
        contentBinding.rvBlocks.setFocusable(false);
        contentBinding.rvBlocks.setFocusableInTouchMode(false);

        contentBinding.rvPoint.setFocusable(false);
        contentBinding.rvPoint.setFocusableInTouchMode(false);

        contentBinding.rvSkinProblems.setFocusable(false);
        contentBinding.rvSkinProblems.setFocusableInTouchMode(false);
        contentBinding.rvBlocks.setNestedScrollingEnabled(false);
        //优化rv
        contentBinding.rvBlocks.setHasFixedSize(true);

        SkinManagerInterResultBean skinManagerInterResultBean = SkinCacheUtils.getSkinManagerInterResult();

        // With no cached result only the empty lists are shown and no page view is logged.
        if (skinManagerInterResultBean == null) return;

        List<SkinTestBlockCachesBean> skinTestBlockCaches = skinManagerInterResultBean.getSkinTestBlockCaches();

        // Blocks are replaced only when the cache has some; an empty list leaves the adapter
        // untouched.
        if (skinTestBlockCaches != null && skinTestBlockCaches.size() > 0) {
            blockAdapter.clear();
            blockAdapter.addAll(skinTestBlockCaches);
            blockAdapter.notifyDataSetChanged();
        }

        EntitySkinTestUnscrambleBean entitySkinTestUnscrambleBean = skinManagerInterResultBean.getEntitySkinTestUnscramble();

        if (entitySkinTestUnscrambleBean == null) return;

        EntitySkinTestUnscrambleBean.PresentationBean presentation = entitySkinTestUnscrambleBean.getPresentation();

        if (presentation == null) return;

        // Logged only after the presentation check, so reports with no presentation are not
        // counted.
        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);

        List<String> point = presentation.getPoint();
        if (point != null && point.size() > 0) {
            // Each list gets its own adapter instance, so the point and problem lists never share
            // data.
            SkinIndexContentAdapter adapter = new SkinIndexContentAdapter();
            contentBinding.rvPoint.setAdapter(adapter);
            adapter.addAll(point);
            adapter.notifyDataSetChanged();
        }

        List<String> skinProblems = presentation.getSkinProblems();
        if (skinProblems != null && skinProblems.size() > 0) {
            SkinIndexContentAdapter adapter = new SkinIndexContentAdapter();
            contentBinding.rvSkinProblems.setAdapter(adapter);
            adapter.addAll(skinProblems);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause so each start event has a matching end event.
        MobclickAgent.onPageStart("我的肤质报告");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "我的肤质报告");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的肤质报告");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "我的肤质报告");
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, MySkinReportActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
