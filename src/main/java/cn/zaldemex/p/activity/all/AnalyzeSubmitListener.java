/*
 * Builds a comma-separated id list from the recognized ingredient ids plus every selected
 * replacement, then opens the result screen with that list and the goods name.
 */
package cn.zaldemex.p.activity.all;

import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OCRInciReplacebean;

/**
 * 提交识别结果：识别出的成分加上选中替换的成分，打开解析结果页
 */
public class AnalyzeSubmitListener implements View.OnClickListener {

    private final OCRIngreAnalyzeActivity activity;

    public AnalyzeSubmitListener(OCRIngreAnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder ids = new StringBuilder(activity.ingredientIds == null ? "" : activity.ingredientIds);
        for (OCRInciReplacebean item : activity.mAdapter.getData()) {
            if (item.isSelect() && !TextUtils.isEmpty(item.getId())) {
                // A comma is added only when something comes before it. Recognized "3,7" plus
                // selected ids 9 and 12 gives "3,7,9,12", and no recognized ids with selected 9
                // gives "9".
                ids.append(ids.length() > 0 ? "," : "").append(item.getId());
            }
        }
        // When nothing is recognized or selected, the screen stays open and a toast asks the user
        // to edit.
        if (ids.length() == 0) {
            ToastUtils.showShortToast("未识别出成分，请编辑后再试");
            return;
        }
        OCRIngreResultActivity.launch(activity, ids.toString(), activity.goodsName, new AliyunLogBean());
    }
}
