/*
 * Shows a fixed explanation of how levels rise, reusing a generic layout with its own title,
 * message and button text. "知道了" dismisses and then calls the listener, while the close button
 * only dismisses. The listener is read at click time, so it can be set after construction.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 等级说明：完成任务得经验，经验满了升一级；点“知道了”交给 LevelDialogListener
 */
public class LevelUpDialog extends Dialog {

    public interface LevelDialogListener {
        void onConfirm();
    }

    private LevelDialogListener listener;

    public LevelUpDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_apply);
        ((TextView) findViewById(R.id.tv_title)).setText("如何升级");
        ((TextView) findViewById(R.id.tv_message)).setText("完成任务获得经验值，经验值满后自动升到下一级，最高 LV8");
        TextView ok = findViewById(R.id.tv_ok);
        ok.setText("知道了");
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    public void setListener(LevelDialogListener listener) {
        this.listener = listener;
    }
}
