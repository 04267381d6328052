package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinPlanGoodsDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        private int entityId;

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }
        private String entityMid;

        public String getEntityMid() {
            return entityMid;
        }

        public void setEntityMid(String entityMid) {
            this.entityMid = entityMid;
        }
        private int skinPlanId;

        public int getSkinPlanId() {
            return skinPlanId;
        }

        public void setSkinPlanId(int skinPlanId) {
            this.skinPlanId = skinPlanId;
        }
        private String imageSrc;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private String englishTitle;

        public String getEnglishTitle() {
            return englishTitle;
        }

        public void setEnglishTitle(String englishTitle) {
            this.englishTitle = englishTitle;
        }
        private int skinChannelId;

        public int getSkinChannelId() {
            return skinChannelId;
        }

        public void setSkinChannelId(int skinChannelId) {
            this.skinChannelId = skinChannelId;
        }
        private String channelName;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
        private Float goodsPrice;

        public Float getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Float goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
        private Integer qunlityMonth;

        public Integer getQunlityMonth() {
            return qunlityMonth;
        }

        public void setQunlityMonth(Integer qunlityMonth) {
            this.qunlityMonth = qunlityMonth;
        }
        private Long openDate;

        public Long getOpenDate() {
            return openDate;
        }

        public void setOpenDate(Long openDate) {
            this.openDate = openDate;
        }
        private Long expireDate;

        public Long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(Long expireDate) {
            this.expireDate = expireDate;
        }
        private Integer usedPeriod;

        public Integer getUsedPeriod() {
            return usedPeriod;
        }

        public void setUsedPeriod(Integer usedPeriod) {
            this.usedPeriod = usedPeriod;
        }
    }

    private SkinPlanGoodsDetailBean.ResultBean result;

    public SkinPlanGoodsDetailBean.ResultBean getResult() {
        return result;
    }

    public void setResult(SkinPlanGoodsDetailBean.ResultBean result) {
        this.result = result;
    }
}
