/*
 * Drives a loading animation for a host View. A subclass builds the Animator list in
 * createAnimators and paints frames in draw. setupAnimations stores that list, and setAnimStatus
 * then starts, ends or cancels each animator depending on whether it is running. setView must be
 * called before getWidth, getHeight or postInvalidate, because they dereference the view.
 */
package cn.zaldemex.p.view.fadeloading;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 动画控制类
 */
public abstract class BaseProgressController {

    private List<Animator> animators;
    private View view;

    public int getWidth() {
        return view.getWidth();
    }


    public int getHeight() {
        return view.getHeight();
    }

    public void setView(View v) {
        view = v;
    }

    public View getView() {
        return view;
    }

    public void postInvalidate() {
        view.postInvalidate();
    }

    public void setupAnimations() {
        animators = createAnimators();
    }

    public void setAnimStatus(AnimStatus status) {
        // Calls made before setupAnimations do nothing.
        if (animators == null) {
            return;
        }
        int N = animators.size();

        for (int i = 0; i < N; i++) {
            Animator animator = animators.get(i);
            // Checking isRunning keeps START from restarting a running animator and keeps END and
            // CANCEL from touching idle ones.
            boolean isStarted = animator.isRunning();

            switch (status) {
                case START:
                    if (!isStarted)
                        animator.start();
                    break;
                case END:
                    if (isStarted)
                        animator.end();
                    break;
                case CANCEL:
                    if (isStarted)
                        animator.cancel();
                    break;
            }


        }

    }

    public abstract List<Animator> createAnimators();

    public abstract void draw(Canvas canvas, Paint paint);

    public enum AnimStatus {
        START, END, CANCEL
    }


}
