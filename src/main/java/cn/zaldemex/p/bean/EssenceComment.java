/*
 * Serializable holder for one comment record: fourteen private fields covering the comment, the
 * goods and the user, each with a plain getter and setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class EssenceComment implements Serializable {
    private int id;
    private String content;
    private int newTypeId;
    /**
     * type, adId and goodsId are boxed Integers, so unlike id, newTypeId and likeNum they can be
     * null; unboxing a null one into an int throws NullPointerException.
     */
    private Integer type;
    private Integer adId;
    private Integer goodsId;
    /**
     * The goods strings are stored apart from goodsId, and nothing here keeps them consistent with
     * it.
     */
    private String goodsMid;
    private String goodsTitle;
    private String goodsAlias;
    private String goodsImageSrc;
    private String goodsSpecs;
    private String userName;
    /**
     * headimgurl is kept as a plain string with no URL check.
     */
    private String headimgurl;
    /**
     * likeNum is an int, so it reads 0 both when unset and when truly zero.
     */
    private int likeNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNewTypeId() {
        return newTypeId;
    }

    public void setNewTypeId(int newTypeId) {
        this.newTypeId = newTypeId;
    }

    /**
     * Returns the boxed value as is; compare it with equals, or check for null before using it as
     * an int.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsMid() {
        return goodsMid;
    }

    public void setGoodsMid(String goodsMid) {
        this.goodsMid = goodsMid;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsAlias() {
        return goodsAlias;
    }

    public void setGoodsAlias(String goodsAlias) {
        this.goodsAlias = goodsAlias;
    }

    public String getGoodsImageSrc() {
        return goodsImageSrc;
    }

    public void setGoodsImageSrc(String goodsImageSrc) {
        this.goodsImageSrc = goodsImageSrc;
    }

    public String getGoodsSpecs() {
        return goodsSpecs;
    }

    public void setGoodsSpecs(String goodsSpecs) {
        this.goodsSpecs = goodsSpecs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
