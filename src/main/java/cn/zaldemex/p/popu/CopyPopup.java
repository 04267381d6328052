/*
 * Shows a wrap-sized bubble whose whole content view is the click target. A tap calls the listener
 * but leaves the popup open. Being focusable, with a transparent background and outside-touchable
 * set, lets a tap elsewhere close it.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;

/**
 * 长按标题时出现的“复制”小气泡。点它调用 listener，复制和关闭由调用方完成。
 */
public class CopyPopup extends PopupWindow {

    public interface OnCopyListener {
        void onCopy();
    }

    private OnCopyListener listener;

    public CopyPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_copy, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onCopy();
            }
        });
    }

    /**
     * The listener can be replaced at any time; with none set, taps do nothing.
     */
    public void setOnCopyListener(OnCopyListener listener) {
        this.listener = listener;
    }
}
