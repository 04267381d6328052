/*
 * Pins the header at targetHeight through MlxxHomeRefreshView.applyVisibleHeight when the animator
 * stops, so the final height never depends on the value the last frame happened to set.
 */
package cn.zaldemex.p.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 下拉刷新头的高度动画结束（或取消）时，停在目标高度
 */
public class HeaderHeightAnimatorListener extends AnimatorListenerAdapter {

    private final MlxxHomeRefreshView header;
    private final int targetHeight;

    public HeaderHeightAnimatorListener(MlxxHomeRefreshView header, int targetHeight) {
        this.header = header;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MlxxHomeRefreshView.applyVisibleHeight(header, targetHeight);
    }
}
