/*
 * Shows a two-step picker: the sex buttons only store a choice in the sex field and highlight it.
 * Each age option is built at runtime from AGES, and tapping one closes the dialog and reports
 * both values to the listener. Age taps made before any sex is chosen are ignored. The constructor
 * is private, so callers create the dialog through showDialog, which also shows it.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 还没有肤质资料时的引导：先选性别（1 男 2 女），再选年龄，交给 OnSkinTestListener
 */
public class SkinTestDialog extends Dialog {

    /**
     * Receives the sex code as position and the bare age string from AGES, such as "25" without
     * the suffix, as key.
     */
    public interface OnSkinTestListener {
        void onSelected(int position, String key);
    }

    private static final String[] AGES = {"18", "25", "30", "35", "40"};

    /**
     * Stays 0 until a sex button is tapped; the age handler treats 0 as no choice yet.
     */
    private int sex;

    private SkinTestDialog(Activity activity, final OnSkinTestListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_skin_test);
        findViewById(R.id.tv_sex_male).setOnClickListener(v -> chooseSex(1));
        findViewById(R.id.tv_sex_female).setOnClickListener(v -> chooseSex(2));
        LinearLayout ages = findViewById(R.id.ll_ages);
        for (final String age : AGES) {
            TextView option = new TextView(activity);
            option.setText(age + "岁");
            option.setPadding(30, 30, 30, 30);
            option.setOnClickListener(v -> {
                // 年龄在性别之后选
                if (sex == 0) {
                    return;
                }
                dismiss();
                listener.onSelected(sex, age);
            });
            ages.addView(option);
        }
    }

    private void chooseSex(int sex) {
        this.sex = sex;
        findViewById(R.id.tv_sex_male).setSelected(sex == 1);
        findViewById(R.id.tv_sex_female).setSelected(sex == 2);
    }

    public static SkinTestDialog showDialog(Activity activity, OnSkinTestListener listener) {
        SkinTestDialog dialog = new SkinTestDialog(activity, listener);
        dialog.show();
        return dialog;
    }
}
