/*
 * A lazily created singleton hands out the thirteen filter items, with the original first, in the
 * order the picker bar expects.
 */
package cn.zaldemex.p.photoshop.filter.model;

import cn.zaldemex.p.photoshop.filter.utils.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜列表，顺序与滤镜选择栏（PhotoFilterFragment 的 filterNames）一致，第 0 个为原图
 */
public class FilterManager {

    private static FilterManager instance;

    /**
     * synchronized so that two threads calling at the same moment cannot each build an instance.
     */
    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    /**
     * Builds a new list on every call, so one caller's changes never reach another. Position 0 is
     * NORMAL, which createFilter maps to the identity matrix.
     */
    public List<FilterItem> getFilterList() {
        List<FilterItem> list = new ArrayList<>();
        list.add(new FilterItem("原图", FilterType.NORMAL));
        list.add(new FilterItem("时光暖暖", FilterType.WARM));
        list.add(new FilterItem("宁静午后", FilterType.CALM));
        list.add(new FilterItem("落日熔金", FilterType.SUNSET));
        list.add(new FilterItem("一念相思", FilterType.MISS));
        list.add(new FilterItem("时光荏苒", FilterType.TIME));
        list.add(new FilterItem("独家记忆", FilterType.MEMORY));
        list.add(new FilterItem("落日清欢", FilterType.EVENING));
        list.add(new FilterItem("黑白影片", FilterType.GRAYSCALE));
        list.add(new FilterItem("明媚如你", FilterType.BRIGHT));
        list.add(new FilterItem("清柠之夏", FilterType.LEMON));
        list.add(new FilterItem("似水流年", FilterType.YEARS));
        list.add(new FilterItem("十里桃花", FilterType.PEACH));
        return list;
    }
}
