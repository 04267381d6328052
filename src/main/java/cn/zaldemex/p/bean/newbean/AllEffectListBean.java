/*
 * Carries the analysis result for one entry: four boolean flags, a type id, a component type
 * string, two identifiers and a description text, all behind plain getters and setters with no
 * validation.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * Describe：肤质匹配及多效性的Bean<br>
 */
public class AllEffectListBean implements Serializable {
  /** 序列化ID  */
  private static final long serialVersionUID = 1L;

  /** 是否是多效性成分 */
  private boolean allEffect;
  /** 是否安全 */
  private boolean safety;
  /** 是否有效 */
  private boolean effect;
  /** 是否与肤质匹配 */
  private boolean skinMatchBeen;

  /**
   * typeId is a primitive int and the flags are primitive booleans, so unset values read as 0 and
   * false rather than null.
   */
  private int typeId;

  /** 不同列表的组件type类型 */
  private String effectType;

  public String getProductMid() {
    return productMid;
  }

  public void setProductMid(String productMid) {
    this.productMid = productMid;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  /** 成分Mid */
  private String productMid;
  private String productId;
  /** 多效性成份的描述 */
  private String allEffectDes;
  private String des;

  public String getAllEffectDes() {
    return allEffectDes;
  }

  public void setAllEffectDes(String allEffectDes) {
    this.allEffectDes = allEffectDes;
  }

  public int getTypeId() {

    return typeId;

  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }


  /**
   * getDes and setDes read and write allEffectDes rather than des, so setDes("x") followed by
   * getAllEffectDes() returns "x", and the two accessor pairs always agree.
   */
  public String getDes() {
    return allEffectDes;
  }

  public void setDes(String des) {
    this.allEffectDes = des;
  }

  public boolean isAllEffect() {
    return allEffect;
  }

  public void setAllEffect(boolean allEffect) {
    this.allEffect = allEffect;
  }

  public boolean isSafety() {
    return safety;
  }

  public void setSafety(boolean safety) {
    this.safety = safety;
  }

  public boolean isEffect() {
    return effect;
  }

  public void setEffect(boolean effect) {
    this.effect = effect;
  }

  public boolean isSkinMatchBeen() {
    return skinMatchBeen;
  }

  public void setSkinMatchBeen(boolean skinMatchBeen) {
    this.skinMatchBeen = skinMatchBeen;
  }

  public String getEffectType() {
    return effectType;
  }

  public void setEffectType(String effectType) {
    this.effectType = effectType;
  }
}
