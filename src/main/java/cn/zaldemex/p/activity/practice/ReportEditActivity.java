/*
 * Shows a product trial report form: a header for job, skin and favourite-brand text plus a list
 * of scored questionnaire items for the goods id passed in the launch intent. On create it first
 * looks for a report cached under a key built from that id, and asks ReportEditPresenter for the
 * questions only when the cache holds none. The save button writes the header text and the current
 * question bean back to that cache. The next button checks that every field is filled and every
 * item scored, then sends everything through ArticleSender as JSON answers. Subscriptions from the
 * presenter, the dialogs and RxBus are all handed to addSubscription.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderReportEditBinding;
import cn.zaldemex.p.databinding.ReportEditBinding;
import cn.zaldemex.app.adapter.ReportAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.mvp.view.ReportEditView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ApplyQuestionListBean;
import cn.zaldemex.p.bean.newbean.ReportAnswerBean;
import cn.zaldemex.p.bean.newbean.SendArticleBean;
import cn.zaldemex.p.model.ApplyAddressPresenter;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.presenter.ReportEditPresenter;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SelectSexAgeDialog;
import cn.zaldemex.p.popu.SexAgeDialogItem;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ArticleSender;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 编辑报告activity
 * 加载体验报告页面。
 */

public class ReportEditActivity extends BaseLoadActivity<ReportEditBinding> implements ReportEditView {
    /**
     * Header binding, added to the list as a header view so it scrolls together with the
     * questions.
     */
    private HeaderReportEditBinding headerBinding;
    private ReportAdapter reportAdapter;
    private ReportEditPresenter reportPresenter;
    private int applyGoodsId;
    /**
     * Bean currently shown in the list, set by showReportData; save and next both read this same
     * object, so scores held in its result beans are what gets cached and sent.
     */
    private ApplyQuestionListBean applyQuestionList;
    /**
     * Joined with applyGoodsId to form the cache key, e.g. id 17 gives "save_report_id_17", so
     * each goods item keeps its own draft.
     */
    public final String reportCacheKeyPrefix="save_report_id_";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_edit);
        setImmersionBar();
        setTitle("报告编辑");
        showContent();
        initViews();
        reportPresenter=new ReportEditPresenter(this);
        reportPresenter.init();
        // Must run after initViews, which reads applyGoodsId, and after the presenter is built,
        // since the fallback path calls it.
        loadCachedReport();
        registerRxBus();
    }

    /**
     * Uses a cached draft only when it has at least one result; a draft saved before any questions
     * arrived has no usable results and falls through to loading from the server.
     */
    private void loadCachedReport(){
        ApplyQuestionListBean report=(ApplyQuestionListBean) CacheManager.getInstance(App.getContext()).get(reportCacheKeyPrefix+applyGoodsId);
        if (report!=null&&report.getResult()!=null&&report.getResult().size()>0){
            showContent();
            showReportData(report);
        }else {
            reportPresenter.loadQuestions(applyGoodsId);
        }
    }

    private void initViews() {
        // A missing extra gives id 0, which is then used both for the cache key and for the
        // question request.
        applyGoodsId=getIntent().getIntExtra("applyGoodsId",0);
        logBean=(AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // Tags the page log with this page's id and the goods id, then logs the page view together
        // with the record passed in by the caller.
        secondLogBean.setPage_id("Trial_report_page").setPage_par(new AliParBean().setArticleid(applyGoodsId));
        AliyunLogger.logPageEvent(secondLogBean,logBean);

        //head部分
        headerBinding= DataBindingUtil.inflate(LayoutInflater.from(this),R.layout.headerview_report_edit,null,false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);//去除焦点
        //report列表
        reportAdapter=new ReportAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xRecyclerView.setLayoutManager(layoutManager);
        contentBinding.xRecyclerView.setAdapter(reportAdapter);
        // The questionnaire comes in one load, so neither paging nor pull to refresh applies.
        contentBinding.xRecyclerView.setLoadingMoreEnabled(false);
        contentBinding.xRecyclerView.setPullRefreshEnabled(false);//禁用下拉刷新功能
        contentBinding.xRecyclerView.addHeaderView(headerBinding.getRoot());
        // The arrow toggles the expandable part of the header; the icon points up while it is open
        // and down while it is closed.
        headerBinding.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerBinding.llExpand.getVisibility() == View.VISIBLE) {
                    headerBinding.ivArrow.setImageResource(R.drawable.icon_comment_arrow_down);
                    headerBinding.llExpand.setVisibility(View.GONE);
                } else {
                    headerBinding.ivArrow.setImageResource(R.drawable.icon_comment_arrow_up);
                    headerBinding.llExpand.setVisibility(View.VISIBLE);
                }
            }
        });
        contentBinding.tvReportNext.setOnClickListener(clickListener);
        contentBinding.tvReportSave.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both buttons and picks the action by view id.
     */
    private SafeClickListener clickListener =new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.tv_report_save:
                    // Saving is done in onExecute and the success toast in onFinished; the
                    // subscription is tracked so it is released with the page's others.
                    new CommentSender().send(new CommentSender.CommentSendCallback() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            addSubscription(subscription);
                        }

                        @Override
                        public void onExecute() {//本地存储
                            String work = headerBinding.etWork.getText().toString().trim();
                            String skin = headerBinding.etSkin.getText().toString().trim();
                            String likeBrand = headerBinding.etLikeBrand.getText().toString().trim();
                            // Lets person info be saved even before questions have loaded;
                            // loadCachedReport ignores a cached bean like this unless its result
                            // list is non-empty.
                            if(applyQuestionList==null){
                                applyQuestionList=new ApplyQuestionListBean();
                            }
                            ApplyQuestionListBean.PersonInfoBean personInfoBean=new ApplyQuestionListBean.PersonInfoBean();
                            personInfoBean.setWork(work);
                            personInfoBean.setSkin(skin);
                            personInfoBean.setLikeBrand(likeBrand);
                            applyQuestionList.setPersonInfoBean(personInfoBean);
                            // Stores the whole bean under the same key loadCachedReport reads, so
                            // question results travel with the person info.
                            CacheManager.getInstance(App.getContext()).put(reportCacheKeyPrefix+applyGoodsId,applyQuestionList);
                        }

                        @Override
                        public void onFinished() {//保存成功提示
                            ToastUtils.showShortToast("保存成功");
                        }
                    });
                    break;
                case R.id.tv_report_next:
                    // Submitting needs all three header fields non-empty after trimming; they are
                    // checked in this order and only the first missing one is reported.
                    String work = headerBinding.etWork.getText().toString().trim();
                    String skin = headerBinding.etSkin.getText().toString().trim();
                    String likeBrand = headerBinding.etLikeBrand.getText().toString().trim();

                        if (TextUtils.isEmpty(work)) {
                            ToastUtils.showShortToast("请输入职业");
                            return;
                        }
                        if (TextUtils.isEmpty(skin)) {
                            ToastUtils.showShortToast("请输入皮肤问题");
                            return;
                        }
                        if (TextUtils.isEmpty(likeBrand)) {
                            ToastUtils.showShortToast("请输入品牌爱好");
                            return;
                        }
                    //判断问卷是否填写完整，没有问卷数据或有未评分项时视为未完成
                    boolean isIntegrity=true;
                    // Collects one answer per result, in list order, for the JSON sent below.
                    List<ReportAnswerBean> reportAnswerBeans=new ArrayList<>();
                    if (applyQuestionList!=null){
                            List<ApplyQuestionListBean.ResultBean> resultBeanes=applyQuestionList.getResult();
                            if (resultBeanes!=null&&resultBeanes.size()>0){
                                boolean hasEmpty=false;
                                // Stops at the first unscored item; e.g. scores 4, 0, 5 add one
                                // answer and then set hasEmpty, while scores 4, 5 add two answers
                                // and leave it false.
                                for (int i=0;i<resultBeanes.size();i++){
                                    ApplyQuestionListBean.ResultBean resultBean=resultBeanes.get(i);
                                    if(resultBean!=null){
                                        if (resultBean.getTotalScore()==0){
                                            hasEmpty=true;
                                            break;
                                        }
                                        ReportAnswerBean reportAnswerBean=new ReportAnswerBean();
                                        reportAnswerBean.setQuestionList(resultBean.getQuestionList());
                                        reportAnswerBean.setGoodsId(resultBean.getGoodsId());
                                        reportAnswerBean.setQuestionnaireId(resultBean.getId());
                                        reportAnswerBean.setTotalscore(resultBean.getTotalScore());
                                        reportAnswerBeans.add(reportAnswerBean);
                                    }else {
                                        hasEmpty=true;
                                    }
                                }
                                // Here the flag is true when something is unscored or null; with
                                // no question data it keeps its starting true, so in both cases
                                // the check below blocks submission.
                                isIntegrity=hasEmpty;
                            }
                    }

                    if (isIntegrity){
                        ToastUtils.showShortToast("请完善评分");
                        return;
                    }
                    // Builds the submission from the header text, the goods id and the answer list
                    // serialised by Gson as a JSON array.
                    SendArticleBean sendArticleBean=new SendArticleBean();
                    sendArticleBean.setSkin(skin);
                    sendArticleBean.setWork(work);
                    sendArticleBean.setLikeBrand(likeBrand);
                    sendArticleBean.setApplyGoodsId(applyGoodsId);
                    Gson gson=new Gson();
                    String json=gson.toJson(reportAnswerBeans);
                    sendArticleBean.setUserAnswer(json);
                    sendArticleBean.setType(3);
                    // Sends with an empty string and a fresh AliParBean alongside the two log
                    // records.
                    ArticleSender.send(ReportEditActivity.this,sendArticleBean,secondLogBean,logBean, "",new AliParBean());
                    break;
            }
        }
    };
    @Override
    public void showReportData(ApplyQuestionListBean applyQuestionListBean) {
        // Null or empty data is ignored, which leaves the list and header as they were.
        if (applyQuestionListBean!=null&&applyQuestionListBean.getResult()!=null&&applyQuestionListBean.getResult().size()>0){
            applyQuestionList=applyQuestionListBean;
            if (applyQuestionListBean.getPersonInfoBean() != null) {
                ApplyQuestionListBean.PersonInfoBean bean = applyQuestionListBean.getPersonInfoBean();
                String work = bean.getWork();
                // The cursor is moved to the end only when there is work text; skin and brand are
                // set directly, even when they are null.
                if(!TextUtils.isEmpty(work)){
                    headerBinding.etWork.setText(work);
                    headerBinding.etWork.setSelection(work.length());
                }
                headerBinding.etSkin.setText(bean.getSkin());
                headerBinding.etLikeBrand.setText(bean.getLikeBrand());
            }//填写个人信息

            List<ApplyQuestionListBean.ResultBean> result=applyQuestionListBean.getResult();
            // Only the first questionnaire item starts expanded; every other one is collapsed,
            // whatever state was cached.
            for (int i=0;i<result.size();i++){
                if (i==0){
                    result.get(i).setExpand(true);
                }else {
                    result.get(i).setExpand(false);
                }
            }
            reportAdapter.setData(result);
            reportAdapter.notifyDataSetChanged();
            // Ends the list's loading state once new data is in place.
            contentBinding.xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void showSexAgeDialog() {
        // Lets the user pick sex and age and submits them through ApplyAddressPresenter; both
        // dialogs close only on success, so a failed request leaves them open.
        SelectSexAgeDialog dialog = SelectSexAgeDialog.newInstance(this);
        dialog.setOnSelectedListener(new SelectSexAgeDialog.OnSelectedListener() {
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onSelected(SexAgeDialogItem dialogItem,String sex, int age) {
                new ApplyAddressPresenter().submitAddress(sex, age, new ApplyAddressPresenter.ApplyRequestListener() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }

                    @Override
                    public void onSuccess() {
                        dialogItem.dismiss();
                        dialog.dismiss();
                        ToastUtils.showShortToast("设置成功");
                    }
                });

            }
        });
        dialog.show(getSupportFragmentManager(), "select_sex_dialog_fragment");
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onLoadFailed() {
        // Error view; its retry path reloads the questions from the server, not from the cache.
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }



    /**
     * Kept with the other subscriptions so the bus listener is released along with them.
     */
    private void registerRxBus(){
        // 收到事件42时关闭页面
        addSubscription(RxBus.getInstance().toObservable(42,RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage entry) {
                finish();
            }
        }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        reportPresenter.loadQuestions(applyGoodsId);
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Extra keys here must match the ones initViews reads.
     */
    public static void start(Context context, int applyGoodsId, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ReportEditActivity.class);
        intent.putExtra("applyGoodsId", applyGoodsId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
