/*
 * Pages horizontally through children laid side by side, moving the whole row by changing the
 * first child's left margin instead of scrolling. Touch first reaches onInterceptTouchEvent, which
 * takes the gesture once the current child cannot scroll further in the finger's direction.
 * onTouchEvent then steps currentIndex on release if the finger travelled at least half a child
 * width. ViewDragHelper's callback shifts the margin while dragging and, on release, animates it
 * to minus the summed widths of the children before currentIndex. currentIndex, atEdge and
 * hasPendingMove are shared across these paths, and an optional OnSlideListener can cancel the
 * settle animation at the first or last page.
 */
package cn.zaldemex.p.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SlideViewGroup extends LinearLayout implements View.OnTouchListener {

    /**
     * Optional; when null, the edge checks in onViewReleased are skipped and the settle animation
     * always runs.
     */
    OnSlideListener slideListener;
    final static String TAG = "SlideViewGroup";
    final static int MODE_EDGE = 1; //首项可以向右拖动
    final static int MODE_PAGED = 2; //首项不可以向右拖动
    final static int MODE_FULL = 3;

    /**
     * Paged by default: the first child cannot be dragged right, and only the last edge reports to
     * the listener.
     */
    int mode = MODE_PAGED;
    private ViewDragHelper dragHelper;
    private List<View> childViews = new ArrayList<View>();
    /**
     * Set by every clamp call and cleared after the margin is moved, so only drag steps that went
     * through clampViewPositionHorizontal shift the row.
     */
    boolean hasPendingMove = false;
    /**
     * Set on release when the index was clamped at firstIndex or lastIndex, and cleared again by
     * the next drag step.
     */
    boolean atEdge = false; //当前项已到达第一个或最后一个时为true
    int currentIndex = 0;
    int firstIndex = 0;
    int lastIndex = 0;
    private boolean enabled = true;

    public interface OnSlideListener {
        /**
         * 到达第一个子View的边缘并松手时回调，返回true则不执行回弹动画
         */
        public boolean blockFirstEdge();

        /**
         * 到达最后一个子View的边缘并松手时回调，返回true则不执行回弹动画
         */
        public boolean blockLastEdge();
    }

    public void setSlideLisgener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * Running settle animation; kept so a new capture can cancel it and start dragging from the
     * current margin.
     */
    private ObjectAnimator animator = null;

    public SlideViewGroup(Context context) {
        this(context, null);
    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // 0.2 is the helper's touch-slop sensitivity; every callback below reads and writes this
        // group's shared index and edge fields.
        dragHelper = ViewDragHelper.create(this, 0.2f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                L("tryCaptureView~~~~~~~");
                // The captured child becomes the current page, so a drag always refers to the
                // child under the finger.
                currentIndex = childViews.indexOf(child);
                L("indexView=" + currentIndex);
                //如果动画正在进行，则停掉动画；
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    animator = null;
                }
                // Every child can be captured.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                hasPendingMove = true;
                atEdge = false;
                //除MODE_EDGE外，首项不允许向右拖动
                if (mode != MODE_EDGE) {
                    if (currentIndex == firstIndex) {
                        // Here left is the child's proposed new left; a positive value means the
                        // first page is being pulled right, so the move is pinned to 0.
                        if (left > 0) {
                            return 0;
                        }
                    }
                }
                // The helper passes this return value on as left to onViewPositionChanged, where
                // it is added to the margin, so each step moves the row by dx.
                return dx;
            }

            @Override
            public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(capturedChild, left, top, dx, dy);
                if (!hasPendingMove) {
                    return;
                }
                // Dragging any child moves the first child's margin, which in a horizontal
                // LinearLayout shifts every following child with it.
                LayoutParams param = (LayoutParams) childViews.get(0).getLayoutParams();
                param.leftMargin += left;
                childViews.get(0).setLayoutParams(param);
                hasPendingMove = false;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {

                // Example: with three children 1080 px wide and currentIndex 2, end is 2160, so
                // the margin animates from its current value to -2160.
                int start = getL();
                int end = 0;
                for (int i = 0; i < childViews.size(); i++) {
                    if (i == currentIndex) {
                        break;
                    }
                    end += childViews.get(i).getMeasuredWidth();
                }
                //到达首项或末项边缘时，由slideListener决定是否取消回弹动画
                if (slideListener != null) {
                    // The first-edge check applies only in MODE_EDGE and MODE_FULL; the last-edge
                    // check runs only when this first condition fails, and only in MODE_PAGED or
                    // MODE_FULL.
                    if ((mode == MODE_EDGE || mode == MODE_FULL) && atEdge && currentIndex == firstIndex) {
                        if (slideListener.blockFirstEdge()) {
                            return;
                        }
                    } else {
                        if (mode >= MODE_PAGED && atEdge && currentIndex == lastIndex) {
                            if (slideListener.blockLastEdge()) {
                                return;
                            }
                        }
                    }
                }


                L("start=" + start + "end=" + end);
                // "L" 属性通过 setL/getL 反射调用
                animator = ObjectAnimator.ofInt(SlideViewGroup.this, "L", new int[]{start, -end});
                animator.setDuration(300);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // ViewDragHelper's touch-slop check skips a direction whose range is 0, so only
                // clickable children report a range.
                return child.isClickable() ? child.getWidth() : 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return child.isClickable() ? child.getHeight() : 0;
            }

        });
    }

    /**
     * X of the last ACTION_DOWN; both touch handlers measure swipe direction and distance from it.
     */
    float downX = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度为MATCH_PARENT的子View设置为本控件的宽度
        for (View v : this.childViews) {
            LayoutParams param = (LayoutParams) v.getLayoutParams();
            if (param.width == LayoutParams.MATCH_PARENT) {
                // The width becomes a fixed pixel value, so each MATCH_PARENT child is converted
                // once and setLayoutParams schedules a new layout with that width.
                param.width = getMeasuredWidth();
                v.setLayoutParams(param);
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children are kept in inflation order, and this group becomes each child's touch
            // listener.
            childViews.add(this.getChildAt(i));
            this.getChildAt(i).setOnTouchListener(this);
        }
        // Paging stops at the second-to-last child; for example, four children give a lastIndex of
        // 2.
        lastIndex = count - 2;
    }

    /**
     * Remembers that this gesture was taken on a move, so the matching ACTION_UP is also claimed.
     */
    boolean intercepted = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {


            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIndex >= 0 && currentIndex < childViews.size()) {
                    View currentView = childViews.get(currentIndex);
                    L(currentView.getClass().getName());


                    //向右滑
                    if (ev.getX() - downX > 0) {
                        if (currentIndex >= firstIndex) {
                            if (mode == MODE_EDGE) {
                                // In MODE_EDGE a rightward swipe stops the parent from
                                // intercepting, so this group keeps the gesture.
                                this.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        boolean canChildLeft = canChildScrollRight(currentView);
                        L("向右滑动：" + canChildLeft);
                        // The current child cannot scroll further toward its start, so the swipe
                        // belongs to paging and is intercepted.
                        if (!canChildLeft) {
                            L("向右滑动：拦截");
                            intercepted = true;
                            return intercepted;
                        }

                    } //向左滑
                    else {
                        if (currentIndex <= lastIndex) {
                            // While currentIndex is at or before lastIndex, the parent may not
                            // take a leftward swipe.
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        boolean canChildRight = canChildScrollLeft(currentView);
                        L("向左滑动：" + canChildRight);
                        if (!canChildRight) {
                            L("向左滑动：拦截");
                            intercepted = true;
                            return intercepted;
                        }
                    }
                    // When the child can still scroll, interception is left to the drag helper's
                    // slop check.
                    return dragHelper.shouldInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (intercepted) {
                    return true;
                }
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float up = event.getX() - downX;
                L("onTouchEvent up=" + up);
                // Half-width threshold uses integer division: for a 1080 px child, a move of at
                // least +540 steps back and at most -540 steps forward; anything between keeps the
                // page.
                int width = childViews.get(currentIndex).getMeasuredWidth();
                //向右侧大于半个子View宽度，则减一
                if (up >= width / 2) {
                    currentIndex--;
                    // Stepping past either end is clamped back and marks atEdge, which
                    // onViewReleased reads to ask the listener.
                    if (currentIndex < firstIndex) {
                        currentIndex = firstIndex;
                        atEdge = true;
                    }
                } //向左侧大于半个子View宽度，则加一
                else if (up <= (-width / 2)) {
                    currentIndex++;
                    if (currentIndex > lastIndex) {
                        currentIndex = lastIndex;
                        atEdge = true;
                    }
                }
                break;
        }
        // The index is updated before this call because the helper fires onViewReleased from
        // inside it on ACTION_UP, and the settle target depends on the new index.
        dragHelper.processTouchEvent(event);
        // Always consumes the event so this group keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Calls the inherited View handling on this group, not the override above, with the
        // child's event; its result decides whether the child's touch is consumed.
        return super.onTouchEvent(event);
    }

    public void setL(int ml) {
        LayoutParams param = (LayoutParams) childViews.get(0).getLayoutParams();
        // Overwrites the margin outright; negative values slide the row left, and setLayoutParams
        // triggers the relayout that makes it visible.
        param.leftMargin = ml;
        childViews.get(0).setLayoutParams(param);
    }

    public int getL() {
        LayoutParams param = (LayoutParams) childViews.get(0).getLayoutParams();
        return param.leftMargin;
    }

    /**
     * Debug logging under the class tag, used throughout the touch paths.
     */
    public static void L(String msg) {
        Log.d(TAG, msg);
    }

    public static boolean canChildScrollLeft(View child) {
        L("canChildScrollLeft class =" + child.getClass().getName());
        // Direction 1 asks whether the child can still scroll toward its end, which a leftward
        // swipe would reveal.
        return child.canScrollHorizontally(1);


    }

    public static boolean canChildScrollRight(View child) {
        L("canChildScrollRight class =" + child.getClass().getName());
        // Direction -1 asks whether the child can still scroll toward its start, which a rightward
        // swipe would reveal.
        return child.canScrollHorizontally(-1);
    }
}
