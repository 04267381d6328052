/*
 * Reuses the same apply layout as the share prompt with success texts. Its action button closes
 * the dialog and then asks the listener to load the reason editor step, and its close button only
 * closes.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 福利申请成功的提示，点“写申请理由”交给 ApplySuccessListener
 */
public class ApplySuccessDialog extends Dialog {

    public interface ApplySuccessListener {
        void load();
    }

    private ApplySuccessListener listener;

    public ApplySuccessDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_apply);
        ((TextView) findViewById(R.id.tv_title)).setText("申请成功");
        ((TextView) findViewById(R.id.tv_message)).setText("写下申请理由，更容易被选中哦");
        TextView ok = findViewById(R.id.tv_ok);
        ok.setText("写申请理由");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is gone before load runs, so a screen or dialog opened by the
                // listener appears on its own.
                dismiss();
                if (listener != null) {
                    listener.load();
                }
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so closing skips the reason step without telling the caller.
                dismiss();
            }
        });
    }

    public void setListener(ApplySuccessListener listener) {
        this.listener = listener;
    }
}
