/*
 * Shifts the goods bubble horizontally once layout has run, so that its right edge lines up with
 * the right edge of the goods count view.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 商品气泡排好后，把它的右边对齐到商品数上，只做一次
 */
public class BubbleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final VideoPlayerActivity activity;
    private final TextView bubble;

    public BubbleLayoutListener(VideoPlayerActivity activity, TextView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so the shift runs once; the translation would
        // otherwise be recomputed on every later layout pass.
        bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View goodsNum = activity.findViewById(R.id.tv_goods_num);
        int[] at = new int[2];
        goodsNum.getLocationInWindow(at);
        // Example: a goods count view at x 600 and 40 wide with the bubble's right at 680 gives
        // 600 + 40 - 680 = -40, which moves the bubble 40 pixels left.
        bubble.setTranslationX(at[0] + goodsNum.getWidth() - bubble.getRight());
    }
}
