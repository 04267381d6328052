/*
 * Lets a list item ask its host page to show a loading state.
 */
package cn.zaldemex.p.listener;

/**
 * 列表里的操作要页面显示加载中时回调
 */
public interface OnLoadingListener {
    void startLoading();
}
