package cn.zaldemex.p.contract;

/**
 * 带加载状态的页面
 */
public interface LoadView {
    /**
     * 沉浸式状态栏只创建一次
     */
    void ensureImmersionBar();
}
