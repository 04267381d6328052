/*
 * Dialog with a confirm button and a close icon. Confirm hands control to the listener without
 * dismissing, so a listener that wants the dialog gone must close it; with no listener, confirm
 * just closes. Close always dismisses and then calls onCancel.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.zaldemex.p.R;

/**
 * 盒子任务说明弹窗：“知道了”确认，关闭为取消
 */
public class BoxPopup extends Dialog {

    private Listener listener;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public BoxPopup(Context context) {
        super(context);
        // Inflated with a null parent, so the root element's layout params from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_box, null);
        setContentView(view);
        view.findViewById(R.id.tv_box_popup_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.iv_box_popup_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
