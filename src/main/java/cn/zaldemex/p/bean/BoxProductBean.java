/*
 * Holds one product of a box as String fields (ids, title, tags, image source, comment, and main
 * and sub titles), with plain getters and setters that store values as given.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class BoxProductBean implements Serializable {

    private static final long serialVersionUID = 201907231516L;


    /**
     * Both ids are held as Strings; no numeric parsing happens here.
     */
    private String productMid;//商品mid
    private String productId;//商品id


    //标题
    private String productTitle;

    private String productTags;

    private String productImgsrc;

    /**
     * Held as plain text with no length or null checks.
     */
    private String comment;


    /**
     * The accessors for these two fields are named getMainTitle/setMainTitle and
     * getSubTitle/setSubTitle, so field-based JSON mapping such as Gson's uses goodMainDesc and
     * goodSubDesc, while Java callers use the title names.
     */
    private String goodMainDesc;  //主标题
    private String goodSubDesc;  //副标题
    public String getMainTitle() {
        return goodMainDesc;
    }

    public void setMainTitle(String mainTitle) {
        this.goodMainDesc = mainTitle;
    }
    public String getSubTitle() {
        return goodSubDesc;
    }

    public void setSubTitle(String subTitle) {
        this.goodSubDesc = subTitle;
    }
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

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductTags() {
        return productTags;
    }

    public void setProductTags(String productTags) {
        this.productTags = productTags;
    }

    public String getProductImgsrc() {
        return productImgsrc;
    }

    public void setProductImgsrc(String productImgsrc) {
        this.productImgsrc = productImgsrc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
