/*
 * Shows a two-choice dialog. Each button closes it and then calls load or onDiscard on the
 * listener set by setListener; with no listener, either button only closes the dialog.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.zaldemex.p.R;

/**
 * 有未完成的心得草稿时询问：继续编辑草稿，或丢弃重新写
 */
public class DraftDialog extends Dialog {

    private DraftDialogListener listener;

    public interface DraftDialogListener {
        /**
         * 继续编辑草稿
         */
        void load();

        /**
         * 丢弃草稿
         */
        void onDiscard();
    }

    public DraftDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_draft, null);
        setContentView(view);
        view.findViewById(R.id.tv_draft_load).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.load();
            }
        });
        view.findViewById(R.id.tv_draft_discard).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDiscard();
            }
        });
    }

    /**
     * Read at click time, so it may be set after construction as long as that happens before a
     * button is tapped.
     */
    public void setListener(DraftDialogListener listener) {
        this.listener = listener;
    }
}
