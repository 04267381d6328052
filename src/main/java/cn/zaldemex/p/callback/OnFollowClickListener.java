package cn.zaldemex.p.callback;

/**
 * 列表里“关注”按钮或条目的点击：回调条目和位置
 */
public interface OnFollowClickListener<T> {
    void onItemClick(T item, int position);
}
