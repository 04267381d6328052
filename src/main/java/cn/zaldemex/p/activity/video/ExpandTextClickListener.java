/*
 * Toggles the video description: it flips activity.isOpen, shows either the short title or the
 * description, time and shadow, updates the label, and tells the player view the new state.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 展开或收起视频介绍：展开时显示介绍、时间和遮罩，收起时回到短标题
 */
public class ExpandTextClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public ExpandTextClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new state is worked out first and stored only after the views change; callers that
        // read isOpen after onClick, like ExpandIconClickListener, see the new value.
        boolean open = !activity.isOpen;
        activity.findViewById(R.id.tv_short_title).setVisibility(open ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.layout_description).setVisibility(open ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.tv_time).setVisibility(open ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.view_shadow).setVisibility(open ? View.VISIBLE : View.GONE);
        ((TextView) activity.findViewById(R.id.tv_expand)).setText(open ? "收起" : "展开");
        activity.isOpen = open;
        // playerView must be non-null by the time this runs.
        activity.playerView.setIsOpenText(open);
    }
}
