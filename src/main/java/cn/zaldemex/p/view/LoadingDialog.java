/*
 * A dialog with no title that shows the loading layout over a transparent window background; the
 * only way to build one is create.
 */
package cn.zaldemex.p.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.zaldemex.p.R;

/**
 * 页面请求时的加载中弹窗
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading_view);
        // Taps outside don't close it; the back key still can, because cancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
