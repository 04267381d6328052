/*
 * When a box is chosen, reports the choice to the fragment with its project id and list position,
 * then opens the project.
 */
package cn.zaldemex.p.fragment.skin;

import cn.zaldemex.app.adapter.BoxListAdapter;
import cn.zaldemex.p.bean.BoxListBean;

/**
 * 盒子列表（旧版）里选一个盒子：记日志，取盒子信息后打开
 */
public class BoxItemChooseListener implements BoxListAdapter.OnItemChooseListener {

    private final BoxListFragment fragment;

    public BoxItemChooseListener(BoxListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChoose(BoxListBean item, int position) {
        // Reporting runs before openProject. The project id is passed as its string form, so 15
        // goes as "15".
        BoxListFragment.onBoxChosen(fragment, 0, String.valueOf(item.getProjectId()), position);
        BoxListFragment.openProject(fragment, item);
    }
}
