/*
 * Passes a mission button click from the mission adapter on to the level page, which decides what
 * to do from the bean it receives.
 */
package cn.zaldemex.p.activity.mine;

import cn.zaldemex.app.adapter.UserMissionAdapter;
import cn.zaldemex.p.bean.UserMissionBean;

/**
 * 用户等级页：点任务的按钮，按按钮类型去做任务
 */
public class MissionAdapterListener implements UserMissionAdapter.OnMissionClickListener {

    private final UserLevelActivity activity;

    public MissionAdapterListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMissionClick(UserMissionBean bean) {
        activity.handleMissionClick(bean);
    }
}
