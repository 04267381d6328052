/*
 * Shows an untitled dialog with a transparent window background and a promoter's name. Confirm
 * only dismisses. The name view is looked up in the constructor, so setPromoterName works both
 * before and after show.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 助力任务完成后提示推荐人的弹窗
 */
public class PromoterPopup extends Dialog {

    private TextView promoterNameView;

    public PromoterPopup(Activity activity) {
        super(activity);
        // Has to run before setContentView: Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popu_promoter);
        if (getWindow() != null) {
            // Replaces the default window background so that only the layout's own shapes are
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        promoterNameView = findViewById(R.id.tv_promoter_name);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public void setPromoterName(String promoterName) {
        promoterNameView.setText(promoterName);
    }
}
