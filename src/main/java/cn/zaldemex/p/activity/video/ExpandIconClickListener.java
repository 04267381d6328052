/*
 * Toggles the description through ExpandTextClickListener and then sets the icon from the updated
 * isOpen, hidden while open; the toggle must run first so isOpen is current.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 短标题旁的展开图标：展开视频介绍，图标随之隐藏
 */
public class ExpandIconClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public ExpandIconClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ExpandTextClickListener(activity).onClick(v);
        activity.findViewById(R.id.iv_expand).setVisibility(activity.isOpen ? View.GONE : View.VISIBLE);
    }
}
