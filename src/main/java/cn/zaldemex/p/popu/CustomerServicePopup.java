/*
 * Shows an untitled dialog with a transparent window background, a phone row and a WeChat row.
 * setPhone and setWechat store each value, write its label, and show or hide its row. Tapping
 * either row closes the dialog and passes the row's type code and stored value to the listener.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 联系客服：点电话行交给监听者（0, 电话）去拨打，点微信行（1, 微信号）去复制；未设置的行不显示。
 */
public class CustomerServicePopup extends Dialog {
    private final TextView phoneText;
    private final TextView wechatText;
    private String phone;
    private String wechat;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int type, String content);
    }

    public CustomerServicePopup(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_service);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        phoneText = findViewById(R.id.tv_phone);
        wechatText = findViewById(R.id.tv_wechat);
        // These lambdas read the fields at click time, so the values set after construction are
        // the ones reported.
        phoneText.setOnClickListener(v -> click(0, phone));
        wechatText.setOnClickListener(v -> click(1, wechat));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void click(int type, String content) {
        // The dialog closes even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.onItemClick(type, content);
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
        phoneText.setText("客服电话：" + phone);
        // A hidden row cannot be tapped, so a null or empty value is never reported. The label is
        // still set first (for example "客服电话：null" for null) but stays hidden.
        phoneText.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
        wechatText.setText("客服微信：" + wechat + "（点击复制）");
        wechatText.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
