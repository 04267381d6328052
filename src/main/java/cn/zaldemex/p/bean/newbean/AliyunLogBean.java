/*
 * Holds one log record as pairs of text values: an identifier and its parameters for the current
 * page, the previous page, a click event and a target page. The current page parameters can be
 * supplied as an AliParBean, which is turned into a JSON string with Gson, or as ready-made text;
 * either way only the string is kept.
 */
package cn.zaldemex.p.bean.newbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Describe：阿里云日志记录bean<br>
 */
public class AliyunLogBean implements Serializable {
  // 序列化ID
  private static final long serialVersionUID = 1L;

  // 当前页面标识
  private String page_id;

  public String getPage_id() {
    return page_id;
  }

  public AliyunLogBean setPage_id(String page_id) {
    this.page_id = page_id;
    return this;
  }

  // 当前页面参数
  private String page_par;

  /**
   * A null bean is ignored and the old page_par stays; otherwise a fresh Gson serializes every
   * non-null field of the bean. This overload returns void, so it cannot be chained the way the
   * String overload can, and a bare null argument matches both overloads and needs a cast.
   */
  public void setPage_par(AliParBean parBean) {
      if(parBean!=null){
          Gson gson = new Gson();
          this.page_par = gson.toJson(parBean);
      }
  }

    public String getPage_par() {
        return page_par;
    }

    public AliyunLogBean setPage_par(String parBean) {
        this.page_par = parBean;
        return this;
    }

    // 前一个页面标识
  private String ref_id;

  public String getRef_id() {
    return ref_id;
  }

  public void setRef_id(String ref_id) {
    this.ref_id = ref_id;
  }

  // 前一个页面参数
  private String ref_par;

  public String getRef_par() {
    return ref_par;
  }

  public void setRef_par(String ref_par) {
    this.ref_par = ref_par;
  }

  // 点击事件标识
  private String click_id;

  public String getClick_id() {
    return click_id;
  }

  public void setClick_id(String click_id) {
    this.click_id = click_id;
  }

  // 点击事件参数
  private String click_par;

  public String getClick_par() {
    return click_par;
  }

  public void setClick_par(String click_par) {
    this.click_par = click_par;
  }

  // 目标页面标识
  private String des_page;

  public String getDes_page() {
    return des_page;
  }

  public void setDes_page(String des_page) {
    this.des_page = des_page;
  }

  // 目标页面参数
  private String des_par;

  public String getDes_par() {
    return des_par;
  }

  public void setDes_par(String des_par) {
    this.des_par = des_par;
  }

  @Override
  public String toString() {
    return "AliyunLogBean{" +
            "page_id='" + page_id + '\'' +
            ", page_par='" + page_par + '\'' +
            ", ref_id='" + ref_id + '\'' +
            ", ref_par='" + ref_par + '\'' +
            ", click_id='" + click_id + '\'' +
            ", click_par='" + click_par + '\'' +
            ", des_page='" + des_page + '\'' +
            ", des_par='" + des_par + '\'' +
            '}';
  }
}
