package cn.zaldemex.p.base.adapter;

/**
 * 分页列表（收藏、搜索结果、福利）用的适配器基类，数据操作同 BaseRecyclerAdapter
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {
}
