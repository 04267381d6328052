/*
 * Single-choice dropdown built on CategoryPopup2. It passes no listener to the parent and instead
 * forwards the picked position to a ShopSelectListener through the onPicked override.
 */
package cn.zaldemex.p.popu;

import android.content.Context;

/**
 * 商城的下拉单选列表，用法同 {@link CategoryPopup2}。
 */
public class ShopPopup extends CategoryPopup2 {

    public interface ShopSelectListener {
        void onShopSelected(int position);
    }

    private final ShopSelectListener shopListener;

    public ShopPopup(Context context, ShopSelectListener listener, String[] names) {
        super(context, null, names);
        this.shopListener = listener;
    }

    @Override
    protected void onPicked(int position) {
        // With a null listener, picks are ignored.
        if (shopListener != null) {
            shopListener.onShopSelected(position);
        }
    }
}
