/*
 * Reuses CategoryPopup2's single-choice list and routes each pick to the sort listener through
 * onPicked.
 */
package cn.zaldemex.p.popu;

import android.content.Context;

/**
 * 排序方式的下拉单选列表，用法同 {@link CategoryPopup2}。
 */
public class SortPopup extends CategoryPopup2 {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface SortSelectListener {
        default void onSortSelected(int position) {
            onSelected(position);
        }

        default void onSelected(int position) {
        }
    }

    private final SortSelectListener sortListener;

    public SortPopup(Context context, SortSelectListener listener, String[] names) {
        // The parent gets no listener, so picks reach the caller only through onPicked.
        super(context, null, names);
        this.sortListener = listener;
    }

    @Override
    protected void onPicked(int position) {
        // With a null listener, picks do nothing here.
        if (sortListener != null) {
            sortListener.onSortSelected(position);
        }
    }
}
