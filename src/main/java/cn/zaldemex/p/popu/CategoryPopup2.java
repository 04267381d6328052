/*
 * Builds a full-screen single-choice dropdown from a string array. The constructor inflates one
 * row per name, in array order, into the item container. Each row's click sends its index through
 * onPicked to the listener, and setText later highlights the row whose text matches. Because the
 * rows follow the array, a row's child index, its names index and the position it reports are the
 * same number.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 筛选栏下拉的单选列表。点一项把它的位置交给 listener；setText 标出当前选中的一项（按文字）。
 * 点列表下方的空白处关闭。
 */
public class CategoryPopup2 extends PopupWindow {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CategorySelectListener {
        /**
         * Callers use this entry point. Each default forwards to the next method and the last does
         * nothing, so a page that overrides any one method in the chain still gets the call.
         */
        default void onCategorySelected(int position) {
            onItemSelected(position);
        }

        default void onItemSelected(int position) {
            onSelect(position);
        }

        default void onSelect(int position) {
            onSelected(position);
        }

        default void onSelected(int position) {
        }
    }

    private final LinearLayout itemsLayout;
    private final String[] names;
    private CategorySelectListener listener;

    public CategoryPopup2(Context context, CategorySelectListener listener, String[] names) {
        // The content is full screen and focusable (the last argument), so the blank area below
        // the list belongs to the popup, and tapping it closes the popup.
        super(LayoutInflater.from(context).inflate(R.layout.popu_category_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.listener = listener;
        // A null array becomes an empty one, so no rows are built and setText finds no children to
        // mark.
        this.names = names == null ? new String[0] : names;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
        itemsLayout = (LinearLayout) root.findViewById(R.id.ll_items);
        for (int i = 0; i < this.names.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popu_category, itemsLayout, false);
            item.setText(this.names[i]);
            // Copies the loop index into a final local so each click lambda captures its own row's
            // position.
            final int position = i;
            item.setOnClickListener(v -> onPicked(position));
            itemsLayout.addView(item);
        }
    }

    /** Called with the position of the tapped row. */
    protected void onPicked(int position) {
        if (listener != null) {
            listener.onCategorySelected(position);
        }
    }

    /** Marks the row whose text equals text; an empty or unknown text marks none. */
    public void setText(String text) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Child i is compared with names[i], so this relies on the container holding only the
            // rows added in the constructor. For example, with names {"A","B"}, setText("B")
            // selects row 1 and clears row 0, while null or "" clears both.
            itemsLayout.getChildAt(i).setSelected(!TextUtils.isEmpty(text) && text.equals(names[i]));
        }
    }
}
