/*
 * Snaps a RecyclerView to whole pages. attachToRecyclerView installs fling, scroll and touch
 * listeners and takes the orientation from the layout manager. onScrolled adds up scrollX and
 * scrollY as the running offset, and the touch listener records startX and startY when a gesture
 * begins. When scrolling goes idle, a drag of more than half a page becomes a velocity of ±1000,
 * and onFling animates from the current offset to the target page boundary with one shared
 * ValueAnimator that drives scrollBy. When the animation ends, the page listener receives the
 * current page and the start offsets move to the final position. Page size is taken to be the
 * RecyclerView's width or height.
 */
package cn.zaldemex.p.view.horizontalpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 监听扩展类
 */
public class PagingScrollHelper {
    /**
     * Stays null until attachToRecyclerView, and most methods dereference it, so attach must come
     * first.
     */
    RecyclerView recyclerView=null;
    private ScrollListener scrollListener=new ScrollListener();
    private FlingListener flingListener=new FlingListener();
    /**
     * Tracked offsets built only from onScrolled deltas, not read back from the RecyclerView.
     */
    private int scrollY=0;
    private int scrollX=0;
    int startY=0;
    int startX=0;
    private ORIENTATION orientation= ORIENTATION.HORIZONTAL;
    /**
     * Created by the first onFling and reused for every later snap.
     */
    ValueAnimator animator=null;
    OnPageChangeListener pageListener;
    private TouchListener touchListener=new TouchListener();
    /**
     * True between gestures; the first touch event of a new gesture takes a snapshot of the start
     * offsets.
     */
    private boolean isIdle=true;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(flingListener);
        // setOnScrollListener and setOnTouchListener replace any listener set earlier rather than
        // adding to it.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(touchListener);
        // Should be called again if the layout manager changes after attaching; it cancels any
        // snap and sets the tracked offsets to 0, as if the list were at its start.
        updateOrientation();
    }

    public void updateOrientation(){
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            // Vertical is checked first, so a manager that scrolls both ways is treated as
            // vertical.
            if (manager.canScrollVertically()) {
                orientation = ORIENTATION.VERTICAL;
            } else if (manager.canScrollHorizontally()) {
                orientation = ORIENTATION.HORIZONTAL;
            } else {
                orientation = ORIENTATION.NULL;
            }
            if (animator!=null){
                animator.cancel();
            }
            startX=0;
            startY=0;
            scrollX=0;
            scrollY=0;

        }
    }
    public int getPageCount() {
        if (recyclerView != null) {
            if (orientation == ORIENTATION.NULL) {
                return 0;
            }

            if (orientation == ORIENTATION.VERTICAL && recyclerView.computeVerticalScrollExtent() != 0) {
                // Range divided by extent: with HorizontalPageLayoutManager, 3240 / 1080 gives 3.
                // A vertical list whose extent is 0 falls through to the horizontal calculation.
                return recyclerView.computeVerticalScrollRange() / recyclerView.computeVerticalScrollExtent();
            } else {
                if (recyclerView.computeHorizontalScrollExtent() != 0) {
                    Log.i("zzz", "rang=" + recyclerView.computeHorizontalScrollRange() + " extent=" + recyclerView.computeHorizontalScrollExtent());
                    return recyclerView.computeHorizontalScrollRange() / recyclerView.computeHorizontalScrollExtent();
                }
            }

        }
        return 0;
    }
    public void scrollToPosition(int page){
        // Calling onFling with zero velocity creates the animator and starts a snap to the start
        // page; the code below then redirects it to the requested page.
        if (animator==null){
            flingListener.onFling(0,0);
        }
        if (animator != null) {
            int start ;

            if (orientation == ORIENTATION.VERTICAL) {
                start=scrollY;
            } else {
                start=scrollX;
            }
            int end ;
            if (orientation == ORIENTATION.VERTICAL) {
                end=recyclerView.getHeight()*page;
            } else {
                // Page boundaries are multiples of the view size: page 2 at width 1080 ends at
                // 2160.
                end=recyclerView.getWidth()*page;
            }
            if (start!=end){
                animator.setIntValues(start,end);
                animator.start();
            }
        }
    }
    private int getCurrentPage() {
        // Guards the division before the view has been measured.
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        if (orientation == ORIENTATION.VERTICAL) {
            return scrollY / recyclerView.getHeight();
        } else {
            // Integer division rounds down: scrollX 1500 at width 1080 gives page 1.
            return scrollX / recyclerView.getWidth();
        }
    }
    private int getStartPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        if (orientation == ORIENTATION.VERTICAL) {
            return startY / recyclerView.getHeight();
        } else {
            return startX / recyclerView.getWidth();
        }
    }
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public class FlingListener extends RecyclerView.OnFlingListener{
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            // Returning false lets RecyclerView run its normal fling when the manager cannot
            // scroll.
            if (orientation==ORIENTATION.NULL){
                return  false;
            }
            //这里处理滑动事件
            int page = getStartPage();
            int start;
            int end;
            if (orientation == ORIENTATION.VERTICAL) {
                start=scrollY;
                if (velocityY<0){
                    page--;
                }else if (velocityY>0){
                    page++;
                }
                end=page*recyclerView.getHeight();
            }else{
                start=scrollX;
                if (velocityX<0){
                    page--;
                }else if (velocityX>0){
                    page++;
                }
                end=page*recyclerView.getWidth();
            }
            // Only the lower bound is clamped here; beyond the last page, the layout manager's own
            // scroll clamp stops the movement.
            if (end<0){
                end=0;
            }
         
            if (animator==null){
                animator=new ValueAnimator().ofInt(start,end);
                // Every snap lasts 150 ms, whatever the distance.
                animator.setDuration(150);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value is an absolute offset, so scrollBy receives the
                        // difference from the tracked offset: scrollX 1000 with a value of 1080
                        // scrolls by 80.
                        int x = (Integer) animation.getAnimatedValue();
                        if (orientation == ORIENTATION.VERTICAL) {
                            int dy=x-scrollY;
                            recyclerView.scrollBy(0,dy);
                        } else {
                            int dx=x-scrollX;
                            recyclerView.scrollBy(dx,0);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pageListener != null) {
                            pageListener.onPageSelected(getCurrentPage());
                        }
                        recyclerView.stopScroll();
                        // The next gesture and the half-page test measure from where this snap
                        // ended.
                        startY=scrollY;
                        startX=scrollX;
                    }
                });
            }else{
                // Cancelling a running ValueAnimator also calls onAnimationEnd, so an interrupted
                // snap reports its page and resets the start offsets before the new one begins.
                animator.cancel();
               animator.setIntValues(start,end);
            }
            animator.start();

            return true;
        }
    }
    public class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && orientation!= ORIENTATION.NULL){
                int velocityX=0,velocityY=0;
                if (orientation == ORIENTATION.VERTICAL) {
                    boolean
                            needPageChanged=Math.abs(scrollY-startY)>recyclerView.getHeight()/2;
                    if (needPageChanged){
                        if(scrollY-startY<0){
                            velocityY=-1000;
                        }else{
                            velocityY=1000;
                        }

                    }

                }else{
                    boolean
                            needPageChanged=Math.abs(scrollX-startX)>recyclerView.getWidth()/2;
                    if (needPageChanged){
                        if (scrollX-startX<0){
                            velocityX=-1000;
                        }else{
                            velocityX=1000;
                        }

                    }

                }
                // A zero velocity keeps the start page, so even a short drag is animated back into
                // alignment.
                flingListener.onFling(velocityX,velocityY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The only place the tracked offsets change; snaps and page numbers depend on every
            // delta arriving here.
            scrollY += dy;
            scrollX += dx;

        }
    }
    enum ORIENTATION{
        HORIZONTAL,VERTICAL,NULL
    }

    public class TouchListener implements  View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isIdle){
                isIdle=false;
                // Taken on the first event of a gesture, so the start offsets hold the position
                // before the finger moved.
                startY=scrollY;
                startX=scrollX;
            }
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isIdle=true;

            }
            // Returns false so the RecyclerView still receives and handles the touch.
            return false;
        }
    }
    /**
     * Callback interface to be invoked when page changed
     */
    public interface OnPageChangeListener {

        /**
         * Callback method to be invoked when selected page changed
         *
         * @param targetIndex The target index that will transform to
         */
        void onPageSelected(int targetIndex);
    }
}
