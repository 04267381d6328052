/*
 * Describes one ad channel offer as a Serializable holder with platform-specific links, commission
 * URLs, image, price text, channel name and a goods id. Most accessors store and return fields as
 * given. Only the goods id is boxed, and it is converted on read so callers receive a primitive.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class EntityAdCpsChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isCommission;
    private String androidCommissionUrl;
    private String iosCommissionUrl;
    private String androidLink;
    private String channelLink;
    private String imgSrc;
    private int channelType;
    private String price;
    private String channelName;
    /**
     * Boxed Long so the field can be null when no id was stored; the getter hides that null from
     * callers.
     */
    private Long channelGoodsId;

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

    public String getIosCommissionUrl() {
        return iosCommissionUrl;
    }

    public void setIosCommissionUrl(String iosCommissionUrl) {
        this.iosCommissionUrl = iosCommissionUrl;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setAndroidLink(String androidLink) {
        this.androidLink = androidLink;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Unboxing a null Long would throw NullPointerException, so null maps to 0L: a fresh instance
     * returns 0, and after setChannelGoodsId(42) it returns 42.
     */
    public long getChannelGoodsId() {
        return channelGoodsId == null ? 0L : channelGoodsId;
    }

    /**
     * Takes a primitive and autoboxes it, so once this is called the field is non-null and the 0L
     * fallback no longer applies.
     */
    public void setChannelGoodsId(long channelGoodsId) {
        this.channelGoodsId = channelGoodsId;
    }
}
