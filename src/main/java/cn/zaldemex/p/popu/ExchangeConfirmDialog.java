/*
 * Presents an untitled confirmation dialog with a transparent window background. The exchange
 * button closes it and calls the listener; cancel only closes it. setButtonText can relabel the
 * exchange button at any time.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 积分兑换确认弹窗：点兑换按钮关闭弹窗并通知监听者。
 */
public class ExchangeConfirmDialog extends Dialog {
    private final TextView exchangeButton;
    private ExchangeListener listener;

    public interface ExchangeListener {
        void onExchange();
    }

    public ExchangeConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exchange_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        exchangeButton = findViewById(R.id.tv_exchange);
        // Dismisses before notifying, and dismisses even when no listener is set.
        exchangeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onExchange();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Changes only the label; the click behavior stays the same.
     */
    public void setButtonText(String text) {
        exchangeButton.setText(text);
    }

    public void setOnExchangeListener(ExchangeListener listener) {
        this.listener = listener;
    }
}
