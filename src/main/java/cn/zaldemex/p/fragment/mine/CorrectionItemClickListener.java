/*
 * Opens product detail for a tapped correction row, reading the item from the fragment's adapter.
 */
package cn.zaldemex.p.fragment.mine;

import android.view.View;

import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.CorrectionItemBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 点一条补录：产品的补录进入该产品详情
 */
public class CorrectionItemClickListener implements ByRecyclerView.OnItemClickListener {

    private final MyCorrectionProductFragment fragment;

    public CorrectionItemClickListener(MyCorrectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int position) {
        CorrectionItemBean item = fragment.adapter.getItem(position);
        // Only entity type 1 opens a page; any other type, or a null item, leaves the tap without
        // effect.
        if (item != null && item.getEntityType() == 1) {
            // The mid and the entity id turned into a string identify the product; the last
            // argument is null.
            ProductDetailActivity.start(view.getContext(), item.getMid(), String.valueOf(item.getEntityId()), null);
        }
    }
}
