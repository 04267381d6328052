/*
 * Single-choice dropdown on CategoryPopup2 that forwards the picked position to
 * SkinMatchSelectListener.onItemSelected through the onPicked override.
 */
package cn.zaldemex.p.popu;

import android.content.Context;

/**
 * 成分表的肤质匹配类别下拉单选列表，用法同 {@link CategoryPopup2}。
 */
public class SkinMatchPopup extends CategoryPopup2 {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface SkinMatchSelectListener {
        /**
         * A page that overrides only onSelect still gets the call through this default. If a page
         * overrides onItemSelected, onSelect runs only if that override calls it.
         */
        default void onItemSelected(int position) {
            onSelect(position);
        }

        default void onSelect(int position) {
        }
    }

    private final SkinMatchSelectListener skinMatchListener;

    public SkinMatchPopup(Context context, SkinMatchSelectListener listener, String[] names) {
        super(context, null, names);
        this.skinMatchListener = listener;
    }

    @Override
    protected void onPicked(int position) {
        if (skinMatchListener != null) {
            skinMatchListener.onItemSelected(position);
        }
    }
}
