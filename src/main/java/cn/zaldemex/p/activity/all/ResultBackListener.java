/*
 * Finishes the result screen after setting RESULT_DONE with a finish flag set to true.
 */
package cn.zaldemex.p.activity.all;

import android.content.Intent;
import android.view.View;

/**
 * 解析结果页的返回键：带 finish 结果关闭，识别结果页随之关闭
 */
public class ResultBackListener implements View.OnClickListener {

    private final OCRIngreResultActivity activity;

    public ResultBackListener(OCRIngreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish() for the caller to receive it.
        activity.setResult(OCRIngreResultActivity.RESULT_DONE, new Intent().putExtra("finish", true));
        activity.finish();
    }
}
