/*
 * Generic over the item type; position passes unchanged from onItemClick to onFollowClick, and
 * neither default does anything else.
 */
package cn.zaldemex.p.callback;

/**
 * 列表里“关注”按钮或条目的点击：回调条目和位置。
 * 有的页面给这一步起了别的名字：调用方调第一个名字，默认实现转给别名，页面实现其中一个
 */
public interface OnFollowClickListener<T> {
    default void onItemClick(T item, int position) {
        onFollowClick(item, position);
    }

    default void onFollowClick(T item, int position) {
    }
}
