/*
 * Shows an agreement dialog that back and outside taps cannot close. Each of its two buttons
 * reports agree or disagree to the listener and then closes the dialog.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 用户协议与隐私政策弹窗
 */
public class AgreementDialog extends Dialog {

    private AliyunLogBean logBean;
    private AgreementListener listener;

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }

    public AgreementDialog(Activity activity, AliyunLogBean logBean) {
        super(activity);
        this.logBean = logBean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        // 必须选择同意或不同意
        setCancelable(false);
        if (getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so the default window background no longer
            // shows behind the layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The callback fires before dismiss. With no listener set, either button only closes
            // the dialog and the choice is not reported anywhere.
            if (listener != null) listener.onAgree();
            dismiss();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (listener != null) listener.onDisagree();
            dismiss();
        });
    }

    public void setOnAgreementListener(AgreementListener listener) {
        this.listener = listener;
    }
}
