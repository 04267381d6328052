/*
 * Carries one plan item in ResultBean: int ids, a nullable Integer goodsMid, title and image
 * strings, and nullable Long open and expire dates.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * Declares no fields and serves only as the enclosing name for the static ResultBean, which can be
 * created and serialized on its own.
 */
public class SkinPlanGoodsBean implements Serializable {
    /**
     * 护肤方案里的一个产品：id 为方案产品 id，goodsId/goodsMid 为产品本身。
     */
    public static class ResultBean implements Serializable {
        private int id;
        private int goodsId;
        /**
         * Boxed Integer, unlike id and goodsId, so a missing value stays null instead of 0.
         * Unboxing it into an int without a null check throws NullPointerException.
         */
        private Integer goodsMid;
        private String title;
        private String image;
        /**
         * Both dates are boxed Long and stay null until they are set.
         */
        private Long openDate;
        private Long expireDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getGoodsMid() {
            return goodsMid;
        }

        public void setGoodsMid(Integer goodsMid) {
            this.goodsMid = goodsMid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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
    }
}
