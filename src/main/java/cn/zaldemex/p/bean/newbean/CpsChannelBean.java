/*
 * Carries one recommended channel offer as a Serializable value holder: links, images, name, goods
 * id, coupon text, prices and several int ids and flags. Each field has a getter and setter that
 * do no checking or conversion. Price data comes in two forms, a free-form String and two float
 * figures, and nothing here keeps them in step.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 说明：推荐cps渠道
 */


public class CpsChannelBean implements Serializable{
    /**
     * The fixed serialVersionUID lets Java serialization read back bytes written before a field
     * was added or removed; a new field then takes its default, such as null or 0.
     */
    private static final long serialVersionUID = 1L;

    private int channelType;
    private String channelLink;
    private String iosLink;
    private String imgSrc;
    private String channelName;
    /**
     * A primitive long, so an absent goods id reads as 0 rather than null.
     */
    private long channelGoodsId;
    private String couponInfo;
    /**
     * float holds about seven significant digits, so 12345.67f widened to double is
     * 12345.669921875; keep that rounding in mind when comparing or adding prices.
     */
    private float discountPrice;
    private float reservePrice;
    /**
     * image and imgSrc are distinct fields with separate accessors; neither falls back to the
     * other.
     */
    private String image;
    /**
     * price is text, separate from the two floats; setting one leaves the others unchanged.
     */
    private String price;
    private String androidCommissionUrl;
    private int isCommission;
    /**
     * id, cpsId and officer are primitive ints, so a missing value cannot be told apart from 0.
     */
    private int id;
    private int cpsId;
    private int officer;
    private String goodsShopTitle;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIsCommission() {
        return isCommission;
    }

    public void setIsCommission(int isCommission) {
        this.isCommission = isCommission;
    }

    public String getAndroidCommissionUrl() {
        return androidCommissionUrl;
    }

    public void setAndroidCommissionUrl(String androidCommissionUrl) {
        this.androidCommissionUrl = androidCommissionUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public String getIosLink() {
        return iosLink;
    }

    public void setIosLink(String iosLink) {
        this.iosLink = iosLink;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getChannelGoodsId() {
        return channelGoodsId;
    }

    public void setChannelGoodsId(long channelGoodsId) {
        this.channelGoodsId = channelGoodsId;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getGoodsShopTitle() {
        return goodsShopTitle;
    }

    public void setGoodsShopTitle(String goodsShopTitle) {
        this.goodsShopTitle = goodsShopTitle;
    }

    public float getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(float reservePrice) {
        this.reservePrice = reservePrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getOfficer() {
        return officer;
    }

    public void setOfficer(int officer) {
        this.officer = officer;
    }

    public int getCpsId() {
        return cpsId;
    }

    public void setCpsId(int cpsId) {
        this.cpsId = cpsId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
