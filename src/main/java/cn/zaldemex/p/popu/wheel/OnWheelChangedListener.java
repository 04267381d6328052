package cn.zaldemex.p.popu.wheel;

/**
 * 滚轮监听：开始拖动时 onScrollingStarted，停在新的一项时 onChanged
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel);

    void onScrollingStarted(WheelView wheel);
}
