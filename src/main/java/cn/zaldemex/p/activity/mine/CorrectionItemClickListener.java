/*
 * Turns a tapped correction reason into a correction type on the product bean and opens the
 * correction page with that bean.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

import cn.zaldemex.p.bean.newbean.ProductCorrectionBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 选一个纠错原因：按原因定纠错类型（价格 2、图片 3、成分表 4、其他 9），进入产品纠错
 */
public class CorrectionItemClickListener implements ByRecyclerView.OnItemClickListener {

    /**
     * Indexed by list position: position 0 gives 2, 1 gives 3, 2 gives 4 and 3 gives 9, so the
     * reason list must keep this order.
     */
    private static final int[] TYPES = {2, 3, 4, 9};
    private final ProductCorrectionIndexActivity activity;
    private final ProductCorrectionBean productBean;

    public CorrectionItemClickListener(ProductCorrectionIndexActivity activity, ProductCorrectionBean productBean) {
        this.activity = activity;
        this.productBean = productBean;
    }

    @Override
    public void onClick(View view, int position) {
        // Taps are ignored when there is no product bean or the position is outside the four
        // entries.
        if (productBean == null || position < 0 || position >= TYPES.length) {
            return;
        }
        productBean.setType(TYPES[position]);
        CorrectionActivity.start(activity, productBean, null);
    }
}
