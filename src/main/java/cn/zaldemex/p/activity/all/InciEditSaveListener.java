/*
 * Reads the edited ingredient text, rejects it when empty and otherwise submits it for correction.
 */
package cn.zaldemex.p.activity.all;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;

/**
 * 保存编辑的成分：文字不能为空，交给识别接口，识别出成分后回到识别结果页
 */
public class InciEditSaveListener implements View.OnClickListener {

    private final OCRInciEditActivity activity;

    public InciEditSaveListener(OCRInciEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = ((EditText) activity.findViewById(R.id.edit)).getText().toString().trim();
        // Text made only of spaces is trimmed to empty and rejected with a toast.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast("请输入成分");
            return;
        }
        // content is stored before the request, so the retry dialog resends the same text.
        activity.content = text;
        activity.presenter.loadCorrection(text, true);
    }
}
