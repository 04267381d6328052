/*
 * Screen where the user writes product reviews to unlock buying a trial box within a time limit.
 * onCreate reads the launch extras, builds the review list and subscribes to RxBus event 52, then
 * the presenter loads project info and goods and reports back through the CommentBoxView
 * callbacks. showProjectInfo sets `status` (0 reviewing, 1 may buy, 2 time ran out) and the
 * countdown. That shared status, together with `showTime`, decides what the action button, item
 * clicks and completion events do. Review clicks go through presenter.commentItem, which calls
 * back onItemComment to open the review editor.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductCommentActivity;
import cn.zaldemex.app.adapter.CommentAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.contract.view.CommentBoxView;
import cn.zaldemex.p.databinding.ActivityCommentBoxBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.presenter.CommentBoxPresenter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;

import java.text.MessageFormat;
import java.util.List;

import rx.functions.Action1;

/**
 * 点评领BOX
 */

public class CommentBoxActivity extends BaseLoadActivity<ActivityCommentBoxBinding> implements CommentBoxView {

    private CommentBoxPresenter presenter;
    private CommentAdapter commentAdapter;
    private RegisterProjectBean.ProjectContentBean projectContent;
    /**
     * Reviews done so far; raised by event 52 while status is 0 and reset by resetTask.
     */
    private int taskCompleteNum;
    private int taskNeedNum;
    /**
     * 0 means reviews are still needed, 1 means enough were written and the buy button shows, 2
     * means the countdown ended first; other values make the action button do nothing.
     */
    private int status;
    /**
     * -1 means the task has not been started, so the next review action calls startTaskByTag; 0
     * means a countdown is running or was shown.
     */
    private int showTime;
    /**
     * At most one timer lives at a time: each place that creates one cancels the previous one
     * first, and onDestroy cancels it so ticks stop updating views.
     */
    private CountDownTimer countDownTimer;
    private String buyPrice;
    private List<GoodsBean.ItemsBean> goodsList;
    /**
     * Index in goodsList of the last review card shown; 2 matches the first page of items 0 to 2.
     */
    private int commentIndex = 2;
    private String buyUrl;
    /**
     * 任务ID
     */
    private long taskId;
    /**
     * 项目ID
     */
    private long projectId;
    private long userProjectId;
    private String tagName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_box);

        setImmersionBar();
        // Extras must be read before loadData below, which needs taskId and projectId; initView
        // must run before the presenter so its callbacks find the adapter.
        readIntentExtras();
        initView();
        observeTaskComplete();

        presenter = new CommentBoxPresenter(this);
        presenter.init();
        presenter.loadData(taskId, projectId);
    }

    private void readIntentExtras() {
        secondLogBean.setPage_id("box_comment_page");
        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // Missing extras leave the ids at -1.
            taskId = getIntent().getLongExtra("taskId", -1);
            projectId = getIntent().getLongExtra("projectId", -1);
            tagName = getIntent().getStringExtra("tagName");
            buyUrl = getIntent().getStringExtra("buyUrl");
            buyPrice = getIntent().getStringExtra("buyPrice");
            userProjectId = getIntent().getLongExtra("userProjectId", -1);
        }
        setTitle("点评领BOX");
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentBinding.commentList.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter();
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GoodsBean.ItemsBean data, int position) {
                // The loading indicator stays up until the presenter calls onLoadingHide.
                showLoading();
                presenter.commentItem(CommentBoxActivity.this, data.getTname(), data, position);
            }
        });
        contentBinding.commentList.setAdapter(commentAdapter);
        contentBinding.commentList.setNestedScrollingEnabled(false);

        contentBinding.moreButton.setOnClickListener(v -> showNextComments());

        contentBinding.actionButton.setOnClickListener(v -> {
            // While reviewing, an unstarted task is started first, but the product review page
            // opens in either case; status 1 and 2 ask the presenter to refresh by tag or by task.
            if (status == 0) {
                if (showTime == -1) {
                    presenter.startTaskByTag(tagName);
                }
                ProductCommentActivity.start(this, secondLogBean);
            } else if (status == 1) {
                showLoading();
                presenter.refreshByTag(tagName, projectId);
            } else if (status == 2) {
                presenter.refreshByTask(taskId, projectId);
            }
        });
    }

    private void observeTaskComplete() {
        // Event 52 counts one finished review only while status is 0. It reloads the goods for
        // userProjectId and switches to the buy state once the count equals the number needed.
        bindSubscription(RxBus.getInstance().toObservable(52, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (status == 0) {
                    presenter.loadGoodsList(userProjectId);
                    taskCompleteNum += 1;
                    updateTaskText();
                    if (taskCompleteNum == taskNeedNum) {
                        contentBinding.actionButton.setText("立即购买试用BOX");
                        contentBinding.taskHint.setVisibility(View.GONE);
                        contentBinding.buyHint.setVisibility(View.VISIBLE);
                        status = 1;
                    }
                }
            }
        }));
    }

    /**
     * Shows the next three items, wrapping round the list. Example with 5 items and commentIndex
     * 2: indices 3, 4, then 5 wraps to 0, so items 3, 4, 0 show and commentIndex ends at 0. Needs
     * a loaded goodsList; the button is only visible when there are more than three.
     */
    private void showNextComments() {
        commentAdapter.clear();
        for (int i = 0; i < 3; i++) {
            commentIndex++;
            if (commentIndex >= goodsList.size()) {
                // The index grows by one per step, so subtracting the size once is enough to wrap.
                commentIndex = commentIndex - goodsList.size();
            }
            commentAdapter.add(goodsList.get(commentIndex));
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry reloads both project info and goods, as onCreate does.
        presenter.loadData(taskId, projectId);
    }

    @Override
    public void onEmptyShow() {

    }

    @Override
    public void onEmptyHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void showGoods(List<GoodsBean.ItemsBean> goodsList) {
        this.goodsList = goodsList;
        // The page-view log is sent each time goods arrive, including the empty case.
        AnalyticsUtils.AliyunLogger.log(secondLogBean, logBean);
        if (goodsList == null || goodsList.size() == 0) {
            //无数据
            contentBinding.emptyImage.setVisibility(View.VISIBLE);
            contentBinding.emptyText.setVisibility(View.VISIBLE);
            contentBinding.emptyButton.setVisibility(View.VISIBLE);
            contentBinding.contentLayout.setVisibility(View.GONE);
            contentBinding.commentList.setVisibility(View.GONE);
        } else {
            // Only the first three are shown and commentIndex is reset so the more button
            // continues from item 3.
            if (goodsList.size() > 3) {
                contentBinding.moreButton.setVisibility(View.VISIBLE);
                commentAdapter.setData(goodsList.subList(0, 3));
                commentIndex = 2;
            } else {
                contentBinding.moreButton.setVisibility(View.GONE);
                commentAdapter.setData(goodsList);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemComment(boolean isEdit, String type, GoodsBean.ItemsBean itemsBean, int position) {
        // Commenting on an item also starts an unstarted task, or refreshes an expired one, before
        // the editor opens.
        if (status == 0) {
            if (showTime == -1) {
                presenter.startTaskByTag(tagName);
            }
        } else if (status == 2) {
            presenter.refreshByTask(taskId, projectId);
        }
        // An item already reviewed needs confirmation before its review is updated; otherwise a
        // new review is started for a result.
        if (isEdit) {
            DialogUtils.showConfirmDialog(contentBinding.actionButton, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", (dialog, which) -> {
                AllCommentActivity.startUpdateActivity(CommentBoxActivity.this, itemsBean.getId(), itemsBean.getImageSrc(), itemsBean.getTitle(),
                        itemsBean.getAlias(), type, itemsBean.getTname(), secondLogBean);
            });
        } else {
            AllCommentActivity.startCommentActivityForResult(CommentBoxActivity.this, Integer.valueOf(itemsBean.getId()), itemsBean.getTname(), itemsBean.getImageSrc(), itemsBean.getTitle(), null, 0, true, itemsBean.getMid(), itemsBean.getAlias(), type, secondLogBean);
        }

    }

    @Override
    public void onLoadingHide() {
        hideLoading();
    }

    private void updateTaskText() {
        // Example: 3 needed and 1 done gives the button label 去点评1/3.
        contentBinding.tipText.setText(MessageFormat.format("编写{0}个产品的点评即可购买", taskNeedNum));
        contentBinding.actionButton.setText(MessageFormat.format("去点评{0}/{1}", taskCompleteNum, taskNeedNum));
    }

    @Override
    public void showProjectInfo(RegisterProjectBean result) {
        // A null result leaves every field and view unchanged.
        if (result.getResult() != null) {
            projectContent = result.getResult();
            if (projectContent.getTaskInfo() != null) {
                // Without task info the previous status, initially 0, is kept.
                status = projectContent.getTaskInfo().getStatus();
            }
            taskCompleteNum = projectContent.getTaskCompleteNum();
            taskNeedNum = projectContent.getTaskNeedNum();

            updateTaskText();

            if (status == 1) {
                contentBinding.actionButton.setText("立即购买试用BOX");
                contentBinding.taskHint.setVisibility(View.GONE);
                contentBinding.buyHint.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                contentBinding.actionButton.setText("重新点评" + buyPrice + "领小样");
            }

            // Cancelled so that repeated project loads never leave two timers ticking.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            //初始化倒计时
            countDownTimer = new CountDownTimer(projectContent.getTime() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };

            // An expired task shows zeros, and showTime -1 makes onTaskStarted build a fresh timer
            // when the task is restarted.
            if (status == 2) {
                showTime = -1;
                resetCountdownText();
                contentBinding.countdownTitle.setText("任务仅剩");
            } else {
                // A show time other than -1 means the task is running: the remaining time counts
                // down, or zeros show when none is left. Otherwise the full time limit is shown,
                // not counting, under the 任务时间 title.
                if (projectContent.getShowTime() != -1) {
                    showTime = 0;
                    if (projectContent.getTime() != 0) {
                        countDownTimer.start();
                    } else {
                        resetCountdownText();
                    }
                    contentBinding.countdownTitle.setText("任务仅剩");
                } else {
                    showTime = -1;
                    updateCountdownText(projectContent.getTaskTimeLimit() * 1000L);
                    contentBinding.countdownTitle.setText("任务时间");
                }
            }
        }
    }

    @Override
    public void resetTask() {
        // Returns to the reviewing state with nothing done; taskNeedNum keeps its loaded value and
        // the tip text is not rewritten.
        status = 0;
        taskCompleteNum = 0;
        contentBinding.actionButton.setText(MessageFormat.format("去点评{0}/{1}", 0, taskNeedNum));
    }

    @Override
    public void onTaskStarted(long id, long userProjectId) {
        // The new userProjectId is what later event 52 handlers use to reload goods.
        this.taskId = id;
        this.userProjectId = userProjectId;
        // Only an unstarted task gets a new countdown over the full time limit. projectContent
        // must already be set by showProjectInfo or this dereference fails.
        if (showTime == -1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            //初始化倒计时
            countDownTimer = new CountDownTimer(projectContent.getTaskTimeLimit() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
            showTime = 0;
            countDownTimer.start();
        }
        contentBinding.countdownTitle.setText("任务仅剩");
        // Event 53 announces the started task to other subscribers.
        RxBus.getInstance().post(53, new Object());
    }

    private void onCountdownFinish() {
        // Finishing with all reviews done changes nothing; otherwise the task becomes expired and
        // can be restarted.
        if (taskCompleteNum < taskNeedNum) {
            resetCountdownText();
            contentBinding.actionButton.setText("重新点评" + buyPrice + "领小样");
            status = 2;
            showTime = -1;
        }
    }

    private void updateCountdownText(long duration) {
        // Needs at least three parts (hours, minutes, seconds); null or a shorter list leaves the
        // previous text in place.
        List<String> times = DateUtils.splitDuration(duration);
        if (times != null && times.size() > 2) {
            contentBinding.countdownBox.hourText.setText(times.get(0));
            contentBinding.countdownBox.minuteText.setText(times.get(1));
            contentBinding.countdownBox.secondText.setText(times.get(2));
        }
    }

    private void resetCountdownText() {
        contentBinding.countdownBox.hourText.setText("00");
        contentBinding.countdownBox.minuteText.setText("00");
        contentBinding.countdownBox.secondText.setText("00");
    }

    @Override
    public void sendRefreshEvent() {
        // Event 54 tells other subscribers to refresh.
        RxBus.getInstance().post(54, new Object());
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void openBuyPage() {
        // A null or empty buy link makes this a no-op.
        if (!TextUtils.isEmpty(buyUrl)) {
            YouZanWebViewActivity.start(this, buyUrl, secondLogBean);
        }
    }

    @Override
    public void onContentShow() {
        showContent();
    }


    @Override
    public void bindSubscription(rx.Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * The extra keys here must match those read in readIntentExtras.
     */
    public static void start(Context context, long taskId, long projectId, long userProjectId, String tagName, String buyUrl, String buyPrice, AliyunLogBean logBean) {
        Intent intent = new Intent(context, CommentBoxActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("taskId", taskId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("userProjectId", userProjectId);
        intent.putExtra("tagName", tagName);
        intent.putExtra("buyUrl", buyUrl);
        intent.putExtra("buyPrice", buyPrice);
        context.startActivity(intent);
    }
}
