/*
 * Each default forwards to the other name, so an implementation may override either one;
 * overriding neither makes both events do nothing.
 */
package cn.zaldemex.p.popu.wheel;

/**
 * 滚轮监听：开始拖动时 onScrollingStarted，停在新的一项时 onChanged；SelectAgeSexActivity 把这两步叫
 * onChangeStarted、onChangeFinished，默认实现转给它们
 */
public interface OnWheelChangedListener {

    default void onChanged(WheelView wheel) {
        onChangeFinished(wheel);
    }

    default void onChangeFinished(WheelView wheel) {
    }

    default void onScrollingStarted(WheelView wheel) {
        onChangeStarted(wheel);
    }

    default void onChangeStarted(WheelView wheel) {
    }
}
