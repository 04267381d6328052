/*
 * Switches the product info header to the packaging ingredient list, which is ingredient mode 1.
 */
package cn.zaldemex.p.activity.home;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 产品信息页的“原包装成分”标签：切到原包装成分表（模式 1）
 */
public class IngredientTabClickListener implements View.OnClickListener {
    private final ProductInfoActivity activity;

    public IngredientTabClickListener(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already active returns at once and skips a redundant refresh.
        if (activity.ingredientMode == 1) {
            return;
        }
        activity.ingredientMode = 1;
        // The color and indicator changes mark this tab active and the standard tab inactive.
        activity.headBinding.tvPackaging.setTextColor(activity.getResources().getColor(R.color.practice_no_foucs_text));
        activity.headBinding.packagingIndicator.setVisibility(View.VISIBLE);
        activity.headBinding.tvStandard.setTextColor(activity.getResources().getColor(R.color.color_select_skin_tip));
        activity.headBinding.standardIndicator.setVisibility(View.GONE);
        // The adapter's list is swapped to the packaging ingredients and fully redrawn, then the
        // footer states the source.
        activity.ingredientAdapter.setIngredients(activity.simplePackagingIngredients);
        activity.ingredientAdapter.notifyDataSetChanged();
        activity.footBinding.tvSource.setText("*本产品成分来源于产品标签信息");
    }
}
