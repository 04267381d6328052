/*
 * Drag handler for the comment list: it stores the raw down position on the activity and, on
 * release, closes the list when the finger has moved down more than CLOSE_DISTANCE pixels.
 */
package cn.zaldemex.p.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * 评论列表顶部的拖动条：按下记下位置，向下拖过 200 像素松手时收起评论列表
 */
public class TouchListener implements View.OnTouchListener {

    private static final float CLOSE_DISTANCE = 200;

    private final VideoCommentListActivity activity;

    public TouchListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                VideoCommentListActivity.setTouchX(activity, event.getRawX());
                VideoCommentListActivity.setTouchY(activity, event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                // Only downward movement counts. A press at y 300 released at 550 gives 250 and
                // closes the list; released at 480 it gives 180 and nothing happens.
                if (event.getRawY() - VideoCommentListActivity.getTouchY(activity) > CLOSE_DISTANCE) {
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, which keeps the later up event coming to this listener after
        // the down.
        return true;
    }
}
