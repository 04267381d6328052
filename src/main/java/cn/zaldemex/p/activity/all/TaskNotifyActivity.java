/*
 * Shows an invitation page for the task id given in the intent. For a user who is not logged in,
 * the presenter loads the open task and calls showOpenTask, which fills one of two layouts
 * depending on whether the task carries an image. Buttons lead to quick registration or the main
 * screen, each finishing this page, and the presenter can also close it through closePage.
 */
package cn.zaldemex.p.activity.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.TaskNotifyBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.QuickRegisterActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.contract.view.TaskNotifyView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.OpenTaskBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.presenter.TaskNotifyPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscription;

/**
 * 任务通知界面
 */
public class TaskNotifyActivity extends BaseLoadActivity<TaskNotifyBinding> implements TaskNotifyView {

    /**
     * -1 when the intent carries no task id.
     */
    private int taskId;
    private TaskNotifyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_notify);
        showContent();
        // The presenter is created before initData, which uses it, and readIntentExtras runs
        // before it so the task id is set.
        presenter = new TaskNotifyPresenter(this);
        readIntentExtras();
        initView();
        initData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Uses the same key that start() writes.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            taskId = getIntent().getIntExtra("taskId", -1);
        }
    }

    private void initView() {
        contentBinding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转注册界面
                QuickRegisterActivity.start(TaskNotifyActivity.this, 1,secondLogBean);
                // Finishing after starting registration keeps this page out of the back stack.
                finish();

            }
        });

        contentBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentBinding.btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(TaskNotifyActivity.this,secondLogBean);
                // Posts event id 3 with value 2 on the shared bus before leaving.
                RxBus.getInstance().post(3,2);
                finish();
            }
        });
    }

    private void initData() {
        // Logged-in users trigger no load, so showOpenTask is never called for them.
        if (!UserUtils.isLogin()){
            presenter.loadOpenTask(taskId);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout btnBack) {
        super.setupBackButton(btnBack);
        btnBack.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribe(Subscription subscription) {

    }

    @Override
    public void showOpenTask(OpenTaskBean openTaskBean) {

        // Swaps the loading and error views for the content once data arrives.
        contentBinding.loadingLayout.setVisibility(View.GONE);
        contentBinding.errorLayout.setVisibility(View.GONE);
        contentBinding.contentLayout.setVisibility(View.VISIBLE);

        UserInfo currentUserMap = openTaskBean.getCurrentUserMap();
        // An empty task image selects the project layout with the inviter's details; otherwise the
        // task image is shown with the time-limit message.
        if (TextUtils.isEmpty(openTaskBean.getImageSrc())) {
            contentBinding.projectLayout.setVisibility(View.VISIBLE);
            //设置图片到ImageView
            ImageLoader.loadImageWithType(contentBinding.ivProject,openTaskBean.getProjectImgSrc(), 4);

            if (currentUserMap != null) {
                contentBinding.tvNickname.setText(currentUserMap.getNickname());

                // The avatar URL always gets IMAGE_STYLE_SUFFIX appended.
                ImageLoader.displayImage(contentBinding.ivAvatar, currentUserMap.getHeadimgurl()
                        + AppConstants.IMAGE_STYLE_SUFFIX);

                contentBinding.tvTitle.setText(currentUserMap.getNickname() +  "的专属小紫盒套装");
                //设置文字
                SpannableStringBuilder textString = StringUtils.highlightText("您的好友" + currentUserMap.getNickname() + "邀请您参与领取专属小紫盒",currentUserMap.getNickname());
                contentBinding.tvInviteText.setText(textString);


                contentBinding.tvInviteHint.setText("拜托你啦，我离专属套盒就差一步了~");

            }

        } else {
            contentBinding.ivTaskImage.setVisibility(View.VISIBLE);
            //设置图片到ImageView
            ImageLoader.loadImageWithType(contentBinding.ivTaskImage, openTaskBean.getImageSrc(),2);
            if (currentUserMap != null) {
                contentBinding.tvInviteText.setText("抱歉，您已经超过了任务时限");
                //这里设置用户昵称
                SpannableStringBuilder textString = StringUtils.highlightText("但您的好友" + currentUserMap.getNickname() + "还是在邀请您来注册~", currentUserMap.getNickname());
                contentBinding.tvInviteHint.setText(textString);
            }
        }
    }

    @Override
    public void closePage() {

        finish();
    }
    /**
     * Writes the extras under the keys that readIntentExtras reads.
     */
    public static void start(Context context, int taskId,AliyunLogBean secondLogBean) {
        Intent intent = new Intent(context, TaskNotifyActivity.class);
        intent.putExtra("AliyunLogBean",secondLogBean);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }
}
