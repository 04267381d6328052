/*
 * Runs 300 ms circular reveals on expandLayout, centered horizontally and one radius above its
 * bottom edge. open shows the view before growing it, close shrinks it and then hides it, and both
 * call the optional callback when done.
 */
package cn.zaldemex.p.view.bottombutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * 底部按钮展开/收起的圆形动画，圆心在展开区域底部中间（中间按钮处）
 */
public class ExpandAnimator {

    private static final long DURATION = 300;

    public interface AnimationEndCallback {
        void onEnd();
    }

    /**
     * 从按钮半径展开到覆盖整个 contentLayout
     */
    public static void open(final View expandLayout, View contentLayout, float startRadius, final AnimationEndCallback callback) {
        // Made visible first so the reveal has something to show.
        expandLayout.setVisibility(View.VISIBLE);
        int cx = expandLayout.getWidth() / 2;
        int cy = expandLayout.getHeight() - (int) startRadius;
        // Uses the diagonal of the larger of the two views, so the circle reaches every corner
        // from the bottom center; 1080 by 1920 gives about 2203.
        float endRadius = (float) Math.hypot(Math.max(contentLayout.getWidth(), expandLayout.getWidth()), Math.max(contentLayout.getHeight(), expandLayout.getHeight()));
        Animator animator = ViewAnimationUtils.createCircularReveal(expandLayout, cx, cy, startRadius, endRadius);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) callback.onEnd();
            }
        });
        animator.start();
    }

    /**
     * 收回到按钮半径后隐藏展开区域
     */
    public static void close(final View expandLayout, float endRadius, final AnimationEndCallback callback) {
        int cx = expandLayout.getWidth() / 2;
        int cy = expandLayout.getHeight() - (int) endRadius;
        // Starts from the view's own diagonal, which covers it fully, and ends at the button
        // radius.
        float startRadius = (float) Math.hypot(expandLayout.getWidth(), expandLayout.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(expandLayout, cx, cy, startRadius, endRadius);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the animation ends, so the shrink stays visible.
                expandLayout.setVisibility(View.GONE);
                if (callback != null) callback.onEnd();
            }
        });
        animator.start();
    }
}
