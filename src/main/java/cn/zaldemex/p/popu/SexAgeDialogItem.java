/*
 * Inflates a confirm dialog whose text shows the sex and date passed to setData. Cancel only
 * closes the dialog. Confirm closes it and then calls the listener. setData only sets text, so it
 * can be called before or after show.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 肤测提交性别和出生日期前的确认框：显示所选内容，确认后回调
 */
public class SexAgeDialogItem extends Dialog {

    private final TextView tvContent;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void confirm();
    }

    public SexAgeDialogItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_age_item, null);
        setContentView(view);
        tvContent = view.findViewById(R.id.tv_sex_age_content);
        view.findViewById(R.id.tv_sex_age_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sex_age_confirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.confirm();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * @param sex 1 男 2 女
     */
    public void setData(int sex, String year, String month, String day) {
        // Any sex value other than 1 shows "女". The date parts are joined with no separator, so 1,
        // "1990", "05", "12" gives "男  19900512".
        tvContent.setText((sex == 1 ? "男" : "女") + "  " + year + month + day);
    }
}
