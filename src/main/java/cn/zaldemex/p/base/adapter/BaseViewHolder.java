/*
 * Receives one row from BaseRecyclerAdapter through bindItem. The call falls through bind,
 * bindData and setData until it reaches one a subclass has overridden, and the empty setData
 * leaves the views untouched.
 */
package cn.zaldemex.p.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseRecyclerAdapter 的 ViewHolder：每个位置绑定时收到该位置的数据
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定该位置的数据；有的 Holder 把这一步叫 bind、bindData 或 setData，默认实现依次转给它们
     */
    public void bindItem(T data, int position) {
        bind(data, position);
    }

    public void bind(T data, int position) {
        bindData(data, position);
    }

    public void bindData(T data, int position) {
        setData(data, position);
    }

    public void setData(T data, int position) {
    }
}
