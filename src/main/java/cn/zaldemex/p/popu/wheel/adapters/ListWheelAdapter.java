/*
 * Serves list entries to WheelView by index.
 */
package cn.zaldemex.p.popu.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * 以字符串列表为内容的滚轮适配器
 */
public class ListWheelAdapter {

    private final List<String> items;
    private final Context context;

    public ListWheelAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getItemsCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public String getItemText(int index) {
        // Out-of-range indexes give an empty string instead of throwing.
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}
