/*
 * Activity that shows the outcome of the skin tests. It reads a block id, a retest flag and a log
 * bean from its Intent, then fills a vertical list from the cached SkinManagerInterResultBean. It
 * shows either how many tests remain or a completion message, depending on the cached result's
 * state, which also sets allTestsDone. The button handler reads that flag and isRetest, so
 * readIntentExtras and showResults run in onCreate before any click can arrive. onResume and
 * onPause report page views to the analytics SDKs, and start and startRetest build the Intent.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.SkinTestResultAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.databinding.ActivitySkinTestResultBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.StringUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

/**
 * 肤质测试结果页
 */
public class SkinTestResultActivity extends BaseLoadActivity<ActivitySkinTestResultBinding> {

    /**
     * Id of the block just tested, read from the Intent with default 1. The cached block with this
     * id supplies the skin type name.
     */
    private int blockId;
    /**
     * Set only when the cached overall state is non-zero; it decides what the action button does.
     */
    private boolean allTestsDone = false;
    /**
     * True only when the screen is opened through startRetest with true. start omits the extra, so
     * the value reads false.
     */
    private boolean isRetest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_test_result);
        setImmersionBar();
        showContent();
        setTitle("");
        // Must run before initView, because showResults compares blocks against blockId and logs
        // with logBean.
        readIntentExtras();
        initView();
    }

    private void showResults() {
        SkinTestResultAdapter adapter = new SkinTestResultAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.rvSkinTest.setLayoutManager(manager);
        contentBinding.rvSkinTest.setAdapter(adapter);
        SkinManagerInterResultBean resultBean = SkinCacheUtils.getSkinManagerInterResult();
        // With no cached result, the list stays empty, and the hint, button text, selected state
        // and RxBus event 32 are all skipped.
        if (resultBean == null) return;
        int unfinishedTests = 0;
        String skinTypeTxt = "";
        List<SkinTestBlockCachesBean> blocks = null;
        if (resultBean.getSkinTestBlockCaches() != null && resultBean.getSkinTestBlockCaches().size() > 0) {
            blocks = resultBean.getSkinTestBlockCaches();
            adapter.addAll(blocks);
            adapter.notifyDataSetChanged();
            for (SkinTestBlockCachesBean block : blocks) {
                // Counts blocks in state 0 and takes the skin type name from the block whose id
                // equals blockId. If no block matches, skinTypeTxt stays empty and the label shows
                // only the 型皮肤 suffix.
                if (block.getState() == 0) unfinishedTests += 1;
                if (block.getId() == blockId) skinTypeTxt = SkinCacheUtils.getSkinTypeName(block.getSkinResults());
            }
            contentBinding.tvSkinType.setText(MessageFormat.format("{0}型皮肤", skinTypeTxt));
        }

        // Logs the page view with the page id and bean set in readIntentExtras.
        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);

        contentBinding.btnAction.setSelected(true);
        // The overall state picks the branch, not unfinishedTests. For example, with state 0 and
        // two blocks in state 0, the hint contains 2, which is passed to setTargetSize with size
        // 18f.
        if (resultBean.getState() == 0) {
            String str = MessageFormat.format(
                    "离你的修行之道，还有 {0} 项测试哦！", unfinishedTests);
            contentBinding.tvTestHint.setText(StringUtils.setTargetSize(str, String.valueOf(unfinishedTests), 18f));
            contentBinding.btnAction.setText("继续其他测试");
        } else {
            contentBinding.tvTestHint.setText("恭喜！您已完成所有肤质测试！");
            contentBinding.btnAction.setText("查看我的肤质");
            allTestsDone = true;
        }
        // Posts code 32 with true on RxBus each time results are shown, whichever branch ran.
        RxBus.getInstance().post(32, true);
    }

    private void readIntentExtras() {
        isRetest = getIntent().getBooleanExtra("isRetest", false);
        blockId = getIntent().getIntExtra("blockId", 1);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("skin_test_over");
    }

    private void initView() {
        showResults();
        contentBinding.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch closes this screen. Only a finished retest also logs the
                // look_my_skin_btn event and then posts code 34 on RxBus after finishSelf.
                if (allTestsDone) {
                    //已完成所有测试
                    if (isRetest) {
                        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_334", new AliParBean().setE_key("look_my_skin_btn"));
                        finishSelf();
                        RxBus.getInstance().post(34, new RxBusBaseMessage());
                    } else {
                        finishSelf();
                    }
                } else {
                    //继续其他测试
                    finishSelf();
                }
            }
        });
    }

    @Override
    protected void setupBackButton(LinearLayout linearLayout) {
        // Replaces the back icon with icon_base_title_cha and makes a tap call finish().
        ImageView backImg = linearLayout.findViewById(R.id.ib_base_back);
        backImg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_cha));
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(v -> finish());
    }


    //统计
    @Override
    public void onResume() {
        // The page start here pairs with the page end in onPause under the same page name for both
        // SDKs.
        super.onResume();
        //umeng
        MobclickAgent.onPageStart("肤质测试结果页");
        MobclickAgent.onResume(this);
        //baidu
        StatService.onPageStart(this, "肤质测试结果页");
    }

    @Override
    public void onPause() {
        // Closes the page span opened in onResume, so the name must match the one used there.
        super.onPause();
        //umeng
        MobclickAgent.onPageEnd("肤质测试结果页");
        MobclickAgent.onPause(this);
        //baidu
        StatService.onPageEnd(this, "肤质测试结果页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    // - - next Activity

    public static void start(Context context, int blockId, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SkinTestResultActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also passes isRetest, which enables the logging and RxBus event 34 when
     * all tests are done.
     */
    public static void startRetest(Context context, int blockId, boolean isRetest, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SkinTestResultActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("isRetest", isRetest);
        context.startActivity(intent);
    }
}
