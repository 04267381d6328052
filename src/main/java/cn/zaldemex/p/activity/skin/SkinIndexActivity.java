/*
 * Renders the skin-care guide from the cached skin-manager interpretation result. initView walks
 * the nested beans and builds the screen only when the guide has a habits section. In that case it
 * logs a page view, sets up a RecyclerView with two inflated header bindings, and binds the title,
 * explanation text, advice list and extra guide rows. The page id is set on secondLogBean before
 * logging, and logBean comes from the intent extra that start() puts in. Pull-to-refresh and
 * load-more are switched off, so the list is filled exactly once.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinIndexBinding;
import cn.zaldemex.p.databinding.HeaderviewSkinIndexOneBinding;
import cn.zaldemex.p.databinding.HeaderviewSkinIndexTwoBinding;
import cn.zaldemex.app.adapter.SkinIndexHeaderTwoAdapter;
import cn.zaldemex.app.adapter.SkinGuideOtherAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntitySkinTestUnscrambleBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 护肤指南
 */
public class SkinIndexActivity extends BaseLoadActivity<ActivitySkinIndexBinding> {

    /**
     * The header bindings and contentAdapter are created only in initRecyclerView and stay null
     * when initView exits early, which is why onDestroy null-checks contentAdapter.
     */
    private HeaderviewSkinIndexOneBinding headerOneBinding;
    private HeaderviewSkinIndexTwoBinding headerTwoBinding;
    private SkinGuideOtherAdapter contentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_index);
        setImmersionBar();
        setTitle("护肤指南");
        showContent();
        initView();
    }


    private void initView() {

        // The page id must be set before logPageView, which runs further down in this method.
        secondLogBean.setPage_id("skin_guide");
        // Null when the activity is started without the "AliyunLogBean" extra that start()
        // supplies.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        SkinManagerInterResultBean skinInterResult = SkinCacheUtils.getSkinManagerInterResult();
        if (skinInterResult != null) {
            EntitySkinTestUnscrambleBean entitySkinTestUnscramble = skinInterResult.getEntitySkinTestUnscramble();
            if (entitySkinTestUnscramble != null) {
                EntitySkinTestUnscrambleBean.SkinGuideBean skinGuide = entitySkinTestUnscramble.getSkinGuide();
                if (skinGuide != null) {
                    EntitySkinTestUnscrambleBean.SkinGuideBean.HabitsCustomsBean habitsCustoms = skinGuide.getHabitsCustoms();
                    List<EntitySkinTestUnscrambleBean.SkinGuideBean.SkinGuideOtherListBean> otherListBeans = skinGuide.getSkinGuideOtherList();
                    String title = skinGuide.getTitle();

                    // Without a habits section nothing is built or logged, and the screen shows
                    // only the empty content layout.
                    if (habitsCustoms != null) {
                        AliyunLogger.logPageView(secondLogBean, logBean);

                        //获取列表结果
                        initRecyclerView();
                        bindGuide(title, habitsCustoms, otherListBeans);
                    }
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Both headers are inflated without a parent and attached later through addHeaderView.
        headerOneBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_skin_index_one, null, false);
        headerTwoBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_skin_index_two, null, false);
        contentAdapter = new SkinGuideOtherAdapter();

        // The guide is static, so refresh and load-more gestures are disabled.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(contentAdapter);
        // Header order is fixed: the title header first, then the habits header with its nested
        // advice list.
        contentBinding.recyclerView.addHeaderView(headerOneBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerTwoBinding.getRoot());
        // Focus is turned off for both header roots and the nested advice RecyclerView.
        headerOneBinding.getRoot().setFocusable(false);
        headerOneBinding.getRoot().setFocusableInTouchMode(false);
        headerTwoBinding.getRoot().setFocusable(false);
        headerTwoBinding.getRoot().setFocusableInTouchMode(false);
        headerTwoBinding.rvAdvise.setFocusable(false);
        headerTwoBinding.rvAdvise.setFocusableInTouchMode(false);
    }


    /**
     * 展示护肤指南结果
     */
    private void bindGuide(String title, EntitySkinTestUnscrambleBean.SkinGuideBean.HabitsCustomsBean habitsCustoms,
                           List<EntitySkinTestUnscrambleBean.SkinGuideBean.SkinGuideOtherListBean> skinGuideOtherListBean) {
        // An empty title leaves whatever text the header layout defines.
        if (!TextUtils.isEmpty(title)) {
            headerOneBinding.tvTitle.setText(title);
        }

        if (habitsCustoms != null) {
            List<String> explain = habitsCustoms.getExplain();
            String explain_str = "";

            // At most the first two explanation lines are used; for example ["a", "b", "c"] gives
            // "a\nb", and ["a"] gives "a".
            if (explain != null && explain.size() > 0) {
                if (explain.size() == 1) {
                    explain_str = explain.get(0);
                } else {
                    explain_str = explain.get(0) + "\n" + explain.get(1);
                }
            }

            // The explanation view is hidden when there is no usable text.
            if (TextUtils.isEmpty(explain_str)) {
                headerTwoBinding.tvExplain.setVisibility(View.GONE);
            }else {
                headerTwoBinding.tvExplain.setVisibility(View.VISIBLE);
                headerTwoBinding.tvExplain.setText(explain_str);
            }

            List<String> adviseList = habitsCustoms.getAdvise();

            // The advice adapter is created only for a non-empty list; otherwise rvAdvise gets no
            // adapter.
            if (adviseList != null && adviseList.size() > 0) {
                SkinIndexHeaderTwoAdapter headerTwoAdapter = new SkinIndexHeaderTwoAdapter();
                headerTwoBinding.rvAdvise.setAdapter(headerTwoAdapter);
                headerTwoAdapter.addAll(adviseList);
                headerTwoAdapter.notifyDataSetChanged();
            }
        }

        // Extra guide entries become the main list rows, shown below the two headers.
        if (skinGuideOtherListBean != null && skinGuideOtherListBean.size() > 0) {
            contentAdapter.addData(skinGuideOtherListBean);
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is cleared and dropped when the activity is destroyed; the null check covers
        // the early-exit path in initView.
        if (contentAdapter != null) {
            contentAdapter.clear();
            contentAdapter = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("护肤指南");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "护肤指南");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("护肤指南");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "护肤指南");
    }

    /**
     * The log bean is passed as a Serializable extra and read back in initView under the same key.
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, SkinIndexActivity.class);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        context.startActivity(intent);
    }
}
