/*
 * Shows a success popup after an application, with a button to go on and write information plus
 * close and cancel buttons. Only the write-info button notifies the caller, through
 * OnApplyListener.load, and then dismisses; the other two buttons only dismiss.
 */
package cn.zaldemex.p.popu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;

/**
 * 到手用品申请成功
 */

public class WelfareApplySuccessDialog extends BaseDialogFragment {
    public static final String TAG = "WelfareApplySuccessDialog";
    private OnApplyListener listener;

    public static WelfareApplySuccessDialog newInstance() {
        return new WelfareApplySuccessDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popu_apply_welfare_success, container, false);
        // Touching outside does not close the popup, so the user leaves through one of the three
        // buttons.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
        }
        TextView writeInfoView = v.findViewById(R.id.tv_write_info);
        TextView cancelView = v.findViewById(R.id.tv_cancel);
        ImageView closeView = v.findViewById(R.id.iv_close);
        // load runs before dismiss; when no listener is set, the click only dismisses.
        writeInfoView.setOnClickListener((view -> {
            if (listener != null) {
                listener.load();
            }
            dismiss();
        }));
        closeView.setOnClickListener((view -> dismiss()));
        cancelView.setOnClickListener((view -> dismiss()));
        return v;

    }

    /**
     * The listener is a plain field and is not saved, so a recreated fragment has none until it is
     * set again.
     */
    public void setOnApplyListener(OnApplyListener listener) {
        this.listener = listener;
    }

    public interface OnApplyListener {
        void load();
    }
}
