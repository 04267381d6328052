/*
 * Groups a main comment, a total and a list of comments, with plain accessors.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class HotListDetailCommentInfo {

    private MainComment mainComment;
    /**
     * A boxed Integer, so it is null until set, and unboxing it to int in that state throws
     * NullPointerException; it is not computed from list.size().
     */
    private Integer total;
    private List<HotListDetailCommentList> list;

    public MainComment getMainComment() {
        return mainComment;
    }

    public void setMainComment(MainComment mainComment) {
        this.mainComment = mainComment;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<HotListDetailCommentList> getList() {
        return list;
    }

    public void setList(List<HotListDetailCommentList> list) {
        this.list = list;
    }
}
