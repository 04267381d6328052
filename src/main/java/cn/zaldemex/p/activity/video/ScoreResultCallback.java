/*
 * Callback for a reward request. On success it hides loading, dismisses the reward dialog and
 * names the points sent. On failure it hides loading and shows the server message, or a fixed text
 * when that message is empty.
 */
package cn.zaldemex.p.activity.video;

import android.text.TextUtils;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.popu.RewardDialog;
import rx.Subscription;

/**
 * 打赏的结果：成功时关掉打赏框，失败时提示原因
 */
public class ScoreResultCallback extends DataCallback<Integer> {

    private final VideoPlayerActivity activity;
    private final RewardDialog dialog;
    private final int catid;
    /**
     * Used only in the success toast; a score of 10 gives a message that names 10 points.
     */
    private final int score;

    public ScoreResultCallback(VideoPlayerActivity activity, RewardDialog dialog, int catid, int score) {
        this.activity = activity;
        this.dialog = dialog;
        this.catid = catid;
        this.score = score;
    }

    @Override
    public void trackSubscription(Subscription subscription) {
        // Registers the request's subscription with the activity through bindSubscription.
        activity.bindSubscription(subscription);
    }

    @Override
    public void onSuccess(Integer left) {
        activity.hideLoading();
        dialog.dismiss();
        ToastUtils.showShortToast("打赏成功，" + score + "积分已送给作者");
    }

    @Override
    public void onFailure(String msg) {
        activity.hideLoading();
        ToastUtils.showShortToast(TextUtils.isEmpty(msg) ? "打赏失败" : msg);
    }
}
