/*
 * Product click hook for adapters: onGoodsClick forwards its four arguments unchanged to onClick,
 * which does nothing unless a subclass overrides it.
 */
package cn.zaldemex.app.utils;

/**
 * 产品点击：适配器调用 onGoodsClick(id, mid, 位置, 点击类型)
 */
public abstract class GoodsClickListener {

    public void onGoodsClick(String id, String mid, int position, String type) {
        onClick(id, mid, position, type);
    }

    public void onClick(String id, String mid, int position, String type) {
    }
}
