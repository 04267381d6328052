/*
 * Keeps the rows of a RecyclerView in one list. onCreateViewHolder passes through onCreateHolder,
 * createHolder and onCreateItemHolder, so a subclass may override any one of them, and
 * onBindViewHolder hands data.get(position) to the holder's bindItem. Each mutator edits the list
 * and then calls notifyDataSetChanged, which redraws every row.
 */
package cn.zaldemex.p.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，子类在 onCreateHolder 中创建 Holder，
 * 绑定时调用 holder.bindItem(item, position)。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> data = new ArrayList<>();

    /**
     * 子类给出 Holder；有的子类把这一步叫 createHolder 或 onCreateItemHolder，默认实现依次转给它们
     */
    protected BaseViewHolder<T> onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    protected BaseViewHolder<T> onCreateItemHolder(ViewGroup parent, int viewType) {
        // End of the creation chain. A subclass must override one of the three steps, because this
        // default returns null.
        return null;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindItem(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 视图类型的个数，多类型的子类覆盖
     */
    public int getViewTypeCount() {
        return 1;
    }

    public List<T> getData() {
        // Returns the live list, not a copy, so edits made through it skip notifyDataSetChanged.
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * 替换全部数据；改动数据的方法都会刷新列表
     */
    public void setData(List<T> list) {
        data.clear();
        // A null list leaves the adapter empty rather than throwing.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
