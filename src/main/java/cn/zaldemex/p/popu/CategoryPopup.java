/*
 * Both constructors call init, which sets a transparent background and outside-touch dismissal and
 * makes the blank area close the popup. Only the filter constructor sets itemsLayout, so
 * buildItems, and with it setCategories, does nothing in ranking mode. In filter mode the rows are
 * rebuilt from categories each time, and the row whose id equals selectedType is marked. A click
 * updates selectedType, marks only that row, dismisses and then reports.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.presenter.TopListPresenter;

/**
 * 分类弹窗，两种用法：
 * 榜单页的榜单切换（四个榜单的宫格，点一个把它的 rid2 交给 onSelectCategoryListener）；
 * 产品列表的分类筛选（“全部分类”加搜索结果带回的分类，点一个把分类 id 和名字交给 CategorySelectListener，
 * “全部分类”交的 id 为空）。点下方空白处关闭。
 */
public class CategoryPopup extends PopupWindow {

    public interface onSelectCategoryListener {
        void onSelect(int id);
    }

    public interface CategorySelectListener {
        void onCategorySelected(String type, String name);
    }

    /**
     * Label of the first row. Its id is the empty string, which is also the starting selectedType,
     * so the first build shows this row selected.
     */
    private static final String ALL = "全部分类";

    private Context context;
    private LinearLayout itemsLayout;
    private final List<ProductBrandTypeBean> categories = new ArrayList<>();
    private CategorySelectListener categorySelectListener;
    /**
     * The empty string means all categories. It survives setCategories, so the selection stays
     * marked if a category with the same id comes back.
     */
    private String selectedType = "";

    /**
     * 产品列表的分类筛选
     */
    public CategoryPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_category_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        init();
        itemsLayout = (LinearLayout) getContentView().findViewById(R.id.ll_items);
        // Builds the all-categories row at once, so the popup can be used before any categories
        // arrive.
        buildItems();
    }

    /**
     * 榜单切换
     */
    public CategoryPopup(Context context, TopListPresenter presenter, int topListId, final onSelectCategoryListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_top_list_grid, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        init();
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        PopouGridTopListAdapter adapter = new PopouGridTopListAdapter(context);
        adapter.setData(presenter.getCategories());
        adapter.setSelectedId(topListId);
        // No dismiss happens in this lambda, so the caller's listener decides whether the popup
        // closes.
        adapter.setListener(rid2 -> {
            if (listener != null) {
                listener.onSelect(rid2);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
    }

    public void setCategories(List<ProductBrandTypeBean> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        buildItems();
    }

    public void setCategorySelectListener(CategorySelectListener listener) {
        this.categorySelectListener = listener;
    }

    private void buildItems() {
        // Null in ranking mode, whose constructor never looks up ll_items. The guard lets
        // setCategories do nothing there.
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.removeAllViews();
        addItem("", ALL);
        for (ProductBrandTypeBean bean : categories) {
            // Category rows reuse the brand bean: getBrandId is the category id and getBrandName
            // is its label.
            addItem(bean.getBrandId(), bean.getBrandName());
        }
    }

    private void addItem(final String type, final String name) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popu_category, itemsLayout, false);
        item.setText(name);
        // Null ids are turned into "", so a category with a null id acts like the all row, and
        // selectedType "" marks both.
        item.setSelected(TextUtils.equals(selectedType, type == null ? "" : type));
        item.setOnClickListener(v -> {
            selectedType = type == null ? "" : type;
            // Marks only the tapped row and clears the others without a rebuild.
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemsLayout.getChildAt(i).setSelected(itemsLayout.getChildAt(i) == v);
            }
            // Dismisses before reporting. The name is the row label, so the all row reports ""
            // together with the ALL text.
            dismiss();
            if (categorySelectListener != null) {
                categorySelectListener.onCategorySelected(selectedType, name);
            }
        });
        itemsLayout.addView(item);
    }
}
