/*
 * Holds one serializable item record with text and id fields and a nested list of InDatasBean
 * children. The outer item and each child carry parallel title, type, id, mid, url and mids
 * fields, suffixed 1 and 2. Both classes are plain accessor pairs with no logic, so values, nulls
 * included, come back exactly as set. The list is stored by reference.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class MattsDataItemBean implements Serializable {

  /**
   * Fixed at 1L, so Java serialization treats streams written before or after a field change as
   * the same class version. Fields missing from such a stream take their default values.
   */
  private static final long serialVersionUID = 1L;
  private String title1;
  /**
   * Stored under this spelling but reached through getSearchTitle1 and setSearchTitle1.
   * Accessor-based mapping therefore sees a property named searchTitle1, while field-based mapping
   * sees seachTitle1.
   */
  private String seachTitle1;
  private String moduleTitle;
  private String moduleSubtitle;
  private String type1;
  /**
   * Primitive ints default to 0, so an unset adId or id1 cannot be told apart from an explicit
   * zero.
   */
  private int adId;
  private int id1;
  private String tagName;
  private String mid1;
  private String url1;
  private String mids1;
  /**
   * Kept as an int, not a boolean, so any integer set is returned unchanged.
   */
  private int isSkinLove;
  /**
   * Null until set. The setter keeps the caller's list itself, so later changes to that list show
   * through getInDatas.
   */
  private List<InDatasBean> inDatas;

  public String getTitle1() {
    return title1;
  }

  public void setTitle1(String title1) {
    this.title1 = title1;
  }

  public String getSearchTitle1() {
    return seachTitle1;
  }

  public void setSearchTitle1(String seachTitle1) {
    this.seachTitle1 = seachTitle1;
  }

  public String getModuleTitle() {
    return moduleTitle;
  }

  public void setModuleTitle(String moduleTitle) {
    this.moduleTitle = moduleTitle;
  }

  public String getModuleSubtitle() {
    return moduleSubtitle;
  }

  public void setModuleSubtitle(String moduleSubtitle) {
    this.moduleSubtitle = moduleSubtitle;
  }

  public String getType1() {
    return type1;
  }

  public void setType1(String type1) {
    this.type1 = type1;
  }

  public int getAdId() {
    return adId;
  }

  public void setAdId(int adId) {
    this.adId = adId;
  }

  public int getId1() {
    return id1;
  }

  public void setId1(int id1) {
    this.id1 = id1;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public String getMid1() {
    return mid1;
  }

  public void setMid1(String mid1) {
    this.mid1 = mid1;
  }

  public String getUrl1() {
    return url1;
  }

  public void setUrl1(String url1) {
    this.url1 = url1;
  }

  public String getMids1() {
    return mids1;
  }

  public void setMids1(String mids1) {
    this.mids1 = mids1;
  }

  public List<InDatasBean> getInDatas() {
    return inDatas;
  }

  public void setInDatas(List<InDatasBean> inDatas) {
    this.inDatas = inDatas;
  }

  public int getIsSkinLove() {
    return isSkinLove;
  }

  public void setIsSkinLove(int isSkinLove) {
    this.isSkinLove = isSkinLove;
  }

  /**
   * Static nested, so instances exist without an outer MattsDataItemBean and serialize on their
   * own under their own fixed serialVersionUID.
   */
  public static class InDatasBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title2;
    /**
     * Same split as the outer class: the field is seachTitle2, but the accessors are named for
     * searchTitle2.
     */
    private String seachTitle2;
    private int skinPosition;
    private String type2;
    private String productName;
    private String imgSrc;
    /**
     * adId2 and skinTypeId are boxed Integer, unlike the int id2 and status, so they can stay
     * null. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer adId2;
    private int id2;
    private String mid2;
    private String url2;
    private String mids2;
    private Integer skinTypeId;
    private int status;

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public Integer getSkinTypeId() {
      return skinTypeId;
    }

    public void setSkinTypeId(Integer skinTypeId) {
      this.skinTypeId = skinTypeId;
    }

    public String getTitle2() {
      return title2;
    }

    public void setTitle2(String title2) {
      this.title2 = title2;
    }

    public String getSearchTitle2() {
      return seachTitle2;
    }

    public void setSearchTitle2(String seachTitle2) {
      this.seachTitle2 = seachTitle2;
    }

    public int getSkinPosition() {
      return skinPosition;
    }

    public void setSkinPosition(int skinPosition) {
      this.skinPosition = skinPosition;
    }

    public String getProductName() {
      return productName;
    }

    public void setProductName(String productName) {
      this.productName = productName;
    }

    public String getType2() {
      return type2;
    }

    public void setType2(String type2) {
      this.type2 = type2;
    }

    public String getImgSrc() {
      return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
      this.imgSrc = imgSrc;
    }

    public Integer getAdId2() {
      return adId2;
    }

    public void setAdId2(Integer adId2) {
      this.adId2 = adId2;
    }

    public int getId2() {
      return id2;
    }

    public void setId2(int id2) {
      this.id2 = id2;
    }

    public String getMid2() {
      return mid2;
    }

    public void setMid2(String mid2) {
      this.mid2 = mid2;
    }

    public String getUrl2() {
      return url2;
    }

    public void setUrl2(String url2) {
      this.url2 = url2;
    }

    public String getMids2() {
      return mids2;
    }

    public void setMids2(String mids2) {
      this.mids2 = mids2;
    }
  }
}
