/*
 * Hides the guide layout on the compare detail page when its close button is clicked; GONE also
 * removes the space it took.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 对比详情页引导层的“关闭”：收起引导
 */
public class CancelClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public CancelClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.guide_layout).setVisibility(View.GONE);
    }
}
