/*
 * Builds a full-screen single-choice list: a leading “不限” row, then one row per composition in
 * list order. Tapping a row marks only that row among the container's children and reports the id
 * stored for it. The highlight therefore lives in the views, not in a field, and the popup stays
 * open after a pick; only the blank area closes it.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.RuleOutComposition;

/**
 * 侧边的成分筛选：“不限”加各成分，单选。点一项把成分 id（“不限”为空串）交给 listener，当前项标为选中。
 */
public class CompositionPopup extends PopupWindow {

    public interface CompositionSelectListener {
        void onSelected(String name);
    }

    private final LinearLayout itemsLayout;
    private final CompositionSelectListener listener;
    private final Context context;

    public CompositionPopup(Context context, CompositionSelectListener listener, List<RuleOutComposition> compositions) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_category_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
        itemsLayout = (LinearLayout) getContentView().findViewById(R.id.ll_items);
        // The first row carries an empty id, which is what the listener receives for “不限”.
        addItem("", "不限");
        if (compositions != null) {
            for (RuleOutComposition bean : compositions) {
                // Numeric ids become strings, so every row reports a String. A null list yields
                // only the “不限” row.
                addItem(String.valueOf(bean.getId()), bean.getName());
            }
        }
    }

    private void addItem(final String id, String name) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popu_category, itemsLayout, false);
        item.setText(name);
        item.setOnClickListener(v -> {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                // Compares by view identity, so rows with the same name still mark only the tapped
                // row. Tapping the selected row again keeps it selected and reports its id again.
                itemsLayout.getChildAt(i).setSelected(itemsLayout.getChildAt(i) == v);
            }
            if (listener != null) {
                listener.onSelected(id);
            }
        });
        itemsLayout.addView(item);
    }
}
