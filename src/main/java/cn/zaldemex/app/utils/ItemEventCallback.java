/*
 * onAction forwards action and bean to onItemEvent, whose default does nothing. An implementation
 * that overrides onAction without delegating bypasses onItemEvent.
 */
package cn.zaldemex.app.utils;

/**
 * 列表项里的操作（点赞、回复、删除等）回调：action 是操作名，bean 是该项的数据。
 * 有的页面给这一步起了别的名字：调用方调第一个名字，默认实现转给别名，页面实现其中一个
 */
public interface ItemEventCallback<T> {
    default void onAction(String action, T bean) {
        onItemEvent(action, bean);
    }

    default void onItemEvent(String action, T bean) {
    }
}
