/*
 * Holds one product entry for a list page as eleven plain string properties, each with a matching
 * getter and setter and no checks or conversion. Because it extends ItemTypeBaseBean, it can sit
 * in any collection typed to that base alongside other item beans such as UserEmptyBean.
 */
package cn.zaldemex.p.bean.itemtype;

/**
 * Describe：福利品与日常品页面bean<br>
 */
public class WelfareProductBean extends ItemTypeBaseBean {
  /**
   * Kept as text like every other field here, so a caller that needs a count must parse it and
   * handle null or non-numeric values itself.
   */
  private String comment_num;

  public String getComment_num() {
    return comment_num;
  }

  public void setComment_num(String comment_num) {
    this.comment_num = comment_num;
  }

  private String english;
  private String good_capacity;
  private String good_id;
  private String good_image;
  private String good_mid;
  /**
   * The price is a string, so sorting or arithmetic on it needs parsing first; the setter stores
   * whatever text it is given.
   */
  private String good_price;
  private String grade;
  private String safety_1_num;
  private String title;
  private String type;

  public String getEnglish() {
    return english;
  }

  public void setEnglish(String english) {
    this.english = english;
  }

  public String getGood_capacity() {
    return good_capacity;
  }

  public void setGood_capacity(String good_capacity) {
    this.good_capacity = good_capacity;
  }

  public String getGood_id() {
    return good_id;
  }

  public void setGood_id(String good_id) {
    this.good_id = good_id;
  }

  public String getGood_image() {
    return good_image;
  }

  public void setGood_image(String good_image) {
    this.good_image = good_image;
  }

  public String getGood_mid() {
    return good_mid;
  }

  public void setGood_mid(String good_mid) {
    this.good_mid = good_mid;
  }

  public String getGood_price() {
    return good_price;
  }

  public void setGood_price(String good_price) {
    this.good_price = good_price;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public String getSafety_1_num() {
    return safety_1_num;
  }

  public void setSafety_1_num(String safety_1_num) {
    this.safety_1_num = safety_1_num;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
