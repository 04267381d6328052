/*
 * Shows the goods popup on click; no popup is created here, so nothing happens while goodsPopup is
 * still null.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

/**
 * 点商品数：弹出视频里的商品
 */
public class GoodsClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public GoodsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsPopup != null) {
            activity.goodsPopup.show();
        }
    }
}
