/*
 * Holds comment data as a nullable Integer total, a single doyen entry, a doyenList and a general
 * list, all typed with CommentHotListBean. total is set independently of either list's size.
 * Unboxing a null total into an int throws NullPointerException.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class ProductCommentInfoBean {

  private Integer total;
  private CommentHotListBean doyen;
  private List<CommentHotListBean> doyenList;
  private List<CommentHotListBean> list;

  public Integer getTotal() {
    return total;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  public CommentHotListBean getDoyen() {
    return doyen;
  }

  public void setDoyen(CommentHotListBean doyen) {
    this.doyen = doyen;
  }

  public List<CommentHotListBean> getDoyenList() {
    return doyenList;
  }

  public void setDoyenList(List<CommentHotListBean> doyenList) {
    this.doyenList = doyenList;
  }

  public List<CommentHotListBean> getList() {
    return list;
  }

  public void setList(List<CommentHotListBean> list) {
    this.list = list;
  }

}
