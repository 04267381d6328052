/*
 * Wraps a single ResultBean that describes one plan item in detail: an entity id and mid, the
 * owning skinPlanId, images and titles, a channel id and name, a price, a month count, open and
 * expire dates and a used period. The outer bean holds only that result reference, which stays
 * null until setResult is called.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinPlanGoodsDetailBean implements Serializable {
    private SkinPlanGoodsDetailBean.ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * entityId is an int while entityMid is a String, so the two identifiers are not
         * interchangeable without conversion.
         */
        private int entityId;
        private String entityMid;
        private int skinPlanId;
        private String imageSrc;
        private String title;
        private String englishTitle;
        /**
         * skinChannelId is a primitive int, so an absent channel cannot be told apart from a
         * channel whose id is 0.
         */
        private int skinChannelId;
        private String channelName;
        /**
         * goodsPrice is a boxed Float, so null means no price was set. As a binary float it cannot
         * hold every decimal price exactly; for example, 0.1f is stored as about 0.100000001.
         */
        private Float goodsPrice;
        /**
         * qunlityMonth, usedPeriod and the two Long dates are boxed, so each can be null.
         * Auto-unboxing any of them into a primitive without a check throws NullPointerException.
         */
        private Integer qunlityMonth;
        private Long openDate;
        private Long expireDate;
        private Integer usedPeriod;

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public String getEntityMid() {
            return entityMid;
        }

        public void setEntityMid(String entityMid) {
            this.entityMid = entityMid;
        }

        public int getSkinPlanId() {
            return skinPlanId;
        }

        public void setSkinPlanId(int skinPlanId) {
            this.skinPlanId = skinPlanId;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEnglishTitle() {
            return englishTitle;
        }

        public void setEnglishTitle(String englishTitle) {
            this.englishTitle = englishTitle;
        }

        public int getSkinChannelId() {
            return skinChannelId;
        }

        public void setSkinChannelId(int skinChannelId) {
            this.skinChannelId = skinChannelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public Float getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Float goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public Integer getQunlityMonth() {
            return qunlityMonth;
        }

        public void setQunlityMonth(Integer qunlityMonth) {
            this.qunlityMonth = qunlityMonth;
        }

        public Long getOpenDate() {
            return openDate;
        }

        public void setOpenDate(Long openDate) {
            this.openDate = openDate;
        }

        public Long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(Long expireDate) {
            this.expireDate = expireDate;
        }

        public Integer getUsedPeriod() {
            return usedPeriod;
        }

        public void setUsedPeriod(Integer usedPeriod) {
            this.usedPeriod = usedPeriod;
        }
    }

    public SkinPlanGoodsDetailBean.ResultBean getResult() {
        return result;
    }

    public void setResult(SkinPlanGoodsDetailBean.ResultBean result) {
        this.result = result;
    }
}
