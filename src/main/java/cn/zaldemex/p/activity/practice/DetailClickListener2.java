/*
 * Opens product detail for the right product, index 1, of the activity's compare result; clicks do
 * nothing while the result is null.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

/**
 * 对比详情页头部右边的产品：进入产品详情
 */
public class DetailClickListener2 implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public DetailClickListener2(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getResult() != null) {
            activity.openProductDetail(activity.getResult(), 1, false);
        }
    }
}
