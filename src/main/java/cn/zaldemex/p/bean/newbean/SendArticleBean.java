/*
 * Holds the values for one article submission as a plain mutable bean: each private field has a
 * getter and setter that read or write it directly, with no checking, defaulting or conversion.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class's shape, so adding, removing
 * or retyping a field changes it and serialized copies written before no longer read back.
 */
public class SendArticleBean implements Serializable {

  private String tagsId;
  private String mid;
  /**
   * The int fields start at 0 and the String fields at null when never set, so a reader can't tell
   * an unset topListId, type or applyGoodsId from an explicit 0.
   */
  private int topListId;
  private int type;
  private String titleImageSrc;
  private String title;
  private String details;
  private int applyGoodsId;
  private String work;
  private String skin;
  private String likeBrand;
  private String userAnswer;

  public String getTagsId() {
    return tagsId;
  }

  public void setTagsId(String tagsId) {
    this.tagsId = tagsId;
  }

  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public int getTopListId() {
    return topListId;
  }

  public void setTopListId(int topListId) {
    this.topListId = topListId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getTitleImageSrc() {
    return titleImageSrc;
  }

  public void setTitleImageSrc(String titleImageSrc) {
    this.titleImageSrc = titleImageSrc;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public int getApplyGoodsId() {
    return applyGoodsId;
  }

  public void setApplyGoodsId(int applyGoodsId) {
    this.applyGoodsId = applyGoodsId;
  }

  public String getWork() {
    return work;
  }

  public void setWork(String work) {
    this.work = work;
  }

  public String getSkin() {
    return skin;
  }

  public void setSkin(String skin) {
    this.skin = skin;
  }

  public String getLikeBrand() {
    return likeBrand;
  }

  public void setLikeBrand(String likeBrand) {
    this.likeBrand = likeBrand;
  }

  public String getUserAnswer() {
    return userAnswer;
  }

  public void setUserAnswer(String userAnswer) {
    this.userAnswer = userAnswer;
  }
}
