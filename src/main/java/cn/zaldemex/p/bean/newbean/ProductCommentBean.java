/*
 * Wraps a response with a status code ret, a message msg and a result of type
 * HotListDetailCommentInfoBean. The nested ResultBean, with totals and hot and regular comment
 * lists, is declared alongside but is not the type of result.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class ProductCommentBean {

  private int ret;
  private String msg;
  private HotListDetailCommentInfoBean result;

  public HotListDetailCommentInfoBean getResult() {
    return result;
  }

  public void setResult(HotListDetailCommentInfoBean result) {
    this.result = result;
  }

  public int getRet() {
    return ret;
  }

  public void setRet(int ret) {
    this.ret = ret;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }


  /**
   * Static nested. total and skinTotal are ints set apart from the lists, so neither is checked
   * against the size of hotList or list.
   */
  public static class ResultBean {

    private int total;
    private int skinTotal;
    private List<CommentHotListBean> hotList;
    private List<CommentHotListBean> list;
    /**
     * List<?> hands elements back as Object, and only null can be added through it.
     */
    private List<?> userParts;

    public int getTotal() {
      return total;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public int getSkinTotal() {
      return skinTotal;
    }

    public void setSkinTotal(int skinTotal) {
      this.skinTotal = skinTotal;
    }

    public List<CommentHotListBean> getHotList() {
      return hotList;
    }

    public void setHotList(List<CommentHotListBean> hotList) {
      this.hotList = hotList;
    }

    public List<?> getUserParts() {
      return userParts;
    }

    public void setUserParts(List<?> userParts) {
      this.userParts = userParts;
    }

    public List<CommentHotListBean> getList() {
      return list;
    }

    public void setList(List<CommentHotListBean> list) {
      this.list = list;
    }

      /**
       * Empty serializable class that carries no state of its own.
       */
      public static class ListBean implements Serializable {
      }
  }
}
