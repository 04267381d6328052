/*
 * On each click, builds a new level-up dialog, attaches a listener that reloads the level when the
 * dialog is confirmed, and shows the dialog.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

import cn.zaldemex.p.popu.LevelUpDialog;

/**
 * 用户等级页标题栏的“等级说明”：弹出如何升级
 */
public class LevelTextClickListener implements View.OnClickListener {

    private final UserLevelActivity activity;

    public LevelTextClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LevelUpDialog dialog = new LevelUpDialog(activity);
        dialog.setListener(new LevelDialogListener(activity));
        dialog.show();
    }
}
