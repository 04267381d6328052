/*
 * Toggles the description through ExpandTextClickListener only when entityInfo, fixed at
 * construction, is non-empty; with null or empty info the click does nothing.
 */
package cn.zaldemex.p.activity.video;

import android.text.TextUtils;
import android.view.View;

/**
 * 点短标题：有介绍时展开介绍
 */
public class TitleClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;
    private final String entityInfo;

    public TitleClickListener(VideoPlayerActivity activity, String entityInfo) {
        this.activity = activity;
        this.entityInfo = entityInfo;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(entityInfo)) {
            new ExpandTextClickListener(activity).onClick(v);
        }
    }
}
