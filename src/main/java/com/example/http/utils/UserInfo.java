/*
 * A serializable data holder for one user record. Each private field is reached only through its
 * own getter and setter, with no validation, defaults or derived values, and a nested serializable
 * bean is held by reference in baseInfo. No serialVersionUID is declared, so Java serialization
 * computes one from the class shape. Adding, removing or retyping a field therefore makes
 * previously serialized instances fail to read back.
 */
package com.example.http.utils;

import java.io.Serializable;

public class UserInfo implements Serializable {

  /**
   * Primitive fields start at 0 or false when never set, so a missing value cannot be told apart
   * from a real zero or false. Only age, the strings and baseInfo can hold null.
   */
  private int id;
  private int updateStamp;
  private int createStamp;
  private String nickname;
  /**
   * Unlike the other numeric fields, this is a boxed Integer, so it may be null. Callers that
   * unbox getAge into an int will get a NullPointerException when it is unset.
   */
  private Integer age;
  private int sex;
  private String city;
  private String headimgurl;
  private String province;
  private boolean bindWx;
  private boolean bindPhone;
  private boolean bindEmail;
  private String phone;
  private String email;
  private String test;
  private String result;
  /**
   * This is stored apart from baseInfo's own skinResults and nickname. No method here copies one
   * into the other, so the two can differ.
   */
  private String skinResults;
  private int role;
  private int newMsgNum;
  private int msgNum;
  private int newCommentMsgNum;
  private int commentMsgNum;
  private int newSysMsgNum;
  private int sysMsgNum;
  private int newXxjMsgNum;
  private int xxjMsgNum;
  private int commentLikeMsgNum;
  private int newCommentLikeMsgNum;
  private int score;
  private int commentLikeNum;
  private int commentNum;
  private int essenceNum;
  /**
   * This is a double rather than an int like the two stamp fields, so fractional values survive a
   * round trip through this bean.
   */
  private double loginTime;
  /**
   * This is null until setBaseInfo is called. getBaseInfo hands back this same reference, so
   * changes made to the returned bean also show up through this object.
   */
  private BaseInfoBean baseInfo;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUpdateStamp() {
    return updateStamp;
  }

  public void setUpdateStamp(int updateStamp) {
    this.updateStamp = updateStamp;
  }

  public int getCreateStamp() {
    return createStamp;
  }

  public void setCreateStamp(int createStamp) {
    this.createStamp = createStamp;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public Integer getAge() {
    return age;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public int getSex() {
    return sex;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getHeadimgurl() {
    return headimgurl;
  }

  public void setHeadimgurl(String headimgurl) {
    this.headimgurl = headimgurl;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public boolean isBindWx() {
    return bindWx;
  }

  public void setBindWx(boolean bindWx) {
    this.bindWx = bindWx;
  }

  public boolean isBindPhone() {
    return bindPhone;
  }

  public void setBindPhone(boolean bindPhone) {
    this.bindPhone = bindPhone;
  }

  public boolean isBindEmail() {
    return bindEmail;
  }

  public void setBindEmail(boolean bindEmail) {
    this.bindEmail = bindEmail;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getTest() {
    return test;
  }

  public void setTest(String test) {
    this.test = test;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getSkinResults() {
    return skinResults;
  }

  public void setSkinResults(String skinResults) {
    this.skinResults = skinResults;
  }

  public int getRole() {
    return role;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public int getNewMsgNum() {
    return newMsgNum;
  }

  public void setNewMsgNum(int newMsgNum) {
    this.newMsgNum = newMsgNum;
  }

  public int getMsgNum() {
    return msgNum;
  }

  public void setMsgNum(int msgNum) {
    this.msgNum = msgNum;
  }

  public int getNewCommentMsgNum() {
    return newCommentMsgNum;
  }

  public void setNewCommentMsgNum(int newCommentMsgNum) {
    this.newCommentMsgNum = newCommentMsgNum;
  }

  public int getCommentMsgNum() {
    return commentMsgNum;
  }

  public void setCommentMsgNum(int commentMsgNum) {
    this.commentMsgNum = commentMsgNum;
  }

  public int getNewSysMsgNum() {
    return newSysMsgNum;
  }

  public void setNewSysMsgNum(int newSysMsgNum) {
    this.newSysMsgNum = newSysMsgNum;
  }

  public int getSysMsgNum() {
    return sysMsgNum;
  }

  public void setSysMsgNum(int sysMsgNum) {
    this.sysMsgNum = sysMsgNum;
  }

  public int getNewXxjMsgNum() {
    return newXxjMsgNum;
  }

  public void setNewXxjMsgNum(int newXxjMsgNum) {
    this.newXxjMsgNum = newXxjMsgNum;
  }

  public int getXxjMsgNum() {
    return xxjMsgNum;
  }

  public void setXxjMsgNum(int xxjMsgNum) {
    this.xxjMsgNum = xxjMsgNum;
  }

  public int getCommentLikeMsgNum() {
    return commentLikeMsgNum;
  }

  public void setCommentLikeMsgNum(int commentLikeMsgNum) {
    this.commentLikeMsgNum = commentLikeMsgNum;
  }

  public int getNewCommentLikeMsgNum() {
    return newCommentLikeMsgNum;
  }

  public void setNewCommentLikeMsgNum(int newCommentLikeMsgNum) {
    this.newCommentLikeMsgNum = newCommentLikeMsgNum;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public int getCommentLikeNum() {
    return commentLikeNum;
  }

  public void setCommentLikeNum(int commentLikeNum) {
    this.commentLikeNum = commentLikeNum;
  }

  public int getCommentNum() {
    return commentNum;
  }

  public void setCommentNum(int commentNum) {
    this.commentNum = commentNum;
  }

  public int getEssenceNum() {
    return essenceNum;
  }

  public void setEssenceNum(int essenceNum) {
    this.essenceNum = essenceNum;
  }

  public double getLoginTime() {
    return loginTime;
  }

  public void setLoginTime(double loginTime) {
    this.loginTime = loginTime;
  }

  public BaseInfoBean getBaseInfo() {
    return baseInfo;
  }

  public void setBaseInfo(BaseInfoBean baseInfo) {
    this.baseInfo = baseInfo;
  }

  /**
   * Being static, instances carry no hidden reference to an enclosing UserInfo and can be created
   * on their own. It must implement Serializable itself, because serializing a UserInfo also
   * writes this field, and a non-serializable value there would raise NotSerializableException.
   */
  public static class BaseInfoBean implements Serializable {

    /**
     * This is kept separately from the outer id, and nothing here keeps the two equal.
     */
    private int userId;
    private String nickname;
    private String skin;
    private String skinResults;

    public int getUserId() {
      return userId;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public String getNickname() {
      return nickname;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    public String getSkin() {
      return skin;
    }

    public void setSkin(String skin) {
      this.skin = skin;
    }

    public String getSkinResults() {
      return skinResults;
    }

    public void setSkinResults(String skinResults) {
      this.skinResults = skinResults;
    }
  }
}
