/*
 * One popup with two constructors that build different layouts. The multi-select form keeps one
 * ordered set of integer ids per group: tapping a tag toggles set membership and the tag's
 * selection and logs the change, reset clears the sets and views, and confirm joins each set into
 * a comma-separated string for the apply listener. Skin, safety and gravida tags come from fixed
 * labels in the constructor, while effect, contain and no-contain tags come from setData. The
 * single-choice form uses only the row container and the selected-listener.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.RuleOutComposition;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.utils.log.FilterLogListener;
import rx.Subscription;

/**
 * 筛选弹窗，两种用法：
 * 产品列表的综合筛选（功效、含有成分、不含成分、肤质、安全性、孕期，多选；“确定”把各项所选 id 用逗号连起来交给
 * FilterApplyListener，“重置”清空）；
 * 单选列表（如福利页的分类、商城），点一项把 id、名字和位置交给 OnFilterSelectedListener，当前项标为选中；
 * 再点当前项取消选中（setKeepSelected(true) 的列表如排序没有取消，仍标为选中）。
 * 点下方空白处关闭。
 */
public class FilterPopup extends PopupWindow {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface FilterApplyListener {
        /**
         * Confirm calls this name. This default forwards to onFilterConfirm, whose default does
         * nothing, so a page may override either one.
         */
        default void onApply(String effectIds, String hotCpsGroupIds, String noContainIds, String skinIds, String safeIds, Integer gravidaIds) {
            onFilterConfirm(effectIds, hotCpsGroupIds, noContainIds, skinIds, safeIds, gravidaIds);
        }

        default void onFilterConfirm(String effectIds, String hotCpsGroupIds, String noContainIds, String skinIds, String safeIds, Integer gravidaIds) {
        }

        void onSubscription(Subscription subscription);
    }

    public interface OnFilterSelectedListener {
        void onSelected(String id, String name, int position);
    }

    /**
     * Array order defines the ids: skin and safety options get index + 1, so "干性" is 1 and "低安全"
     * is 3.
     */
    private static final String[] SKINS = {"干性", "油性", "混合性", "中性"};
    private static final String[] SAFETY = {"高安全", "中安全", "低安全"};
    private static final String GRAVIDA = "孕妇可用";

    private Context context;
    private FilterApplyListener filterApplyListener;
    private FilterLogListener filterLogListener;
    private OnFilterSelectedListener onSelectedListener;
    /**
     * Linked sets keep tap order and ignore duplicate ids, so the joined string lists each id
     * once, in the order first picked. For example, tapping 5 then 2 gives "5,2".
     */
    private final Set<Integer> effects = new LinkedHashSet<>();
    private final Set<Integer> contains = new LinkedHashSet<>();
    private final Set<Integer> noContains = new LinkedHashSet<>();
    private final Set<Integer> skins = new LinkedHashSet<>();
    private final Set<Integer> safeties = new LinkedHashSet<>();
    private final Set<Integer> gravida = new LinkedHashSet<>();
    /**
     * Holds every grid filled so far so reset can clear their views. A grid is added only once,
     * even if it is refilled.
     */
    private final List<GridLayout> grids = new ArrayList<>();
    private LinearLayout itemsLayout;
    private boolean keepSelected;

