package cn.zaldemex.app.utils;

/**
 * 列表项里的操作（点赞、回复、删除等）回调：action 是操作名，bean 是该项的数据。
 */
public interface ItemEventCallback<T> {
    void onAction(String action, T bean);
}
