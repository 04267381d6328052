/*
 * Starts property animations on a view's alpha or translationY. Each public method builds an
 * ObjectAnimator and passes it to start, which sets the duration and optional listener, starts it
 * and returns it so the caller can cancel it or chain onto it.
 */
package cn.zaldemex.app.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画：透明度与纵向位移
 */
public class AnimUtils {

    public static ObjectAnimator animateAlpha(View view, float from, float to, long duration) {
        // A null listener means start adds no listener.
        return animateAlpha(view, from, to, duration, null);
    }

    public static ObjectAnimator animateAlpha(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        // animateAlpha(v, 0f, 1f, 300) sets v fully transparent as it starts, then fades it in
        // over 300 ms.
        return start(ObjectAnimator.ofFloat(view, "alpha", from, to), duration, listener);
    }

    public static ObjectAnimator animateTranslationY(View view, float from, float to, long duration) {
        return start(ObjectAnimator.ofFloat(view, "translationY", from, to), duration, null);
    }

    private static ObjectAnimator start(ObjectAnimator animator, long duration, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        // The listener is added before start(), so its onAnimationStart is not missed.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
