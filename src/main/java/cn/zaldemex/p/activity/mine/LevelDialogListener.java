/*
 * When the level-up dialog is confirmed, asks the level page's presenter to load the user level
 * again.
 */
package cn.zaldemex.p.activity.mine;

import cn.zaldemex.p.popu.LevelUpDialog;

/**
 * 看过升级说明后重新取一次等级，显示最新的经验
 */
public class LevelDialogListener implements LevelUpDialog.LevelDialogListener {

    private final UserLevelActivity activity;

    public LevelDialogListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.presenter.loadUserLevel();
    }
}
