/*
 * Closes the ingredient editor without reading or saving the edited text.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.view.View;

/**
 * 编辑成分页的返回键：不保存，关闭页面
 */
public class InciEditBackListener implements View.OnClickListener {

    private final Activity activity;

    public InciEditBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
