/*
 * Pages automatically through one self-reposting Runnable: startAutoPlay schedules it, each run
 * advances a page and schedules itself again, and stopAutoPlay removes it.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮播图：ViewPager，startAutoPlay 后每隔 3 秒翻到下一页，最后一页之后回到第一页
 */
public class BannerView extends ViewPager {

    private static final long DELAY = 3000;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // With 4 pages, item 3 becomes (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even when there is one page or none, so the loop keeps running.
            postDelayed(this, DELAY);
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
        // Clearing first keeps a single pending post, so repeated calls don't stack and speed up
        // paging.
        stopAutoPlay();
        postDelayed(nextTask, DELAY);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextTask);
    }

}
