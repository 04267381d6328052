/*
 * Shows the ingredient analysis of one user skin plan, named by the userSkinPlanMid extra, as a
 * paged list with a share action. CompositionAnalysisPresenter does the loading and reports back
 * through the SkinPlanCompositionView methods here. addCompositions adds a batch, clearing the
 * list first when the presenter is on page 1, while showTotalText, onLoadSuccess and onLoadFailed
 * update the rest of the screen. The filter button and the load-more listener both change the
 * presenter's page or filter and then call load(0). The share popup calls load with the chosen
 * share type, and that result arrives in showShareInfo.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinPlanCompositionAnalysisBinding;
import cn.zaldemex.app.adapter.CompositionAnalysisAdapter;
import cn.zaldemex.p.callback.view.SkinPlanCompositionView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompositionAnalyseBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.popu.SharePopupWindow;
import cn.zaldemex.p.presenter.CompositionAnalysisPresenter;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.SafeClickListener;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;

/**
 * 护肤方案成分分析页面（可分享）
 */
public class SkinPlanCompositionAnalysisActivity extends
        BaseLoadActivity<SkinPlanCompositionAnalysisBinding> implements SkinPlanCompositionView {

    /**
     * Filled from the intent in initView, before the presenter that receives it is built.
     */
    private String userSkinPlanMid;
    private CompositionAnalysisPresenter presenter;
    private LinearLayoutManager layoutManager;
    private CompositionAnalysisAdapter adapter;
    private SharePopupWindow shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_composition_analysis);
        setImmersionBar();
        setTitle("成分分析结果");

        // Must run before the presenter is created, because it reads userSkinPlanMid, which the
        // constructor takes.
        initView();
        // 初始化成分与数据加载器
        presenter = new CompositionAnalysisPresenter(this, userSkinPlanMid);
        // Ordinary list loads pass 0; only the share popup passes its share type instead.
        presenter.load(0);
    }

    /**
     * 初始化
     */
    private void initView() {
        userSkinPlanMid = getIntent().getStringExtra("userSkinPlanMid");
        // logBean and secondLogBean are inherited fields; the page id set here is what the first
        // page's log reports.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("skincare_allergy_result");
        //成分列表
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new CompositionAnalysisAdapter();
        // The adapter shares the same secondLogBean, so its logs carry this page id.
        adapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setAdapter(adapter);

        contentBinding.recyclerView.setFocusable(false);

        // 不能下拉刷新，只能上拉加载
        contentBinding.recyclerView.setPullRefreshEnabled(false);

        // 切换是否显示较安全的成分
        contentBinding.tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling restarts the list: the recycler is reset and the page goes back to 1,
                // so addCompositions clears the old rows.
                showLoading();
                contentBinding.recyclerView.reset();
                presenter.setPage(1);
                // After switching to 1 the button offers to show all ingredients; after switching
                // back to 0 it offers to hide the safer ones.
                if (presenter.getFilterType() == 0) {
                    presenter.setFilterType(1);
                    contentBinding.tvFilter.setText("显示全部成分");
                } else {
                    presenter.setFilterType(0);
                    contentBinding.tvFilter.setText("隐藏较安全成分");
                }
                presenter.load(0);
            }
        });

        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Moves the presenter one page on, e.g. from 1 to 2, so addCompositions appends
                // instead of clearing.
                int cur = presenter.getPage() + 1;
                presenter.setPage(cur);
                presenter.load(0);
            }

            @Override
            public void onRefresh() {}
            });
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
        hideLoading();
    }

    @Override
    public void onEmptyData() {
        // Clears the list so that an empty result, for example after a filter switch, does not
        // leave the old rows on screen.
        if(adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Subscription s) {
        addSubscription(s);
    }

    @Override
    public void showTotalText(String totalText) {
        //总数
        contentBinding.tvTotal.setText(totalText);
    }

    @Override
    public void onRefreshComplete() {
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void addCompositions(List<CompositionAnalyseBean.ResultBean.CompositionBean> compositions) {
        //总成分列表
        if (adapter != null) {
            // On page 1 the page log is sent and the old rows are removed, while later pages only
            // append; loadMoreComplete then ends the recycler's load-more state after each batch.
            if(presenter.getPage() == 1) {
                // 只记录第一页
                AliyunLogger.sendPageLog(secondLogBean, logBean);
                adapter.clear();
            }
            adapter.addAll(compositions);
            adapter.notifyDataSetChanged();
            contentBinding.recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void scrollToTop() {
        if(layoutManager != null) {
            // Offset 0 puts the first row flush with the top.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void showShareInfo(ShareInfoBean bean) {
        // The info is dropped if the popup does not exist yet; it is created only when the share
        // icon is tapped, and its listener starts the load that fills it.
        if(shareDialog != null) {
            shareDialog.setShareInfo(bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计友盟
        MobclickAgent.onPageStart("成分分析结果页面");
        MobclickAgent.onResume(this);
        //统计百度
        StatService.onPageStart(this, "成分分析结果页面");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any loading view left open by a share or filter request while the page is paused.
        hideLoading();
        // 统计友盟
        MobclickAgent.onPageEnd("成分分析结果页面");
        MobclickAgent.onPause(this);
        // 统计百度
        StatService.onPageEnd(this, "成分分析结果页面");
    }

    @Override
    protected void setupBackButton(LinearLayout menuLayout) {
        super.setupBackButton(menuLayout);
        // Turns the title bar's right icon into the share button.
        ImageView imageView = (ImageView) menuLayout
                .findViewById(R.id.iv_title_right_end);
        imageView.setImageResource(R.drawable.icon_base_title_share);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The popup is built on the first tap and reused after that; its listener shows
                // loading and asks the presenter for share data of the chosen type.
                if (shareDialog == null) {
                    shareDialog = new SharePopupWindow(SkinPlanCompositionAnalysisActivity.this);
                    shareDialog.setOnShareTypeListener(new SharePopupWindow.ShareTypeListener() {
                        @Override
                        public void onShareType(int type) {
                            showLoading();
                            presenter.load(type);
                        }
                    });
                }
                shareDialog.show();
            }
        });
    }
    /**
     * 跳转到当前页面
     *
     * @param context 上下文
     * @param residueMid 用户护肤方案mid
     * @param aliyunLog 阿里云日志
     */
    public static void start(Context context, String residueMid, AliyunLogBean aliyunLog) {
        // Both extras are read back in initView.
        Intent intent = new Intent(context, SkinPlanCompositionAnalysisActivity.class);
        intent.putExtra("userSkinPlanMid", residueMid);
        intent.putExtra("AliyunLogBean", aliyunLog);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and unhooking the popup's anonymous listener keeps neither one
        // holding a reference to this destroyed activity.
        if(adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if(shareDialog != null) {
            shareDialog.setOnShareTypeListener((SharePopupWindow.ShareTypeListener) null);
            shareDialog = null;
        }
    }
}
