/*
 * Gathers comments for one article mid: a total count, the author's info typed by the nested
 * AuthorInfoBean of AuthorListBean.ResultBean, and a list of MyCommentBean.ResultBean entries.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class MedalCommentBean {

    public String articleMid;
    /**
     * total is stored apart from list and is not recomputed from its size, so the two can differ.
     */
    public int total;
    public AuthorListBean.ResultBean.AuthorInfoBean userInfo;
    public List<MyCommentBean.ResultBean> list;

    public String getArticleMid() {
        return articleMid;
    }

    public int getTotal() {
        return total;
    }

    public AuthorListBean.ResultBean.AuthorInfoBean getUserInfo() {
        return userInfo;
    }

    public List<MyCommentBean.ResultBean> getList() {
        return list;
    }

    public void setArticleMid(String articleMid) {
        this.articleMid = articleMid;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserInfo(AuthorListBean.ResultBean.AuthorInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setList(List<MyCommentBean.ResultBean> list) {
        this.list = list;
    }
}
