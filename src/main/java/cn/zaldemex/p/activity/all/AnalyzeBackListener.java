/*
 * Closes the analyze screen when the back control is clicked, without setting a result before
 * finishing.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.view.View;

/**
 * 识别结果页的返回键：关闭页面
 */
public class AnalyzeBackListener implements View.OnClickListener {

    private final Activity activity;

    public AnalyzeBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
