/*
 * A cancelable, untitled dialog that offers two actions and a cancel button, and passes the choice
 * to an EditTipListener set by the host.
 */
package cn.zaldemex.p.popu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;

public class EditTipFragmentDialog extends BaseDialogFragment {

    public final static String FRAGMENT_TAG = "EditTipFragmentDialog";

    public static EditTipFragmentDialog newInstance() {
        return new EditTipFragmentDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popu_tip_load_last, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {

            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        TextView tv_load = (TextView) view.findViewById(R.id.tv_load);
        TextView tv_new = (TextView) view.findViewById(R.id.tv_new);
        TextView tv_cancer = (TextView) view.findViewById(R.id.tv_cancer);

        // Both action buttons call the listener before dismissing. With no listener set, a tap
        // does nothing and the dialog stays open.
        tv_load.setOnClickListener(v -> {
            if (listener != null) {
                listener.load();
                dismiss();
            }
        });

        tv_new.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNewClick();
                dismiss();
            }
        });

        // Cancel closes the dialog without notifying the listener.
        tv_cancer.setOnClickListener(v -> dismiss());

        return view;
    }

    private EditTipListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener here drops the reference to the host once the fragment is
        // destroyed, so any later click reaches no listener.
        listener = null;
    }

    public void setListener(EditTipListener listener) {
        this.listener = listener;
    }

    public interface EditTipListener {
        void load();

        void onNewClick();
    }

}
