/*
 * Opens the ingredient editor seeded with the text the analyze screen currently holds, so the user
 * can correct the recognized text.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 编辑识别出的文字：打开编辑成分页，改好的文字回到 onActivityResult 重新识别
 */
public class AnalyzeEditListener implements View.OnClickListener {

    private final OCRIngreAnalyzeActivity activity;

    public AnalyzeEditListener(OCRIngreAnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each launch gets a new, empty log bean.
        OCRInciEditActivity.launch(activity, activity.content, new AliyunLogBean());
    }
}
