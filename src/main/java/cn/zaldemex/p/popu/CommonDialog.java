/*
 * Wraps any caller-built view in an untitled dialog that closes when the user taps outside it.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 只放一个自定义内容的对话框，点外面关闭；内容可在 show 之后再设。
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setCustomView(View view) {
        // A view can have only one parent, so it is detached first; otherwise setContentView would
        // throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
    }
}
