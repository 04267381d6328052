/*
 * Builds and shows a one-off dialog listing filing details, one TextView per field. Each field
 * that is null or empty is hidden so no bare label is shown.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 备案信息弹窗：备案号、生产国、生产企业（中英文）。没有的一项不显示。
 */
public class ApprovalPopup {

    public static void show(Activity activity, String approval, String country, String company, String companyEnglish) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_approval);
        setLine(dialog, R.id.tv_approval, "备案号：", approval);
        setLine(dialog, R.id.tv_country, "生产国：", country);
        setLine(dialog, R.id.tv_company, "生产企业：", company);
        // The empty label shows the English company name as its raw value with no prefix.
        setLine(dialog, R.id.tv_company_english, "", companyEnglish);
        dialog.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static void setLine(Dialog dialog, int id, String label, String value) {
        TextView text = (TextView) dialog.findViewById(id);
        // TextUtils.isEmpty treats null and "" alike. A null country hides tv_country, while
        // "Japan" shows as the label followed by "Japan".
        if (TextUtils.isEmpty(value)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(label + value);
        }
    }
}
