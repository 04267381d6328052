/*
 * Shows a dialog whose layout is built in code: a white vertical stack of three centred options.
 * Reply and report first dismiss and then call the matching listener method. Cancel only
 * dismisses. The listener is read at click time, so it can be set after construction, and a null
 * listener just closes the dialog.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 点一条讨论弹出的选项：回复、举报（type 为讨论的来源）
 */
public class ReplyOptionsPopup extends Dialog {

    public interface ReplyOptionsListener {
        void onReply();

        void onReport();
    }

    private final String type;
    private ReplyOptionsListener listener;

    public ReplyOptionsPopup(Activity activity, String type) {
        super(activity);
        this.type = type;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.addView(option(activity, "回复", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onReply();
                }
            }
        }));
        layout.addView(option(activity, "举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report follows the same order as reply: dismiss first, then notify.
                dismiss();
                if (listener != null) {
                    listener.onReport();
                }
            }
        }));
        layout.addView(option(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
    }

    private TextView option(Activity activity, String text, View.OnClickListener click) {
        TextView view = new TextView(activity);
        // 14 dp converted to pixels by density. For example, density 3 gives 42 px of top and
        // bottom padding and 126 px on each side.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 3, padding, padding * 3, padding);
        view.setGravity(Gravity.CENTER);
        // Interpreted as 15 sp.
        view.setTextSize(15);
        view.setTextColor(0xFF333333);
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }

    public void setListener(ReplyOptionsListener listener) {
        this.listener = listener;
    }
}
