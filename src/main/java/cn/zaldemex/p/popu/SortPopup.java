package cn.zaldemex.p.popu;

import android.content.Context;

/**
 * 排序方式的下拉单选列表，用法同 {@link CategoryPopup2}。
 */
public class SortPopup extends CategoryPopup2 {

    public interface SortSelectListener {
        void onSortSelected(int position);
    }

    private final SortSelectListener sortListener;

    public SortPopup(Context context, SortSelectListener listener, String[] names) {
        super(context, null, names);
        this.sortListener = listener;
    }

    @Override
    protected void onPicked(int position) {
        if (sortListener != null) {
            sortListener.onSortSelected(position);
        }
    }
}
