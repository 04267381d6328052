/*
 * Public fields start as empty strings, so unset values read as empty, not null.
 */
package cn.zaldemex.p.bean.newbean;

public class ApplyJsonBean {

  /** 申请报告，提示的数据*/
  public String doyenScore = "";
  public String userPartNum = "";
  public String activeStateDesc = "";
  public String goodsNum = "";
}
