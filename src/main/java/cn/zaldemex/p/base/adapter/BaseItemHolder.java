package cn.zaldemex.p.base.adapter;

import android.view.View;

/**
 * 列表项 Holder，子类用 ButterKnife 绑定控件并实现 bindItem
 */
public abstract class BaseItemHolder<T> extends BaseViewHolder<T> {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
