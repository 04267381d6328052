/*
 * Shows the product-collection screen as a single static background image and makes no data
 * request. It therefore switches to the content state at once, then loads the drawable at 186 by
 * 331 dp, converted to pixels for the host activity's display.
 */
package cn.zaldemex.p.fragment.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ProductCollectBinding;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ImageUtils;

/**
 * 产品收藏主界面.
 */

public class ProductCollectFragment extends BaseLoadFragment<ProductCollectBinding> {

    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is set here, before onActivityCreated, so the dp conversions in initView
        // have a context to use.
        activity = (Activity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_collect;
    }

    @Override
    protected void setupTitle(LinearLayout bambooTitleContainer) {
        bambooTitleContainer.setVisibility(View.GONE);
    }

    public static ProductCollectFragment newInstance() {
        return new ProductCollectFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        initView();
    }

    private void initView() {
        ImageUtils.load(contentBinding.imageView, R.drawable.bg_my_collect_goods, ScreenUtils.dip2px(activity, 186), ScreenUtils.dip2px(activity, 331));
    }
}
