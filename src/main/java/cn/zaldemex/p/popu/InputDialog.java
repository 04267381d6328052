/*
 * Shows a dialog with a title, a hinted text field, and cancel and confirm buttons, and passes the
 * trimmed text to the listener. Confirm rejects empty input with a toast and leaves the dialog
 * open. Otherwise it dismisses first and then calls onInputConfirmed. If a listener is present
 * when show runs, a 200 ms timer on the main thread focuses the field and asks the input method to
 * show the keyboard. The listener receives the timer's Subscription and holds it from then on.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入一个自定义标签的对话框（皮肤需求、常用品牌）。空输入不接受。
 */
public class InputDialog {

    /**
     * The listener is read twice: once when show schedules the keyboard timer, and again at the
     * moment confirm is tapped.
     */
    private InputListener listener;

    public interface InputListener {
        void onInputConfirmed(String input);

        /**
         * 弹出键盘的延时任务
         */
        void onSubscribe(rx.Subscription subscription);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String title, String hint) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_input_title)).setText(title);
        final EditText editText = view.findViewById(R.id.et_input);
        editText.setHint(hint);
        view.findViewById(R.id.tv_input_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_input_confirm).setOnClickListener(v -> {
            // Trimming turns "  abc " into "abc", and input made only of spaces into "", which is
            // then rejected.
            String input = editText.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShortToast("请输入内容");
                return;
            }
            // The dialog is dismissed before the callback, so the callback runs with the dialog
            // already closing.
            dialog.dismiss();
            if (listener != null) {
                listener.onInputConfirmed(input);
            }
        });
        dialog.show();
        // The timer is scheduled only if a listener is set before show. Without one, the keyboard
        // is not raised automatically.
        if (listener != null) {
            listener.onSubscribe(Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        editText.requestFocus();
                        // The input method service is looked up through the captured activity. A
                        // null manager skips the keyboard request, but the field still gets focus.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }));
        }
    }
}
