/*
 * Titleless dialog with a transparent window background and three text fields. The caller fills
 * them through the three setters at any time after construction. The close button dismisses the
 * dialog.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 积分规则弹窗：标题、正文、底部说明，点按钮关闭。
 */
public class SignRuleDialog extends Dialog {
    private final TextView headerText;
    private final TextView bodyText;
    private final TextView bottomText;

    public SignRuleDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_rule);
        // getWindow can return null, so it is checked first. The transparent window background
        // leaves the layout's own background to set the look.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        headerText = findViewById(R.id.tv_header);
        bodyText = findViewById(R.id.tv_body);
        bottomText = findViewById(R.id.tv_bottom);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    public void setHeader(String header) {
        headerText.setText(header);
    }

    public void setBody(String body) {
        bodyText.setText(body);
    }

    public void setBottom(String bottom) {
        bottomText.setText(bottom);
    }
}
