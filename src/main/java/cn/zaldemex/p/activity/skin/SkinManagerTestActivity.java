/*
 * Runs a multi-question test for one block: the block id, retest flag and log bean come from the
 * Intent, the presenter loads the questions, and the screen shows one question at a time with a
 * 7-column index grid, a progress bar and an answer list. An answer tap moves on only after the
 * presenter has reported a save through onAnswerSaved; until then the tap is parked in
 * pendingAnswerSubmit behind a loading view. Questions with no answers switch to a goods panel,
 * where products picked in SearchGoodActivity are collected and sent with submitGoods. showResult
 * then caches the result, opens SkinTestResultActivity and closes this screen. Umeng, Baidu and
 * the Aliyun logger receive page and click events along the way.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinManagerTestBinding;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.app.adapter.AnswerAdapter2;
import cn.zaldemex.app.adapter.GoodsCompareAdapter;
import cn.zaldemex.app.adapter.QuestionAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.p.callback.view.SkinManagerTestView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.QuestionBean;
import cn.zaldemex.p.bean.newbean.SkinManagerResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerTestBean;
import cn.zaldemex.p.presenter.SkinManagerTestPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.MyProgressBar;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class SkinManagerTestActivity extends BaseLoadActivity<ActivitySkinManagerTestBinding> implements SkinManagerTestView{
    /**
     * Test block id read from the Intent, defaulting to 1; it drives the title, resultType and
     * every presenter request.
     */
    private int blockId;

    private SkinManagerTestPresenter presenter;

    private StaggeredGridLayoutManager staggeredLayoutManager;

    private QuestionAdapter questionAdapter;

    private AnswerAdapter2 answerAdapter;

    private GoodsCompareAdapter goodsAdapter;
    private List<QuestionBean> question;
    private boolean isRetest;//是否是重测

    /**
     * One shared map for Umeng and Baidu event parameters, cleared before each event so keys from
     * an earlier event do not leak.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Analytics code for the block, set by initResultType; it stays -1 for block ids outside 1, 3,
     * 4 and 5.
     */
    private int resultType=-1;

    private boolean isFirstLoad = false;
    private int questionCount = 0;//题库总数量
    /**
     * Index of the question on screen; refreshNowPosition highlights only this entry in the index
     * grid.
     */
    private int currentIndex = 0;//当前索引
    /**
     * Kept up to date by findFirstUnanswered; if every question is answered it keeps its last
     * value rather than resetting.
     */
    private int firstUnansweredIndex = 0;//未答题目第一题索引
    /**
     * Becomes true only in onAnswerSaved and false again on each accepted tap or in
     * onAnswerFailed, so one saved answer allows one step forward.
     */
    private boolean canSubmitAnswer = false;
    /**
     * Set when a tap arrives before the save is confirmed; onAnswerSaved consumes it and completes
     * the step.
     */
    private boolean pendingAnswerSubmit = false;
    /**
     * Seconds timestamp sent with each submitAnswer call; server time is used when available,
     * device time otherwise.
     */
    private long currentTimeSeconds = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the presenter is built and before loadQuestions, because the
        // request needs blockId and isRetest. initView also runs first so the adapters exist by
        // the time showTestQuestions fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_manager_test);
        setImmersionBar();
        readIntentExtras();
        presenter = new SkinManagerTestPresenter(this);
        initView();
        presenter.loadQuestions(blockId, isRetest);
    }

    private void readIntentExtras() {
        blockId = getIntent().getIntExtra("blockId", 1);
        isRetest = getIntent().getBooleanExtra("isRetest", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        setTitle(SkinCacheUtils.getBlockTitle(blockId));
        initResultType();
    }

    private void initView() {
        AnalyticsHelper.trackPage("肤质测试页");
        // Seven columns, so 14 index cells fill two rows; smoothScrollToPosition relies on the
        // same 14 threshold.
        staggeredLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.questionIndexList.setLayoutManager(staggeredLayoutManager);
        questionAdapter = new QuestionAdapter();
        contentBinding.questionIndexList.setAdapter(questionAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.answerList.setLayoutManager(layoutManager);
        answerAdapter = new AnswerAdapter2();
        contentBinding.answerList.setAdapter(answerAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.goodsList.setLayoutManager(staggeredGridLayoutManager);
        goodsAdapter = new GoodsCompareAdapter();
        contentBinding.goodsList.setAdapter(goodsAdapter);
        // The goods list starts with one "add" placeholder item, which opens the product search.
        // Real products are inserted in front of it, so a list size above 1 means at least one
        // product was chosen.
        ComparisonGoodsBean comparisonGoodsBean = new ComparisonGoodsBean();
        comparisonGoodsBean.setAddLayout(true);
        goodsAdapter.getData().add(comparisonGoodsBean);
        goodsAdapter.notifyDataSetChanged();

        // The prompt button submits with no product ids or titles; updateSubmitButton shows it
        // only when the goods list still holds just the placeholder.
        contentBinding.promptButton.setOnClickListener(view -> presenter.submitGoods(blockId,null,null));
        goodsAdapter.setOnGoodsActionListener(new GoodsCompareAdapter.OnGoodsActionListener() {
            @Override
            public void onClick() {
                SearchGoodActivity.startForSkinTest(SkinManagerTestActivity.this, secondLogBean);
            }

            @Override
            public void onGoodsChanged() {
                updateSubmitButton(goodsAdapter.getData(), firstUnansweredIndex);
            }
        });
        questionAdapter.setOnQuestionClickListener(new QuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(QuestionBean recommendsBean, int position) {
                // Only questions that already have an answer (resultId above 0) can be reopened
                // from the index grid.
                if (recommendsBean.getResultId() > 0) {
                    currentIndex = position;
                    findFirstUnanswered();
                    refreshNowPosition();
                    showQuestion(recommendsBean, position);
                }
            }
        });

        answerAdapter.setOnAnswerClickListener(new AnswerAdapter2.OnAnswerClickListener() {
            @Override
            public void onAnswerClick(QuestionBean.AnswerBean answerBean , int answerPosition, int questionPosition) {
                // The tap goes ahead only if the presenter has already confirmed a save. Otherwise
                // the loading view stays up and onAnswerSaved replays this step with the ids it
                // receives.
                if (NetworkUtils.isNetworkAvailable(SkinManagerTestActivity.this)) {
                    if (canSubmitAnswer) {
                        canSubmitAnswer = false;
                        selectAnswer(answerBean.getId(), answerPosition, questionPosition);
                    } else {
                        // 等待答案保存完成后再跳转
                        showLoading();
                        pendingAnswerSubmit = true;
                    }
                } else {
                    ToastUtils.showShortToast("网络错误");
                }
            }

            @Override
            public void onAnswerSubmit(QuestionBean.AnswerBean answerBean, int answerPosition, int questionPosition) {
                // Sends the answer to the presenter along with both positions and the current
                // timestamp; the reply comes back through onAnswerSaved or onAnswerFailed.
                presenter.submitAnswer(blockId, question.get(questionPosition).getId(), answerBean.getId(),answerPosition, questionPosition, currentTimeSeconds);
            }

            @Override
            public void add(Subscription subscription) {
                // Hands the adapter's subscriptions to the activity so they are managed with the
                // screen's own.
                addSubscription(subscription);
            }
        });


        contentBinding.progressBar.setBackQuestionActoin(new MyProgressBar.OnBackQuestionListener() {
            @Override
            public void onBackQuestion(int index) {
                // The progress bar picks the index; the bounds check below guards against an index
                // past the question list.
                currentIndex = index;
                findFirstUnanswered();

                if (questionAdapter!=null && questionAdapter.getData()!=null && index<questionAdapter.getData().size()){
                    showQuestionFromBack(questionAdapter.getData().get(index),index);
                }
            }
        });
    }

    private void selectAnswer(int resultId, int answerPosition, int questionPosition){
        if (question!=null){
            // Scrolling and currentIndex use firstUnansweredIndex as it stood before this answer
            // is stored. The following lines then store the answer, recompute the first unanswered
            // question and highlight it.
            smoothScrollToPosition(firstUnansweredIndex);
            currentIndex = firstUnansweredIndex;

            //刷新数据
            question.get(questionPosition).setResultId(resultId);
            question.get(questionPosition).setNowPosition(false);
            findFirstUnanswered();
            // If no question is left unanswered, findFirstUnanswered keeps the old index, so the
            // highlight and the shown question stay where they were.
            question.get(firstUnansweredIndex).setNowPosition(true);
            //刷新界面
            questionAdapter.notifyDataSetChanged();
            showQuestion(question.get(firstUnansweredIndex),firstUnansweredIndex);

            trackAnswerEvent(resultId, questionPosition, answerPosition);
        }
    }

    private void trackAnswerEvent(int resultId, int questionPosition, int answerPosition) {
        eventParams.clear();
        // The type is the block's result type, then the 1-based question and answer numbers, for
        // example "1_5_1" for block 3, question index 4 and answer index 0. The Aliyun event below
        // gets the 0-based indices.
        eventParams.put("type", resultType+"_"+(questionPosition+1)+"_"+(answerPosition+1));
        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean,
                "20190610|296", new AliParBean()
                        .setE_key("skin_test_que_btn")
                        .setE_index(answerPosition)
                        .setQuid(questionPosition)
                        .setAnserwId(resultId));//答案id
        MobclickAgent.onEvent(this, "view_skin_test", eventParams);
        StatService.onEvent(this, "view_skin_test", "view_skin_test", 1, eventParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng and Baidu page timing use the block title as the page name, and onPause closes the
        // same page.
        MobclickAgent.onPageStart(SkinCacheUtils.getBlockTitle(blockId)); //统计页面

        MobclickAgent.onResume(this);
        StatService.onPageStart(this, SkinCacheUtils.getBlockTitle(blockId)); //百度页面统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SkinCacheUtils.getBlockTitle(blockId));
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, SkinCacheUtils.getBlockTitle(blockId));
    }

    @Override
    public void onDestroy(){
        if (questionAdapter!=null){
            // Adapters, the answer listener and the question list are cleared and nulled before
            // the presenter is torn down and super.onDestroy runs.
            questionAdapter.clear();
            questionAdapter = null;
        }
        if (answerAdapter!=null){
            answerAdapter.setOnAnswerClickListener((AnswerAdapter2.OnAnswerClickListener) null);
            answerAdapter.clear();
            answerAdapter = null;
        }
        if (goodsAdapter!=null){
            goodsAdapter.clear();
            goodsAdapter = null;
        }

        if (question!=null){
            question.clear();
            question = null;
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==SearchGoodActivity.REQUEST_SKIN_TEST){
            if(data!=null){
                ComparisonGoodsBean comparisonGoodsBean = (ComparisonGoodsBean)data.getSerializableExtra("SkinTestBean");
                if (comparisonGoodsBean!=null){
                    // A returned product with neither a title nor an id is rejected before the
                    // duplicate check.
                    if (TextUtils.isEmpty(comparisonGoodsBean.getTitle()) && TextUtils.isEmpty(comparisonGoodsBean.getId())){
                        ToastUtils.showShortToast("添加产品失败");
                        return;
                    }

                    LogUtils.debug("---goods:"+comparisonGoodsBean.toString());
                    boolean isExist = false;
                    List<ComparisonGoodsBean> goodsBeans = goodsAdapter.getData();
                    if (goodsBeans!=null){
                        for (ComparisonGoodsBean bean: goodsBeans){
                            String id = bean.getId();
                            String title = bean.getTitle();
                            // A product counts as a duplicate only when both id and title match an
                            // existing real item; the placeholder never matches.
                            if (TextUtils.equals(comparisonGoodsBean.getId(), id) && TextUtils.equals(comparisonGoodsBean.getTitle(), title) && !bean.isAddLayout()){
                                //存在这个产品
                                isExist = true;
                                break;
                            }
                        }

                        if (!isExist){
                            // A size of 3 means either two products plus the placeholder or three
                            // products. Index 2 is replaced, so [p1, p2, add] becomes [p1, p2, p3]
                            // and [p1, p2, p3] becomes [p1, p2, new], capping the list at three
                            // products.
                            if (goodsBeans.size()==3){
                                goodsBeans.remove(2);
                                if (goodsAdapter.getData()!=null){
                                    goodsAdapter.getData().add(2,comparisonGoodsBean);
                                }
                            } else {
                                // Inserts just before the last item, the placeholder, so [add]
                                // becomes [new, add].
                                goodsBeans.add(goodsBeans.size()-1, comparisonGoodsBean);
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast("产品已添加~");
                        }
                        updateSubmitButton(goodsBeans, firstUnansweredIndex);
                    }
                }

            }
        }
    }

    private void updateSubmitButton(List<ComparisonGoodsBean> goodsBeans, int unansweredIndex) {
        // Any chosen product enables the compare button and hides the prompt. With only the
        // placeholder, the prompt is offered when the question at unansweredIndex has no answers,
        // that is, it is a goods question.
        if (goodsBeans!=null && goodsBeans.size()>1){
            contentBinding.promptButton.setVisibility(View.GONE);
            contentBinding.compareButton.setSelected(true);
            contentBinding.compareButton.setOnClickListener(compareClickListener);
        } else {
            // Callers pass either the shown position or firstUnansweredIndex, so the check follows
            // whichever question the caller supplies.
            boolean canSubmit = false;

            //判断是否是商品
            if (question!=null && question.size()>0 && unansweredIndex<question.size()){
                QuestionBean bean = question.get(unansweredIndex);
                if (bean!=null){
                    List<QuestionBean.AnswerBean> answerBeans = bean.getAnswer();
                    if ( answerBeans== null || (answerBeans.size()==0)){
                        canSubmit = true;
                    }
                }
            }

            if (canSubmit){
                contentBinding.promptButton.setVisibility(View.VISIBLE);
                contentBinding.compareButton.setSelected(false);
                contentBinding.compareButton.setOnClickListener(null);
            } else {
                contentBinding.promptButton.setVisibility(View.GONE);
                contentBinding.compareButton.setSelected(true);
                contentBinding.compareButton.setOnClickListener(compareClickListener);
            }
        }
    }

    private SafeClickListener compareClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            showLoading();
            List<ComparisonGoodsBean> goodsBeans = goodsAdapter.getData();
            String ids = null;
            String title = null;
            // Products with an id are joined into a comma list of ids, and the rest into a comma
            // list of titles. For example, [id "12"], [no id, title "Cream"] and the placeholder
            // give ids "12" and title "Cream"; a list with neither kind sends null.
            for (ComparisonGoodsBean bean: goodsBeans){
                if (!bean.isAddLayout()){
                    if (!TextUtils.isEmpty(bean.getId())){
                        if (TextUtils.isEmpty(ids)){
                            ids = bean.getId();
                        } else {
                            ids += ","+bean.getId();
                        }
                    } else {
                        if (TextUtils.isEmpty(title)){
                            title = bean.getTitle();
                        } else {
                            title += ","+bean.getTitle();
                        }
                    }
                }
            }

            presenter.submitGoods(blockId, ids, title);
        }
    };

    @Override
    public void showTestQuestions(SkinManagerTestBean skinManagerTestBean){
        showContent();
        // Expects the result to hold at least one question, since
        // question.get(firstUnansweredIndex) runs below without a size check.
        contentBinding.promptButton.setText(skinManagerTestBean.getResult().getPrompt());
        //初始化界面
        question = skinManagerTestBean.getResult().getQuestion();
        questionCount = question.size();
        questionAdapter.setItems(question);
        questionAdapter.notifyDataSetChanged();
        findFirstUnanswered();
        // Starts on the first question whose resultId is 0 or -1, so a resumed test opens where it
        // stopped.
        currentIndex = firstUnansweredIndex;//最小的题号作为当前选中索引

        secondLogBean.setPage_id("skin_test_questionnaire")
                .setPage_par(new AliParBean()
                        .setSkintestid("" + blockId)//皮肤测试id
                        .setTesttypeid(SkinCacheUtils.getBlockTitle(blockId)));//皮肤类型
        AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
        refreshNowPosition();
        showQuestion(question.get(firstUnansweredIndex),firstUnansweredIndex);
        // The scroll is delayed 250 ms so the index grid has laid out its items before
        // smoothScrollToPosition runs.
        contentBinding.questionIndexList.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (this){
                    smoothScrollToPosition(currentIndex);
                }
            }
        },250L);

    }

    /**
     * 找到未答题目第一题
     */
    private void findFirstUnanswered(){
        if (question!=null && question.size()>0){
            for (int i = 0; i< question.size(); i++){
                int resultId = question.get(i).getResultId();
                // Both 0 and -1 count as unanswered; any other resultId is treated as an answer
                // id.
                if (resultId==0 || resultId == -1){
                    firstUnansweredIndex = i;
                    return;
                }
            }
        }
    }

    private void refreshNowPosition(){
        if (question!=null && question.size()>0) {
            for (int i = 0; i < question.size(); i++) {
                if (currentIndex == i) {
                    question.get(i).setNowPosition(true);
                } else {
                    question.get(i).setNowPosition(false);
                }

            }
        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * 展示问题并更新进度
     * @param position 问题索引
     */
    private void showQuestion(QuestionBean questionBean, int position) {
        // Fills the progress bar and the "n/total" text with a 1-based number, so position 2 of 10
        // questions shows "3/10". It then shows either the answer list or the goods panel,
        // depending on whether the question has answers.
        presenter.recordQuestionView();
        contentBinding.progressBar.setMaxNum(questionCount);
        contentBinding.progressBar.setCurrent(position+1);
        contentBinding.progressText.setText(MessageFormat.format("{0}/{1}", position+1,questionCount));
        contentBinding.questionText.setText(questionBean.getQuestion());

        if (questionBean.getAnswer()!=null && questionBean.getAnswer().size()>0){
            //是答题
            contentBinding.goodsList.setVisibility(View.GONE);
            contentBinding.compareButton.setVisibility(View.GONE);

            contentBinding.answerList.setVisibility(View.VISIBLE);

            //更新答案列表
            answerAdapter.setSelectedAnswer(questionBean.getResultId(),position);
            answerAdapter.clear();
            answerAdapter.setItems(questionBean.getAnswer());
            answerAdapter.notifyDataSetChanged();
        } else {
            //是商品对比
            contentBinding.goodsList.setVisibility(View.VISIBLE);
            contentBinding.compareButton.setVisibility(View.VISIBLE);

            contentBinding.answerList.setVisibility(View.GONE);
        }
        updateSubmitButton(goodsAdapter.getData(), position);
    }


    private void showQuestionFromBack(QuestionBean questionBean, int position) {
        // Same as showQuestion except that the progress bar is left as it is, because the bar
        // itself started this navigation.
        presenter.recordQuestionView();
        contentBinding.progressText.setText(MessageFormat.format("{0}/{1}",position+1,questionCount));
        contentBinding.questionText.setText(questionBean.getQuestion());

        if (questionBean.getAnswer()!=null && questionBean.getAnswer().size()>0){
            //是答题
            contentBinding.goodsList.setVisibility(View.GONE);
            contentBinding.compareButton.setVisibility(View.GONE);

            contentBinding.answerList.setVisibility(View.VISIBLE);

            //更新答案列表
            answerAdapter.setSelectedAnswer(questionBean.getResultId(),position);
            answerAdapter.clear();
            answerAdapter.setItems(questionBean.getAnswer());
            answerAdapter.notifyDataSetChanged();
        } else {
            //是商品对比
            contentBinding.goodsList.setVisibility(View.VISIBLE);
            contentBinding.compareButton.setVisibility(View.VISIBLE);

            contentBinding.answerList.setVisibility(View.GONE);
        }
        updateSubmitButton(goodsAdapter.getData(), position);
    }

    @Override
    public void onRequestFailed(){
        // Only a failed question load shows the error view; onRetry then repeats loadQuestions
        // with the same block and retest flag.
        showErrorView();
    }

    @Override
    public void onEmptyResult() {
    }

    @Override
    public void onNetworkError(){
    }

    @Override
    public void showResult(SkinManagerResultBean skinManagerResultBean) {
        // The result is cached and the result screen opened before finish. The analytics below
        // still run, since finish only schedules the activity's end.
        SkinCacheUtils.saveSkinResult(skinManagerResultBean.getResult());
        hideLoading();
        SkinTestResultActivity.startRetest(this, blockId, isRetest, secondLogBean);
        finish();

        eventParams.clear();
        eventParams.put("type", String.valueOf(resultType));
        MobclickAgent.onEvent(this, "callback_skin_test_ok", eventParams);
        StatService.onEvent(this, "callback_skin_test_ok", "callback_skin_test_ok", 1, eventParams);
    }

    private void initResultType() {
        // Maps block ids 1, 3, 4 and 5 to result types 0 to 3; no case exists for other ids.
        switch (blockId){
            case 1:
                resultType=0;
                break;
            case 3:
                resultType=1;
                break;
            case 4:
                resultType=2;
                break;
            case 5:
                resultType=3;
                break;
        }

    }

    @Override
    public void onResultFailed() {
        hideLoading();
    }

    @Override
    public void onAnswerSaved(SkinManagerResultBean skinManagerResultBean, int resultId, int answerPosition, int questionPosition) {
        SkinCacheUtils.saveAnswer(skinManagerResultBean);
        canSubmitAnswer = true;
        if (pendingAnswerSubmit){
            pendingAnswerSubmit = false;
            hideLoading();
            selectAnswer(resultId, answerPosition, questionPosition);
        }
    }

    @Override
    public void onAnswerFailed() {
        hideLoading();
        // Both flags are reset, so the next tap waits again for a confirmed save.
        canSubmitAnswer = false;
        pendingAnswerSubmit = false;
    }

    @Override
    public void recordStartTime() {
        currentTimeSeconds = System.currentTimeMillis()/1000L;
    }

    @Override
    public void onCurrentTimeLoaded(CurrentTimeBean bean) {
        // Server time is used only when the response carries a non-zero value; otherwise the
        // device clock in seconds is used.
        if (bean!=null && bean.getResult()!=null && bean.getResult().getCurrentTime() != 0L){
            currentTimeSeconds = bean.getResult().getCurrentTime();
        } else {
            currentTimeSeconds = System.currentTimeMillis()/1000L;
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadQuestions(blockId, isRetest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupBackButton(LinearLayout titleBar) {
        ImageView imageView = (ImageView) titleBar.findViewById(R.id.ib_base_back);
        // The title bar's back icon is swapped for a close icon that opens the same confirmation
        // dialog.
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_cha));
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(view -> showDialog());
    }

    private void showDialog(){
        DialogUtils.showConfirmDialog(contentBinding.progressText,
                "您还没有完成本测试，确定要退出吗？",
                "继续测试", "确认离开",
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The quit click is logged with the current question's id only when
                        // currentIndex is inside the list; the screen then finishes and posts
                        // event 32 with false on RxBus.
                        if (question!=null && currentIndex<question.size()){
                            AnalyticsUtils.AliyunLogger.logClick(secondLogBean, logBean, "20190610_333",
                                    new AliParBean()
                                            .setE_key("skin_test_quit_btn")
                                            .setAnserwId(question.get(currentIndex).getId()));
                        }
                        finish();
                        RxBus.getInstance().post(32, false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void smoothScrollToPosition(int pos){
        // Scrolls only when there are more than 14 questions and the target index is 13 or higher,
        // that is, from the last cell of the second 7-column row onward. It aims one cell past the
        // target.
        if (question!=null && question.size()>14){
            //问题超过14个且位置靠后时才滚动
            if (pos>=13){
                staggeredLayoutManager.smoothScrollToPosition(contentBinding.questionIndexList,new RecyclerView.State(),pos+1);
                questionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @param blockId     测试模块ID
     * @param isRetest    false:首次测试 true:重新测试
     * @param aliyunLogBean 日志基本信息
     */
    public static void start(Context context, int blockId, boolean isRetest, AliyunLogBean aliyunLogBean) {
        // The extra keys must match those read in readIntentExtras; missing values fall back to
        // block 1 and a first-time test.
        Intent intent = new Intent(context, SkinManagerTestActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("isRetest", isRetest);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }
}
