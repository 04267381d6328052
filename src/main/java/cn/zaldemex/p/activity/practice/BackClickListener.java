/*
 * Finishes the compare detail activity when its title-bar back button is clicked.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

/**
 * 对比详情页标题栏返回
 */
public class BackClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public BackClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