    /**
     * 综合筛选
     */
    public FilterPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        init();
        View root = getContentView();
        root.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            reset();
            // The reset event is logged with a null id and type 1.
            log("go_brand_reset", null, 1);
        });
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (filterApplyListener != null) {
                // An empty group passes null rather than an empty string. Gravida has one option,
                // so it passes either null or its id, 1.
                filterApplyListener.onApply(join(effects), join(contains), join(noContains), join(skins), join(safeties),
                        gravida.isEmpty() ? null : gravida.iterator().next());
            }
        });
        List<RuleOutComposition> skinList = new ArrayList<>();
        for (int i = 0; i < SKINS.length; i++) {
            skinList.add(named(i + 1, SKINS[i]));
        }
        List<RuleOutComposition> safeList = new ArrayList<>();
        for (int i = 0; i < SAFETY.length; i++) {
            safeList.add(named(i + 1, SAFETY[i]));
        }
        List<RuleOutComposition> gravidaList = new ArrayList<>();
        gravidaList.add(named(1, GRAVIDA));
        // These three groups are built once here; the other three stay empty until setData runs.
        fill(R.id.gl_skin, skinList, skins, "go_brand_suit_skin");
        fill(R.id.gl_safe, safeList, safeties, "go_brand_safe");
        fill(R.id.gl_gravida, gravidaList, gravida, "go_brand_gravida");
    }

    /**
     * 单选列表
     */
    public FilterPopup(Context context, boolean isShop, final List<RuleOutGoods> list) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_category_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        init();
        // itemsLayout is set only in this form; FilterPopup(Context) leaves it null.
        itemsLayout = (LinearLayout) getContentView().findViewById(R.id.ll_items);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final RuleOutGoods bean = list.get(i);
                final int position = i;
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popu_category, itemsLayout, false);
                item.setText(bean.getName());
                item.setOnClickListener(v -> {
                    // Read before the loop below, which clears every row, including this one.
                    boolean wasSelected = v.isSelected();
                    for (int j = 0; j < itemsLayout.getChildCount(); j++) {
                        itemsLayout.getChildAt(j).setSelected(false);
                    }
                    // With keepSelected false, tapping the selected row leaves no row selected;
                    // with true, it stays selected. Example: rows A and B with A selected, tap A
                    // gives wasSelected true, so A ends up unselected unless keepSelected is true.
                    // The listener gets the same arguments in either case.
                    v.setSelected(keepSelected || !wasSelected);
                    dismiss();
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(bean.getId(), bean.getName(), position);
                    }
                });
                itemsLayout.addView(item);
            }
        }
    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Both layouts must contain view_blank, because init looks it up in whichever content view
        // was inflated.
        getContentView().findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
    }

    /**
     * Meant for the multi-select form, since the grids exist only in that layout. A null list
     * leaves its grid empty.
     */
    public void setData(List<RuleOutComposition> effectList, List<RuleOutComposition> hotList, List<RuleOutComposition> outList) {
        fill(R.id.gl_effect, effectList, effects, "go_brand_function");
        fill(R.id.gl_contain, hotList, contains, "go_brand_contain");
        fill(R.id.gl_no_contain, outList, noContains, "go_brand_no_contain");
    }

    /**
     * Old tags are removed first, so refilling a grid shows only the new list, and every new tag
     * starts unselected.
     */
    private void fill(int gridId, List<RuleOutComposition> list, final Set<Integer> selected, final String event) {
        GridLayout grid = (GridLayout) getContentView().findViewById(gridId);
        grid.removeAllViews();
        if (!grids.contains(grid)) {
            grids.add(grid);
        }
        if (list == null) {
            return;
        }
        for (final RuleOutComposition bean : list) {
            TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_tag, grid, false);
            tag.setText(bean.getName());
            tag.setOnClickListener(v -> {
                // 孕期只有一项，其它各项都可多选
                if (selected.contains(bean.getId())) {
                    selected.remove(bean.getId());
                    v.setSelected(false);
                    log(event, bean.getId(), 2);
                } else {
                    selected.add(bean.getId());
                    v.setSelected(true);
                    log(event, bean.getId(), 1);
                }
            });
            grid.addView(tag);
        }
    }

    /**
     * Without a log listener, logging is skipped while tag clicks still work.
     */
    private void log(String event, Integer id, int type) {
        if (filterLogListener != null) {
            filterLogListener.onFilterLog(event, id, type);
        }
    }

    private static RuleOutComposition named(int id, String name) {
        RuleOutComposition bean = new RuleOutComposition();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    private static String join(Set<Integer> ids) {
        // TextUtils.join calls toString on each element, so {3, 7} becomes "3,7".
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    /**
     * 清空所有选择（不通知 listener）
     */
    public void reset() {
        // Also clears the views in every grid filled so far; the single-choice rows are not
        // touched.
        effects.clear();
        contains.clear();
        noContains.clear();
        skins.clear();
        safeties.clear();
        gravida.clear();
        for (GridLayout grid : grids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setSelected(false);
            }
        }
    }

    public void setFilterApplyListener(FilterApplyListener listener) {
        this.filterApplyListener = listener;
    }

    public void setFilterLogListener(FilterLogListener listener) {
        this.filterLogListener = listener;
    }

    public void setOnSelectedListener(OnFilterSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * Read at click time, so it can change between taps.
     */
    public void setKeepSelected(boolean keepSelected) {
        this.keepSelected = keepSelected;
    }
}
