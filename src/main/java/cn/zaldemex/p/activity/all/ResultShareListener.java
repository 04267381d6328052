/*
 * Opens a share popup for the analysis result.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.SharePopup;

/**
 * 分享解析结果：按解析出的成分打开分享面板
 */
public class ResultShareListener implements View.OnClickListener {

    private final OCRIngreResultActivity activity;

    public ResultShareListener(OCRIngreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharePopup popup = new SharePopup(activity, 0);
        // The share link is the API base URL followed by the h5 path, with the ingredient ids as
        // the ids query value. The goods name is used as the description.
        popup.setShareData(ApiConfig.getBaseUrl() + "h5/ocr_ingredient?ids=" + activity.ingredientIds,
                "成分解析结果", activity.goodsName, "", 0);
        popup.show();
    }
}
