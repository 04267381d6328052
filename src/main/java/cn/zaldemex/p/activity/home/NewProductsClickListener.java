/*
 * Closes the new-products page when its back control is clicked, by finishing the activity this
 * listener was built with.
 */
package cn.zaldemex.p.activity.home;

import android.view.View;

/**
 * 新品首发榜的返回键：关闭页面
 */
public class NewProductsClickListener implements View.OnClickListener {
    private final NewProductsActivity activity;

    public NewProductsClickListener(NewProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
