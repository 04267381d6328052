/*
 * Holds comment listing data: a single top CommentHotListBean, two int totals and two lists of the
 * same element type, all behind getters and setters that store and return values unchanged.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

/**
 * 说明：第一个置顶评论，所有热点集合
 */
public class AricleCommentListBean {
    private CommentHotListBean top;

    /**
     * hotTotal and newTotal are kept apart from the lists; no method here recomputes them from the
     * sizes of hotList or list, so the numbers can differ from those sizes.
     */
    private int hotTotal;

    private int newTotal;
    private List<CommentHotListBean> hotList;

    /**
     * The setters keep the caller's list reference, so later edits to that list show through
     * getList and getHotList.
     */
    private List<CommentHotListBean> list;

    public CommentHotListBean getTop() {
        return top;
    }

    public void setTop(CommentHotListBean top) {
        this.top = top;
    }

    public int getHotTotal() {
        return hotTotal;
    }

    public void setHotTotal(int hotTotal) {
        this.hotTotal = hotTotal;
    }

    public int getNewTotal() {
        return newTotal;
    }

    public void setNewTotal(int newTotal) {
        this.newTotal = newTotal;
    }

    public List<CommentHotListBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<CommentHotListBean> hotList) {
        this.hotList = hotList;
    }

    public List<CommentHotListBean> getList() {
        return list;
    }

    public void setList(List<CommentHotListBean> list) {
        this.list = list;
    }
}
