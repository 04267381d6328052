/*
 * Passes each animation frame's value to MlxxHomeRefreshView.applyVisibleHeight for the header
 * given at construction.
 */
package cn.zaldemex.p.view;

import android.animation.ValueAnimator;

/**
 * 下拉刷新头的高度动画：每一帧把动画值设为可见高度
 */
public class HeaderHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final MlxxHomeRefreshView header;

    public HeaderHeightUpdateListener(MlxxHomeRefreshView header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator such as ValueAnimator.ofInt; a float-valued one
        // throws.
        MlxxHomeRefreshView.applyVisibleHeight(header, (int) animation.getAnimatedValue());
    }
}
