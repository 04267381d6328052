/*
 * Fills the shared apply layout with share-specific texts. The action button dismisses the dialog
 * and then calls the listener's load. The close button only dismisses.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 福利申请前的提示：分享后即可完成申请，点“去分享”交给 ApplyPopupListener
 */
public class ApplyPopup extends Dialog {

    public interface ApplyPopupListener {
        void load();
    }

    private ApplyPopupListener listener;

    public ApplyPopup(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_apply);
        ((TextView) findViewById(R.id.tv_title)).setText("分享后申请");
        ((TextView) findViewById(R.id.tv_message)).setText("分享本次福利后即可完成申请");
        TextView ok = findViewById(R.id.tv_ok);
        ok.setText("去分享");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before load means whatever the listener opens is not left underneath
                // this dialog.
                dismiss();
                if (listener != null) {
                    listener.load();
                }
            }
        });
        // Close never calls the listener, so from the caller's side it looks like any other way of
        // leaving.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(ApplyPopupListener listener) {
        this.listener = listener;
    }
}
