/*
 * Makes the guide layout on the compare detail page visible again on each click, undoing the close
 * and overlay listeners that hide it.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 对比详情页的“使用引导”按钮：再次显示引导层
 */
public class GuideClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public GuideClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);
    }
}
