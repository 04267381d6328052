/*
 * onItemClick forwards the item and position to logItemClick, which does nothing unless a subclass
 * overrides it.
 */
package cn.zaldemex.app.utils;

/**
 * 列表条目点击：适配器调用 onItemClick(条目, 位置)
 */
public abstract class OnItemClickListener<T> {

    public void onItemClick(T item, int position) {
        logItemClick(item, position);
    }

    public void logItemClick(T item, int position) {
    }
}
