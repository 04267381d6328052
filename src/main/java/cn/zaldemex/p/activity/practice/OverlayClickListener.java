/*
 * Hides the guide layout when the user taps its empty area, the same result the close button
 * gives.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 对比详情页点引导层的空白处：收起引导
 */
public class OverlayClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public OverlayClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.guide_layout).setVisibility(View.GONE);
    }
}
