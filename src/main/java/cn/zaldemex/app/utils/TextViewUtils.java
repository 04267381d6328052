/*
 * Null-tolerant text setter: a null view is ignored, and null text shows as empty.
 */
package cn.zaldemex.app.utils;

import android.widget.TextView;

/**
 * TextView 工具
 */
public class TextViewUtils {

    //null 显示为空
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
