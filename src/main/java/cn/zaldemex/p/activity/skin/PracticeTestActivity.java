/*
 * Runs a test screen: it loads a tag's questions through PracticeTestPresenter, shows a horizontal
 * strip of question numbers and a vertical list of answers for the current question, and sends
 * each chosen answer back through the presenter. The question list, currentIndex, startIndex and
 * questionIndex are shared state; findFirstNoId, update and refershNowPage are used together to
 * move the screen to a question. Moving on after an answer waits for the presenter's
 * onAnswerChanged callback, coordinated through hasClick and isFastClick. Answering the last
 * question enables the submit button, and a successful submit closes this screen and opens the
 * result screen.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityPracticeTestBinding;
import cn.zaldemex.p.activity.home.TestGuideActivity;
import cn.zaldemex.p.activity.practice.TestResultActivity;
import cn.zaldemex.app.adapter.AnswerAdapter;
import cn.zaldemex.app.adapter.QuestionNumberAdapter;
import cn.zaldemex.p.callback.view.PracticeTestView;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.TestInfoBean;
import cn.zaldemex.p.presenter.PracticeTestPresenter;
import cn.zaldemex.p.popu.PracticeTestFragmentDialog;
import cn.zaldemex.p.utils.log.AliyunLogUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.http.rx.RxBus;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class PracticeTestActivity extends BaseLoadActivity<ActivityPracticeTestBinding> implements PracticeTestView {


    private PracticeTestPresenter presenter;
    /**
     * Layout manager of the number strip; smoothScrollToPosition scrolls with this field, while
     * initView gives the answer list its own local vertical manager.
     */
    private LinearLayoutManager linearLayoutManager;
    private QuestionNumberAdapter adapter;
    private AnswerAdapter answerAdapter;

    /**
     * Each item's resultId holds the chosen answer id, with 0 or -1 meaning unanswered; its
     * nowPosition flag marks the highlighted number in the strip.
     */
    private List<TestInfoBean.ResultBean> question;
    /**
     * Pixel size of the question image, computed once, the first time a question with an image is
     * shown.
     */
    private int width, height;
    private int tagId;
    /**
     * Reused for every analytics event and cleared before each one.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Written into the "type" key of the analytics events.
     */
    private int testType = -1;
    /**
     * Index of the first unanswered question, or of the last question when every question has an
     * answer; set only by findFirstNoId.
     */
    private int startIndex = 0;
    /**
     * Holds the number of loaded questions and bounds every next-question check.
     */
    private int questionIndex = 0;
    private int currentIndex = 0;
    // 上一题的答案已提交成功
    private boolean hasClick = false;
    // 提交未完成时已选择了答案，等待提交完成后再跳转
    private boolean isFastClick = false;
    /**
     * Sent back on RxBus after a successful submit; -1 when the caller gave none.
     */
    private int tabPosition;
    private boolean isSkinPageFrom;
    /**
     * Kept so that later questions reuse one dialog instead of creating a new one each time.
     */
    private PracticeTestFragmentDialog imageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_test);
        setImmersionBar();
        setTitle("颜值测试");
        // Intent data is read first because tagId is needed by loadQuestions below.
        initIntentData();
        presenter = new PracticeTestPresenter(this);
        // Adapters must exist before loadQuestions, because onQuestionsLoaded writes into them.
        initView();
        presenter.loadQuestions(tagId);
    }

    private void initIntentData() {
        // Defaults: tagId 0, tabPosition -1, not from the skin page.
        tagId = getIntent().getIntExtra("tagId", 0);
        tabPosition = getIntent().getIntExtra("tabPosition", -1);
        isSkinPageFrom = getIntent().getBooleanExtra("isSkinPageFrom", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("beauty_test_questionnaire");
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setAutoMeasureEnabled(true);

        contentBinding.numberRecycler.setLayoutManager(linearLayoutManager);


        adapter = new QuestionNumberAdapter();
        contentBinding.numberRecycler.setAdapter(adapter);

        // This local shadows the field, so the field keeps the horizontal manager used for
        // scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        contentBinding.answerRecycler.setLayoutManager(linearLayoutManager);


        answerAdapter = new AnswerAdapter();
        contentBinding.answerRecycler.setAdapter(answerAdapter);

        adapter.setOnQuestionClickListener(new QuestionNumberAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(TestInfoBean.ResultBean resultBean, int position) {
                // Only numbers that already hold an answer (resultId > 0) can be opened; tapping
                // an unanswered number does nothing.
                if (resultBean.getResultId() > 0) {
                    currentIndex = position;
                    findFirstNoId();
                    update();
                    refershNowPage(resultBean, position);
                }

            }
        });

        answerAdapter.setOnAnswerClickListener(new AnswerAdapter.OnAnswerClickListener() {
            @Override
            public void onAnswerSelected(TestInfoBean.ResultBean.AnswerBean answerBean, int index, int parentPosition) {
                if (NetworkUtils.isNetworkAvailable(PracticeTestActivity.this)) {
                    // hasClick is true only after onAnswerChanged has reported the previous
                    // submit, so the screen moves on at once; otherwise a spinner is shown and
                    // isFastClick makes onAnswerChanged move on when it arrives.
                    if (hasClick) {
                        hasClick = false;
                        showNextQuestion(answerBean.getId(), index, parentPosition);
                    } else {
                        showLoading();
                        isFastClick = true;
                    }
                } else {
                    // With no network nothing is recorded and the screen stays on the current
                    // question.
                    ToastUtils.showShortToast("网络错误");
                }
            }

            @Override
            public void onAnswerSubmit(TestInfoBean.ResultBean.AnswerBean answerBean, int index, int parentPosition) {
                TestInfoBean.ResultBean resultBean = question.get(parentPosition);
                // startTime is in seconds, taken from the server time when it was available, else
                // from the device clock.
                presenter.submitAnswer(tagId, resultBean.getCateId(), resultBean.getCateName(), resultBean.getId(), answerBean.getId(), answerBean.getScore(), startTime, index, parentPosition);
            }

            @Override
            public void add(Subscription subscription) {
                addSubscription(subscription);
            }
        });

    }

    /**
     * 记录答案并跳到第一道未答的题
     */
    private void showNextQuestion(int answerId, int index, int parentPosition) {
        // Does nothing on the last question: with 10 questions and currentIndex 9, 10 < 10 is
        // false, so the last answer only enables the submit button through onAnswerChanged.
        if (question != null && currentIndex + 1 < questionIndex) {
            // Shows the large image of the question after parentPosition before the strip moves.
            showNextImageDialog(parentPosition);
            question.get(parentPosition).setResultId(answerId);
            question.get(parentPosition).setNowPosition(false);
            findFirstNoId();
            // The target is the first unanswered question, not simply the next one: with resultIds
            // [4,0,6,0] and index 1 just answered, findFirstNoId gives 3.
            smoothScrollToPosition(startIndex);
            currentIndex = startIndex;
            question.get(startIndex).setNowPosition(true);
            adapter.notifyDataSetChanged();
            refershNowPage(question.get(startIndex), startIndex);
            logAnswerEvent(answerId, parentPosition, index);
        }
    }

    /**
     * 预加载下一题的大图
     */
    private void prefetchNextImage(int position) {
        // Warms Fresco's bitmap cache with the next question's large image so that
        // showNextImageDialog can display it from the cache.
        int next = position + 1;
        if (next < questionIndex) {
            TestInfoBean.ResultBean resultBean = question.get(next);
            if (resultBean != null && !TextUtils.isEmpty(resultBean.getBigImage())) {
                Fresco.getImagePipeline()
                        .prefetchToBitmapCache(ImageRequest.fromUri(resultBean.getBigImage()), getApplicationContext());
            }
        }
    }

    /**
     * Shows the large image of the question after position; no dialog is shown on the last
     * question or when that question has no large image.
     */
    private void showNextImageDialog(int position) {
        if (question != null) {
            int next = position + 1;
            if (next < questionIndex) {
                TestInfoBean.ResultBean resultBean = question.get(next);
                if (resultBean != null && !TextUtils.isEmpty(resultBean.getBigImage())) {
                    // The first call creates the dialog; later calls only swap its image URL.
                    if (imageDialog == null) {
                        imageDialog = PracticeTestFragmentDialog.newInstance(resultBean.getBigImage());
                    } else {
                        imageDialog.setImageUrl(resultBean.getBigImage());
                    }
                    imageDialog.show(getSupportFragmentManager(), "PracticeTestFragmentDialog");
                }
            }
        }
    }

    private void logAnswerEvent(int answerId, int parentPosition, int index) {
        eventParams.clear();
        // Key is testType, 1-based question and 1-based answer: testType -1, parentPosition 2,
        // index 0 gives "-1_3_1".
        eventParams.put("type", testType + "_" + (parentPosition + 1) + "_" + (index + 1));
        // Guard so the click log never reads past the list; the analytics events below are still
        // sent.
        if (question != null && parentPosition < question.size()) {
            AliyunLogUtils.logClick(secondLogBean, logBean, "20190610|297",
                    new AliParBean().setE_key("beauty_test_que_btn").setE_index(index)
                            .setQuid(question.get(parentPosition).getId()).setAnserwId(answerId));
        }
        MobclickAgent.onEvent(PracticeTestActivity.this, "view_tag_test", eventParams);
        StatService.onEvent(PracticeTestActivity.this, "view_tag_test", "view_tag_test", 1, eventParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, for both analytics services, under the same
        // page name.
        MobclickAgent.onPageStart("进阶美学测试页");
        MobclickAgent.onResume(PracticeTestActivity.this);
        StatService.onPageStart(PracticeTestActivity.this, "进阶美学测试页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("进阶美学测试页");
        MobclickAgent.onPause(PracticeTestActivity.this);
        StatService.onPageEnd(PracticeTestActivity.this, "进阶美学测试页");
    }

    @Override
    public void onQuestionsLoaded(List<TestInfoBean.ResultBean> questions) {
        showContent();
        AliyunLogUtils.logPageShow(secondLogBean, logBean);
        // questionIndex is derived from this list and fixed until the next load.
        question = questions;
        questionIndex = question.size();
        adapter.setQuestions(question);
        adapter.notifyDataSetChanged();
        // A test left half done resumes at its first unanswered question rather than at question
        // 1.
        findFirstNoId();
        currentIndex = startIndex;
        update();
        refershNowPage(question.get(startIndex), startIndex);
        // Enables submit at once when the resumed position is already the last question.
        updateBtnSubmit();
        // Scrolls the strip 250 ms later instead of at once, after the adapter change above;
        // currentIndex is read when the runnable runs.
        contentBinding.numberRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    smoothScrollToPosition(currentIndex);
                }
            }
        }, 250);

    }


    /**
     * 找到动态的startIndex
     */
    private void findFirstNoId() {
        // Starts from the last index so that a fully answered list lands on the final question;
        // any resultId of 0 or -1 stops the search. With resultIds [5,7,0,0], startIndex becomes
        // 2; with [5,7,8], it becomes 2 as well.
        if (question != null && question.size() > 0) {
            startIndex = questionIndex - 1;
            for (int i = 0; i < question.size(); i++) {
                if (question.get(i).getResultId() == 0 || question.get(i).getResultId() == -1) {
                    startIndex = i;
                    break;
                }
            }
        }
    }


    /**
     * Sets the nowPosition flag on currentIndex alone and clears it on every other question, then
     * redraws the strip.
     */
    private void update() {
        if (question != null && question.size() > 0) {
            for (int i = 0; i < question.size(); i++) {
                if (currentIndex == i) {
                    question.get(i).setNowPosition(true);
                } else {
                    question.get(i).setNowPosition(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void smoothScrollToPosition(int position) {
        // Scrolls only when there are more than 9 numbers and the target is at index 8 or later;
        // it aims one past the target so the next number shows too: position 8 of 12 scrolls to 9.
        if (question != null && question.size() > 9) {
            if (position >= 8) {
                linearLayoutManager.smoothScrollToPosition(contentBinding.numberRecycler, new RecyclerView.State(), position + 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void refershNowPage(TestInfoBean.ResultBean resultBean, final int i) {

        // Each question shown asks for server time again, so startTime is reset for every
        // question.
        presenter.requestServerTime();

        // Progress is 1-based: i 2 of 10 questions shows "3/10".
        contentBinding.tvProgress.setText(MessageFormat.format("{0}/{1}", i + 1, questionIndex));

        contentBinding.tvQuestion.setText(resultBean.getQuestion());

        prefetchNextImage(i);

        if (!TextUtils.isEmpty(resultBean.getImage())) {
            if (width == 0) {
                // Width is the screen width minus 32 dp and height is width / 1.56, cast down: a
                // 1080 px screen at 3x density gives 1080 - 96 = 984 and 630.
                width = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(PracticeTestActivity.this, 32.0F);
                height = (int) ((float) width / 1.56);
            }

            ImageLoader.displayResizedImage(contentBinding.ivQuestionImage, resultBean.getImage(), width, height, 5);
            contentBinding.ivQuestionImage.setVisibility(View.VISIBLE);
        } else {
            contentBinding.ivQuestionImage.setVisibility(View.GONE);
        }
        if (resultBean.getAnswer() != null && resultBean.getAnswer().size() > 0) {
            contentBinding.answerRecycler.setVisibility(View.VISIBLE);
            // The selected answer is set before the list is reloaded, so an answered question
            // comes back with its choice marked.
            answerAdapter.setSelectedAnswer(resultBean.getResultId(), i);
            answerAdapter.clear();
            answerAdapter.setAnswers(resultBean.getAnswer());
            answerAdapter.notifyDataSetChanged();

        } else {
            contentBinding.answerRecycler.setVisibility(View.GONE);
        }
        // Submit is shown only on the last question; updateBtnSubmit and onAnswerChanged decide
        // whether it is enabled.
        if ((i + 1) == (questionIndex)) {
            contentBinding.btnSubmit.setVisibility(View.VISIBLE);
        } else {
            contentBinding.btnSubmit.setVisibility(View.GONE);
        }

    }

    private long startTime = 0;

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void onSubmitSuccess() {
        // Finishes this screen before opening the result screen, so going back from the results
        // skips the test.
        AliyunLogUtils.logClick(secondLogBean, logBean, "20190610_336", new AliParBean().setE_key("submit_test_btn"));
        hideLoading();
        eventParams.clear();
        eventParams.put("type", String.valueOf(testType));
        MobclickAgent.onEvent(PracticeTestActivity.this, "callback_tag_test_ok", eventParams);
        StatService.onEvent(PracticeTestActivity.this, "callback_tag_test_ok", "callback_tag_test_ok", 1, eventParams);
        // Notifies RxBus listeners with code 41 and the caller's tab position.
        RxBus.getInstance().post(41, tabPosition);
        finish();
        TestResultActivity.start(PracticeTestActivity.this, tagId, isSkinPageFrom, secondLogBean);
    }


    @Override
    public void onFinishLoading() {
        hideLoading();
    }

    @Override
    public void onAnswerChanged(int answerId, int index, int parentPosition) {
        // Marks the last submit as done, so the next answer tap moves on without waiting.
        hasClick = true;
        // A tap made while this submit was pending is handled now: the spinner closes and the
        // screen moves on.
        if (isFastClick) {
            isFastClick = false;
            hideLoading();
            showNextQuestion(answerId, index, parentPosition);
        }

        // Submit gets its listener only when the answered question is the last one; for any other
        // question its listener is removed, so taps do nothing.
        if ((parentPosition + 1) == (questionIndex)) {
            contentBinding.btnSubmit.setSelected(true);
            contentBinding.btnSubmit.setOnClickListener(submitClickListener);
        } else {
            contentBinding.btnSubmit.setSelected(false);
            contentBinding.btnSubmit.setOnClickListener(null);
        }


    }

    /**
     * 提交按钮
     */
    private SafeClickListener submitClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            showLoading();
            presenter.submitTest(tagId);
        }
    };

    private void updateBtnSubmit() {
        // Unlike onAnswerChanged, this also makes the button visible, for a test resumed on its
        // last question.
        if ((currentIndex + 1) == (questionIndex)) {
            contentBinding.btnSubmit.setVisibility(View.VISIBLE);
            contentBinding.btnSubmit.setSelected(true);
            contentBinding.btnSubmit.setOnClickListener(submitClickListener);
        } else {
            contentBinding.btnSubmit.setSelected(false);
            contentBinding.btnSubmit.setOnClickListener(null);
        }
    }

    @Override
    public void onSubmitError() {
        // Both flags are reset, so the next answer tap shows the spinner and waits for a fresh
        // onAnswerChanged.
        hideLoading();
        hasClick = false;
        isFastClick = false;
    }

    /**
     * 记录开始时间
     */
    @Override
    public void recordStartTime() {
        // Seconds, the same unit as the server time in onCurrentTime.
        startTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onCurrentTime(CurrentTimeBean currentTimeBean) {
        // Falls back to device seconds when the response, its result or its time is missing or 0.
        if (currentTimeBean != null && currentTimeBean.getResult() != null && currentTimeBean.getResult().getCurrentTime() != 0) {
            startTime = currentTimeBean.getResult().getCurrentTime();
        } else {
            startTime = System.currentTimeMillis() / 1000;
        }
    }


    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads with the same tagId; onQuestionsLoaded then resumes at the first unanswered
        // question.
        presenter.loadQuestions(tagId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that leaving always goes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupBackButton(LinearLayout layout) {
        ImageView ibBack = (ImageView) layout.findViewById(R.id.ib_base_back);
        ibBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_cha));
        ibBack.setVisibility(View.VISIBLE);
        // The title bar's close icon leads to the same confirm dialog as the back key.
        ibBack.setOnClickListener(v -> showDialog());
    }

    private void showDialog() {
        DialogUtils.showConfirmDialog(contentBinding.tvProgress, "您还没有完成本测试，确定要退出吗？", "继续测试", "确认离开", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The exit log carries the id of the question on screen, guarded against an empty
                // or cleared list.
                if (question != null && currentIndex < question.size()) {
                    AliyunLogUtils.logExit(secondLogBean, logBean, "20190610_335", new AliParBean()
                            .setAnserwId(question.get(currentIndex).getId()));
                }
                finish();
                // Posts code 32 with false on RxBus after finishing, only when the user confirms
                // leaving.
                RxBus.getInstance().post(32, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (answerAdapter != null) {
            answerAdapter.setOnAnswerClickListener(null);
            answerAdapter.clear();
            answerAdapter = null;
        }
        if (question != null) {
            question.clear();
            question = null;
        }
        if (imageDialog != null) {
            imageDialog = null;
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAddSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    public static void start(Context context, int tagId, boolean isSkinPageFrom, AliyunLogBean aliyunLogBean) {
        // Same as the full overload, with tabPosition -1.
        start(context, tagId, isSkinPageFrom, -1, aliyunLogBean);
    }

    public static void start(Context context, int tagId, boolean isSkinPageFrom, int tabPosition, AliyunLogBean aliyunLogBean) {
        // While the "isTestGuide" flag is true, which is its default, the caller is sent to the
        // guide screen with the same arguments instead of this one.
        if (SpUtils.getBoolean("isTestGuide", true)) {
            TestGuideActivity.start(context, tagId, isSkinPageFrom, tabPosition, aliyunLogBean);
        } else {
            Intent intent = new Intent(context, PracticeTestActivity.class);
            intent.putExtra("tagId", tagId);
            intent.putExtra("isSkinPageFrom", isSkinPageFrom);
            intent.putExtra("tabPosition", tabPosition);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

}
