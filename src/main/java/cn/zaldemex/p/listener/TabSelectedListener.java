package cn.zaldemex.p.listener;

/**
 * 与 cn.zaldemex.p.callback.TabSelectedListener 相同
 */
public abstract class TabSelectedListener extends cn.zaldemex.p.callback.TabSelectedListener {
}
