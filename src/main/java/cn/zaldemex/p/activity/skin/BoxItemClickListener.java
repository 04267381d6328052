/*
 * Item listener for the box list that opens the skin box detail for the clicked item's skin value,
 * with a log bean tagged with the box list page id; the position is not used.
 */
package cn.zaldemex.p.activity.skin;

import cn.zaldemex.app.adapter.BoxListAdapter;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 盒子列表里点一个盒子：打开这个盒子的详情
 */
public class BoxItemClickListener implements BoxListAdapter.OnItemClickListener {

    private final AllBoxNewActivity activity;

    public BoxItemClickListener(AllBoxNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BoxListBean item, int position) {
        SkinBoxDetailActivity.startByTagName(activity, item.getSkin(), new AliyunLogBean().setPage_id("box_list_page"));
    }
}
