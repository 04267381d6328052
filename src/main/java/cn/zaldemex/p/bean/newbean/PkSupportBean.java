/*
 * Holds a support value plus blue and purple support counts, all stored as Strings. Any numeric
 * use has to parse them and deal with null or non-numeric text.
 */
package cn.zaldemex.p.bean.newbean;

public class PkSupportBean {

  private String support;
  private String blueSupportNum;
  private String purpleSupportNum;

  public String getBlueSupportNum() {
    return blueSupportNum;
  }

  public void setBlueSupportNum(String blueSupportNum) {
    this.blueSupportNum = blueSupportNum;
  }

  public String getPurpleSupportNum() {
    return purpleSupportNum;
  }

  public void setPurpleSupportNum(String purpleSupportNum) {
    this.purpleSupportNum = purpleSupportNum;
  }

  public String getSupport() {
    return support;
  }

  public void setSupport(String support) {
    this.support = support;
  }
}
