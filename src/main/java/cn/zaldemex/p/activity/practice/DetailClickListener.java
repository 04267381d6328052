/*
 * Opens product detail for the left product, index 0, of the activity's compare result; clicks do
 * nothing while the result is null.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

/**
 * 对比详情页头部左边的产品：进入产品详情
 */
public class DetailClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public DetailClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getResult() != null) {
            activity.openProductDetail(activity.getResult(), 0, false);
        }
    }
}
