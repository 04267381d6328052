/*
 * Shows a full-width popup at the bottom of the anchor's window, with a price field. A
 * non-negative price given to show is prefilled with two decimals. Confirm parses the trimmed
 * text. An empty, non-numeric or negative value shows a toast and keeps the popup open. Any other
 * value dismisses the popup and then goes to onPriceConfirmed.
 */
package cn.zaldemex.p.popu;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.Locale;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import rx.Subscription;

/**
 * 底部输入购买价格：确定时把不小于 0 的价格交给回调，空白或不是数字时提示并保持打开。
 */
public class PricePopup {
    private PriceCallback callback;

    public interface PriceCallback {
        void onPriceConfirmed(Float price);

        void onError(Subscription subscription);
    }

    public void setCallback(PriceCallback callback) {
        this.callback = callback;
    }

    public void show(View anchor, Float price) {
        View root = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_price, null);
        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final EditText priceEdit = root.findViewById(R.id.et_price);
        // A null or negative price leaves the field empty.
        if (price != null && price >= 0) {
            // Locale.US keeps "." as the decimal separator so Float.valueOf can read it back. For
            // example, 12.5 is shown as "12.50".
            priceEdit.setText(String.format(Locale.US, "%.2f", price));
        }
        root.findViewById(R.id.tv_price_confirm).setOnClickListener(v -> {
            String text = priceEdit.getText().toString().trim();
            Float value = null;
            try {
                // An empty string maps to null directly. Unparsable text throws, is caught, and
                // also leaves null.
                value = TextUtils.isEmpty(text) ? null : Float.valueOf(text);
            } catch (NumberFormatException ignored) {
            }
            // Zero is accepted, and only values below 0 are rejected.
            if (value == null || value < 0) {
                ToastUtils.showShortToast("请输入正确的价格");
                return;
            }
            window.dismiss();
            if (callback != null) {
                callback.onPriceConfirmed(value);
            }
        });
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
