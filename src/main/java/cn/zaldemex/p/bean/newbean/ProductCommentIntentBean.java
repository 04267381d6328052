/*
 * Holds product and comment values (ids, title, image, flags, specs text, a comment list and
 * counts) in one Serializable object with plain accessor pairs and no logic.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * members changes that value and makes older serialized forms unreadable.
 */
public class ProductCommentIntentBean implements Serializable {

  private String mid;
  private String id;
  private String title;
  private String imageSrc;
  /**
   * isUpdateComment, isHaveSpecs and isSlip get accessor pairs isUpdateComment/setUpdateComment,
   * isHaveSpecs/setHaveSpecs and isSlip/setSlip. Bean introspection therefore names these
   * properties updateComment, haveSpecs and slip.
   */
  private boolean isUpdateComment;
  private int relationScore;
  /**
   * The explicit false matches the default for boolean fields.
   */
  private boolean isHaveSpecs = false;
  private String alias;
  private String speacs;
  /**
   * Java serialization of this object also writes every element, so the list and each
   * CommentHotListBean in it must be serializable, or writeObject throws NotSerializableException.
   */
  private List<CommentHotListBean> listBean;
  /**
   * totalComment is a String, not a count, and it is not derived from listBean.
   */
  private String totalComment;
  private String updateTitle;
  private int imgShow;
  private String goodsType;
  private boolean isSlip;

  public int getImgShow() {
    return imgShow;
  }

  public void setImgShow(int imgShow) {
    this.imgShow = imgShow;
  }

  public String getGoodsType() {
    return goodsType;
  }

  public void setGoodsType(String goodsType) {
    this.goodsType = goodsType;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public String getSpeacs() {
    return speacs;
  }

  public void setSpeacs(String speacs) {
    this.speacs = speacs;
  }

  public boolean isHaveSpecs() {
    return isHaveSpecs;
  }

  public void setHaveSpecs(boolean haveSpecs) {
    isHaveSpecs = haveSpecs;
  }

  public List<CommentHotListBean> getListBean() {
    return listBean;
  }

  public void setListBean(List<CommentHotListBean> listBean) {
    this.listBean = listBean;
  }

  public String getTotalComment() {
    return totalComment;
  }

  public void setTotalComment(String totalComment) {
    this.totalComment = totalComment;
  }

  public String getUpdateTitle() {
    return updateTitle;
  }

  public void setUpdateTitle(String updateTitle) {
    this.updateTitle = updateTitle;
  }

  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public boolean isUpdateComment() {
    return isUpdateComment;
  }

  public void setUpdateComment(boolean updateComment) {
    isUpdateComment = updateComment;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImageSrc() {
    return imageSrc;
  }

  public void setImageSrc(String imageSrc) {
    this.imageSrc = imageSrc;
  }

  public int getRelationScore() {
    return relationScore;
  }

  public void setRelationScore(int relationScore) {
    this.relationScore = relationScore;
  }

  public boolean isSlip() {
    return isSlip;
  }

  public void setSlip(boolean slip) {
    isSlip = slip;
  }

    /**
     * Although declared after the methods, these fields belong to the same instance and serialize
     * with the rest.
     */
    private String standardPriceCapacity;
    private boolean haveDaren;

    public String getStandardPriceCapacity() {
        return standardPriceCapacity;
    }

    public void setStandardPriceCapacity(String standardPriceCapacity) {
        this.standardPriceCapacity = standardPriceCapacity;
    }

    public boolean isHaveDaren() {
        return haveDaren;
    }

    public void setHaveDaren(boolean haveDaren) {
        this.haveDaren = haveDaren;
    }
}
