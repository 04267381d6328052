/*
 * Pairs a list of FocusFindListBean entries in ewflist with a list of UserListBean entries in
 * commendAuthor; UserListBean is a type nested inside TagArticleDataBean.ResultBean. Both setters
 * keep the given lists by reference.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class PracticeFocusFindBean {

  private List<FocusFindListBean> ewflist;
  private List<TagArticleDataBean.ResultBean.UserListBean> commendAuthor;

  public List<FocusFindListBean> getEwflist() {
    return ewflist;
  }

  public void setEwflist(List<FocusFindListBean> ewflist) {
    this.ewflist = ewflist;
  }

  public List<TagArticleDataBean.ResultBean.UserListBean> getCommendAuthor() {
    return commendAuthor;
  }

  public void setCommendAuthor(List<TagArticleDataBean.ResultBean.UserListBean> commendAuthor) {
    this.commendAuthor = commendAuthor;
  }
}
