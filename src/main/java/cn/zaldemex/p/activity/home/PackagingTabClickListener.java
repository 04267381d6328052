/*
 * Switches the product info page's ingredient list to mode 2, the standard ingredient table, by
 * restyling both tab labels, swapping their indicators and loading the standard list into the
 * adapter.
 */
package cn.zaldemex.p.activity.home;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 产品信息页的“标准成分”标签：从原包装成分切到标准成分表（模式 2）
 */
public class PackagingTabClickListener implements View.OnClickListener {
    private final ProductInfoActivity activity;

    public PackagingTabClickListener(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking while already in mode 2 returns early, so the list is not reloaded.
        if (activity.ingredientMode == 2) {
            return;
        }
        activity.ingredientMode = 2;
        activity.headBinding.tvStandard.setTextColor(activity.getResources().getColor(R.color.practice_no_foucs_text));
        activity.headBinding.standardIndicator.setVisibility(View.VISIBLE);
        activity.headBinding.tvPackaging.setTextColor(activity.getResources().getColor(R.color.color_select_skin_tip));
        activity.headBinding.packagingIndicator.setVisibility(View.GONE);
        // The standard list replaces the adapter's data, and then every row is redrawn.
        activity.ingredientAdapter.setIngredients(activity.simpleStandardIngredients);
        activity.ingredientAdapter.notifyDataSetChanged();
        // The footer note changes with the list, so it names the source of the rows now shown.
        activity.footBinding.tvSource.setText("*本产品成分来源于产品备案信息");
    }
}
