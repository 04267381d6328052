/*
 * Two abstract, argument-free methods; whatever decides between them is outside this interface.
 */
package cn.zaldemex.p.callback;

/**
 * 首页列表滑动：显示或隐藏底部"回到顶部"
 */
public interface HomeScrollListener {
    void onShowBackTop();

    void onHideBackTop();
}
