/*
 * Inflates an untitled data-binding layout, optionally replaces its message, and exposes the
 * binding so the caller can wire the retry control.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.DialogOcrErrorBinding;

/**
 * 配料表没识别出成分时的提示框，重试键由页面设置
 */
public class ErrorDialog extends Dialog {

    private final DialogOcrErrorBinding binding;

    public ErrorDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_ocr_error, null, false);
        // A null or empty msg leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) {
            binding.messageText.setText(msg);
        }
        setContentView(binding.getRoot());
    }

    /**
     * This is the same binding that backs the content view, so changes made through it appear in
     * the open dialog.
     */
    public DialogOcrErrorBinding getBinding() {
        return binding;
    }
}
