/*
 * CommentAdapter3 fixed to ItemTypeBaseBean items. It adds an append for pages of
 * CommentHotListBean and keeps logging source info.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;

/**
 * 视频评论列表：同 CommentAdapter3 的评论行，按页追加；记下日志用的来源信息
 */
public class CommentListAdapter extends CommentAdapter3<ItemTypeBaseBean> {

    private String[] trackInfo = new String[0];

    public CommentListAdapter(Context context, String type) {
        super(context, type);
    }

    public void addItems(List<CommentHotListBean> list) {
        // Copies into a new ItemTypeBaseBean list because Java generics do not accept a
        // List<CommentHotListBean> where a List<ItemTypeBaseBean> is expected. A null list throws
        // here.
        addData(new ArrayList<ItemTypeBaseBean>(list));
    }

    /**
     * 日志用的来源：页面、标题、mid 等，依次保存
     */
    public void setTrackInfo(String page, String title, String mid, String tag, String position, String from) {
        // Replaces the whole array on each call rather than merging with earlier values.
        trackInfo = new String[]{page, title, mid, tag, position, from};
    }
}
