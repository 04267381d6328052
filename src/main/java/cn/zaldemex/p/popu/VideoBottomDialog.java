/*
 * Reads comment state straight from VideoPlayerActivity's fields. It uses them to prefill the
 * bottom-aligned, full-width input and, on each send, to choose between updating a comment and
 * adding one. An empty or whitespace-only input shows a toast and sends nothing, and the dialog
 * does not close itself after sending.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.video.VideoPlayerActivity;
import cn.zaldemex.p.databinding.DialogVideoBottomBinding;

/**
 * 视频页底部的写评论框：已评论过时改为更新评论；发送交给视频详情的 presenter
 */
public class VideoBottomDialog extends Dialog {

    private final DialogVideoBottomBinding binding;

    public VideoBottomDialog(final VideoPlayerActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_video_bottom, null, false);
        setContentView(binding.getRoot());
        // getWindow can return null, in which case the sizing is skipped.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (activity.isComment) {
            binding.commentInput.setText(activity.commentContent);
            binding.sendButton.setText("更新");
        }
        binding.sendButton.setOnClickListener(v -> {
            // Trimmed, so an input of only spaces counts as empty.
            String content = binding.commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast("请填写评论");
            } else if (activity.isComment && !TextUtils.isEmpty(activity.commentId)) {
                // An update needs both isComment and a non-empty commentId; if isComment is true
                // but there is no commentId, the text is added as a new comment on the video id.
                activity.commentPresenter.updateComment(activity.commentId, content);
            } else {
                activity.commentPresenter.addComment(String.valueOf(activity.id), content);
            }
        });
    }

    public DialogVideoBottomBinding getBinding() {
        return binding;
    }
}
