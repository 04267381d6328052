/*
 * Pairs a display name with a filter type. Both are final and set only in the constructor.
 */
package cn.zaldemex.p.photoshop.filter.model;

import cn.zaldemex.p.photoshop.filter.utils.GPUImageFilterTools;

/**
 * 一个滤镜：名称与类型
 */
public class FilterItem {

    private final String name;
    private final GPUImageFilterTools.FilterType filterType;

    public FilterItem(String name, GPUImageFilterTools.FilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }
}
