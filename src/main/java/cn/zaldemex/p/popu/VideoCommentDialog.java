/*
 * Sets up a bottom-aligned, full-width comment dialog with the given text prefilled and the submit
 * label chosen by update; it attaches no submit handler, so the page must add one through
 * getBinding.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.DialogVideoCommentBinding;

/**
 * 视频评论列表的写评论框：带上次的评论内容，提交键由页面设置
 */
public class VideoCommentDialog extends Dialog {

    private final DialogVideoCommentBinding binding;

    public VideoCommentDialog(Activity activity, String content, boolean update) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_video_comment, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.commentInput.setText(content);
        // update true shows the update label, false the publish label.
        binding.submitButton.setText(update ? "更新" : "发表");
    }

    /**
     * Gives the page access to the input and the submit button.
     */
    public DialogVideoCommentBinding getBinding() {
        return binding;
    }
}
