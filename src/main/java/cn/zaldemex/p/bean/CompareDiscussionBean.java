/*
 * Groups two comment lists for a comparison page, hot and new, each typed as
 * CompareCommentListBean.ResultBean, with a separate int size for each list.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.CompareCommentListBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 比较页面新评侦和热评侦数据bean
 */
public class CompareDiscussionBean implements Serializable {
    /**
     * Changing this value breaks reading of instances serialized under it.
     */
    public static final long serialVersionUID = 2020072201008L;

    public List<CompareCommentListBean.ResultBean> getHotCommentList() {
        return hotCommentList;
    }

    /**
     * The size fields are set independently of the lists, so hotCommentSize may differ from
     * hotCommentList.size(); nothing here keeps them in step.
     */
    public int getHotCommentSize() {
        return hotCommentSize;
    }

    public List<CompareCommentListBean.ResultBean> getNewCommentList() {
        return newCommentList;
    }

    public int getNewCommentSize() {
        return newCommentSize;
    }

    public void setHotCommentList(List<CompareCommentListBean.ResultBean> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public void setHotCommentSize(int hotCommentSize) {
        this.hotCommentSize = hotCommentSize;
    }

    public void setNewCommentList(List<CompareCommentListBean.ResultBean> newCommentList) {
        this.newCommentList = newCommentList;
    }

    public void setNewCommentSize(int newCommentSize) {
        this.newCommentSize = newCommentSize;
    }

    /**
     * Lists stay null until set; check before iterating.
     */
    public List<CompareCommentListBean.ResultBean> hotCommentList;
    public int hotCommentSize;
    public List<CompareCommentListBean.ResultBean> newCommentList;
    public int newCommentSize;
}
