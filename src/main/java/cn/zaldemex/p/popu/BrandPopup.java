/*
 * Keeps two selection maps: applied, the last confirmed choice, and editing, the draft that the
 * rows toggle. Rows are rebuilt from brands whenever the list or the draft is replaced, and each
 * row's selected state comes from editing. Confirm and a selection brought back from the brand
 * list screen both go through apply, which copies the selection into applied and reports the keys
 * mapped to 1. Unconfirmed toggles are dropped only when refreshSelection runs before the popup is
 * shown.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductListBrandListActivity;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.SearchBrandMoreBean;

/**
 * 产品列表的品牌筛选：搜索结果里出现的品牌，多选。“确定”把所选品牌 id 用逗号连起来交给 listener
 * （没选时为空串），“重置”清空，“更多品牌”打开品牌列表页，那边确定后经 addMoreBrands 带回所选品牌。
 * 已选品牌记为 brandId -> 1。
 */
public class BrandPopup extends PopupWindow {

    public interface BrandSelectListener {
        void onBrandSelected(String ids);
    }

    private final Context context;
    private final LinearLayout itemsLayout;
    private final List<ProductBrandTypeBean> brands = new ArrayList<>();
    /**
     * 已确定的选择
     */
    private HashMap<String, Integer> applied = new HashMap<>();
    /**
     * 弹窗里正在改的选择，确定后才成为 applied
     */
    private HashMap<String, Integer> editing = new HashMap<>();
    private BrandSelectListener listener;

    public BrandPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_brand, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        itemsLayout = (LinearLayout) root.findViewById(R.id.ll_items);
        // Tapping the blank area closes without applying. The draft stays in editing until
        // refreshSelection replaces it.
        root.findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            // Reset clears only the draft. Applied and the listener are untouched until confirm,
            // so closing after a reset keeps the previous filter.
            editing.clear();
            buildItems();
        });
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismisses and then applies editing. A draft {b1:1, b7:1} becomes applied, and the
            // listener gets "b1,b7" or "b7,b1" because HashMap order is unspecified.
            dismiss();
            apply(editing);
        });
        root.findViewById(R.id.tv_more).setOnClickListener(v -> {
            dismiss();
            // The list and the draft are copied, so changes on the brand list screen do not alter
            // this popup's own collections.
            SearchBrandMoreBean bean = new SearchBrandMoreBean();
            bean.setTypeBeanList(new ArrayList<>(brands));
            bean.setHashMap(new HashMap<>(editing));
            ProductListBrandListActivity.start(context, null, bean);
        });
    }

    /**
     * Null clears every row. The list is replaced and not merged, while both maps are kept, so an
     * id selected earlier stays in applied even if no row shows it.
     */
    public void setBrands(List<ProductBrandTypeBean> list) {
        brands.clear();
        if (list != null) {
            brands.addAll(list);
        }
        buildItems();
    }

    public void setBrandSelectListener(BrandSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 打开前调用：丢掉上次没确定的改动
     */
    public void refreshSelection() {
        // A copy and not an alias, so toggling rows afterwards cannot change applied.
        editing = new HashMap<>(applied);
        buildItems();
    }

    /**
     * 品牌列表页确定后带回的选择，直接生效
     */
    public void addMoreBrands(SearchBrandMoreBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getTypeBeanList() != null) {
            // Adds only brands whose id is not already listed, appending them at the end, so
            // returning twice from the list screen does not duplicate rows.
            for (ProductBrandTypeBean brand : bean.getTypeBeanList()) {
                if (!contains(brand.getBrandId())) {
                    brands.add(brand);
                }
            }
        }
        // A null map means nothing was chosen. Applying it clears the filter, and the listener
        // receives an empty string.
        HashMap<String, Integer> chosen = bean.getHashMap() == null ? new HashMap<String, Integer>() : bean.getHashMap();
        // editing gets its own copy and apply makes another, so the two maps never share an
        // instance.
        editing = new HashMap<>(chosen);
        buildItems();
        // Takes effect at once, without the user pressing confirm in this popup.
        apply(chosen);
    }

    private boolean contains(String brandId) {
        for (ProductBrandTypeBean brand : brands) {
            // TextUtils.equals treats two null ids as equal, so a brand with a null id matches
            // another one.
            if (TextUtils.equals(brand.getBrandId(), brandId)) {
                return true;
            }
        }
        return false;
    }

    private void apply(HashMap<String, Integer> selection) {
        applied = new HashMap<>(selection);
        List<String> ids = new ArrayList<>();
        for (String id : applied.keySet()) {
            // Only the value 1 counts. The null check comes first because comparing a null Integer
            // with 1 would throw on unboxing.
            if (applied.get(id) != null && applied.get(id) == 1) {
                ids.add(id);
            }
        }
        if (listener != null) {
            listener.onBrandSelected(TextUtils.join(",", ids));
        }
    }

    /**
     * Recreates every row. Each click changes only editing and that row's selected flag, and
     * applied stays as it is.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        for (final ProductBrandTypeBean brand : brands) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popu_category, itemsLayout, false);
            item.setText(brand.getBrandName());
            item.setSelected(editing.containsKey(brand.getBrandId()));
            item.setOnClickListener(v -> {
                if (editing.containsKey(brand.getBrandId())) {
                    editing.remove(brand.getBrandId());
                    v.setSelected(false);
                } else {
                    editing.put(brand.getBrandId(), 1);
                    v.setSelected(true);
                }
            });
            itemsLayout.addView(item);
        }
    }
}
