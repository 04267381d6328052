/*
 * The adapter calls onItemClick, which passes the item down a chain that ends at onTypeSelected.
 * Overriding any method in the chain stops forwarding to the methods after it unless the override
 * calls super.
 */
package cn.zaldemex.app.utils;

/**
 * 条目点击：适配器调用 onItemClick(条目)；调用方重写其中之一或同义的 onTestBlockClick / onSelected / onTypeSelected
 */
public abstract class ItemClickListener<T> {

    public void onItemClick(T item) {
        onTestBlockClick(item);
    }

    public void onTestBlockClick(T item) {
        onSelected(item);
    }

    public void onSelected(T item) {
        onTypeSelected(item);
    }

    public void onTypeSelected(T item) {
    }
}
