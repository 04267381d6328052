/*
 * Sends the text in the comparison page's reply box through the activity's model, either as a new
 * discussion entry or as a reply to replyTargetId when the activity holds one. The listener reads
 * and writes the activity's fields directly: sid and replyTargetId go out with the request, and
 * success resets replyTargetId.
 */
package cn.zaldemex.p.activity.practice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.CompareCommentSendBean;
import cn.zaldemex.p.helper.CompareCommentHelper;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

/**
 * 对比详情页底部的“发送”：把输入框的讨论（或对 replyTargetId 的回复）发到这组对比下，
 * 成功后清空输入并发 65 号事件让“讨论”页重新加载
 */
public class PracticeClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public PracticeClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A logged-out user stops here, before the input is read or any request starts.
        if (!UserUtils.checkLogin(activity)) {
            return;
        }
        final EditText input = activity.findViewById(R.id.reply_input);
        String content = input.getText().toString().trim();
        // Trimming first means input of only spaces counts as empty and gets a toast, with no
        // request sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入讨论内容");
            return;
        }
        // Both callbacks switch loading off again, so each request ends with the indicator hidden.
        activity.setLoading(true);
        activity.model.sendComment(activity.sid, activity.replyTargetId, content, new CompareCommentHelper.SendCommentListener() {
            @Override
            public void onSuccess(CompareCommentSendBean bean) {
                activity.setLoading(false);
                input.setText("");
                input.setHint("说说你的看法");
                // Clearing the target together with restoring the default hint puts the box back
                // in top-level mode; without it the next send would still go out as a reply.
                activity.replyTargetId = null;
                KeyboardUtils.hideSoftInput(activity);
                ToastUtils.showShortToast("发布成功");
                // Event 65 carries an empty message, so subscribers learn only that a send
                // succeeded.
                RxBus.getDefault().post(65, new RxBusBaseMessage());
            }

            @Override
            public void onFailure() {
                activity.setLoading(false);
                ToastUtils.showShortToast("发布失败，请稍后再试");
            }
        });
    }
}
