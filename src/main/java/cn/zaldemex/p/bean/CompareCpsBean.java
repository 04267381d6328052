/*
 * Describes a comparison of two items across sales channels: a channel name, two CpsItemBean
 * entries cps1 and cps2, and a discount and reserve price for each of One and Two. CpsItemBean
 * holds one channel offer with its links, ids, image fields, a commission flag and prices. The
 * class only stores values; nothing here pairs the One/Two prices with cps1/cps2 or checks them
 * against each other.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * @description 对比页-口碑最优渠道接口bean
 */
public class CompareCpsBean implements Serializable {
    public static final long serialVersionUID = 202007161447L;

    public String getChannelName() {
        return channelName;
    }

    public CpsItemBean getCps1() {
        return cps1;
    }

    public CpsItemBean getCps2() {
        return cps2;
    }

    /**
     * Float price; an absent value reads as 0.0f, indistinguishable from a real zero.
     */
    public float getDiscountPriceOne() {
        return discountPriceOne;
    }

    public float getDiscountPriceTwo() {
        return discountPriceTwo;
    }

    public float getReservePriceOne() {
        return reservePriceOne;
    }

    public float getReservePriceTwo() {
        return reservePriceTwo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCps1(CpsItemBean cps1) {
        this.cps1 = cps1;
    }

    public void setCps2(CpsItemBean cps2) {
        this.cps2 = cps2;
    }

    public void setDiscountPriceOne(float discountPriceOne) {
        this.discountPriceOne = discountPriceOne;
    }

    public void setDiscountPriceTwo(float discountPriceTwo) {
        this.discountPriceTwo = discountPriceTwo;
    }

    public void setReservePriceOne(float reservePriceOne) {
        this.reservePriceOne = reservePriceOne;
    }

    public void setReservePriceTwo(float reservePriceTwo) {
        this.reservePriceTwo = reservePriceTwo;
    }

    /**
     * This channelName belongs to the comparison itself and is separate from the channelName
     * inside each CpsItemBean.
     */
    public String channelName;
    public CpsItemBean cps1;
    public CpsItemBean cps2;
    public float discountPriceOne;
    public float discountPriceTwo;
    public float reservePriceOne;
    public float reservePriceTwo;

    /**
     * Inner class with no explicit serialVersionUID, so the JVM derives one from the class
     * structure and any field change alters it. Instances need an enclosing CompareCpsBean.
     */
    public class CpsItemBean implements Serializable {
        /**
         * Three link-style strings are kept apart here, androidCommissionUrl, androidLink and
         * channelLink; the class does not choose between them.
         */
        public String getAndroidCommissionUrl() {
            return androidCommissionUrl;
        }

        public String getAndroidLink() {
            return androidLink;
        }

        public String getChannelGoodsId() {
            return channelGoodsId;
        }

        public String getChannelLink() {
            return channelLink;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getChannelType() {
            return channelType;
        }

        /**
         * Boxed Integer, so id can be null when absent, unlike channelType and isCommission, which
         * default to 0.
         */
        public Integer getId() {
            return id;
        }

        /**
         * image and imgSrc are separate fields with no link between them in this class.
         */
        public String getImage() {
            return image;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        /**
         * Int flag rather than boolean; the class defines no meaning for particular values.
         */
        public int getIsCommission() {
            return isCommission;
        }

        /**
         * price and reservePrice are floats, so a value such as 19.9 is stored only approximately
         * and display formatting needs rounding.
         */
        public float getPrice() {
            return price;
        }

        public float getReservePrice() {
            return reservePrice;
        }

        public void setAndroidCommissionUrl(String androidCommissionUrl) {
            this.androidCommissionUrl = androidCommissionUrl;
        }

        public void setAndroidLink(String androidLink) {
            this.androidLink = androidLink;
        }

        public void setChannelGoodsId(String channelGoodsId) {
            this.channelGoodsId = channelGoodsId;
        }

        public void setChannelLink(String channelLink) {
            this.channelLink = channelLink;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public void setIsCommission(int isCommission) {
            this.isCommission = isCommission;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setReservePrice(float reservePrice) {
            this.reservePrice = reservePrice;
        }

        public String androidCommissionUrl;
        public String androidLink;
        public String channelGoodsId;
        public String channelLink;
        public String channelName;
        public int channelType;
        public Integer id;
        public String image;
        public String imgSrc;
        public int isCommission;
        public float price;
        public float reservePrice;
    }
}
