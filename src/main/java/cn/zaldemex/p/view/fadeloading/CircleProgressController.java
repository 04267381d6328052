/*
 * Animates eight dots on a circle whose opacity dips one after another. createAnimators makes one
 * endless animator per dot, which writes that dot's alpha into a shared array and requests a
 * redraw. draw reads the array to paint each dot.
 */
package cn.zaldemex.p.view.fadeloading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆周上 8 个圆点依次淡入淡出的加载动画
 */
public class CircleProgressController extends BaseProgressController {

    private static final int COUNT = 8;
    private static final long DURATION = 1000;
    private final float[] alphas = new float[COUNT];

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            // Each dot goes from 1 to 0.2 and back over 1000 ms. Start delays are i times 125 ms,
            // so dot 3 starts at 375 ms and the dip travels around the ring.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.2f, 1f);
            animator.setDuration(DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(i * DURATION / COUNT);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The index is captured per loop, so each animator writes only its own slot.
                    alphas[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The dot radius is a sixth of the ring radius, and centres sit at radius minus dot from
        // the middle, so the dots touch the bounds. E.g. at 120 px: radius 60, dot 10, centres 50
        // px out.
        float dot = radius / 6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < COUNT; i++) {
            // Angle 0 is on the right. With screen y pointing down, increasing i runs clockwise.
            double angle = 2 * Math.PI * i / COUNT;
            float x = getWidth() / 2f + (float) Math.cos(angle) * (radius - dot);
            float y = getHeight() / 2f + (float) Math.sin(angle) * (radius - dot);
            // A slot that is still 0 has not been animated yet and is drawn fully opaque. A value
            // of 0.2 gives alpha 51.
            paint.setAlpha((int) (255 * (alphas[i] == 0 ? 1f : alphas[i])));
            canvas.drawCircle(x, y, dot, paint);
        }
        // Restores the alpha because the paint belongs to the caller.
        paint.setAlpha(alpha);
    }
}
