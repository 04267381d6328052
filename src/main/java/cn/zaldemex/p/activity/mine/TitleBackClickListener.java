/*
 * Closes the user level page when its title-bar back button is clicked, by finishing the activity.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 用户等级页标题栏返回
 */
public class TitleBackClickListener implements View.OnClickListener {

    private final UserLevelActivity activity;

    public TitleBackClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
