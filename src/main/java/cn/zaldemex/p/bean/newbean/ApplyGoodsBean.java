/*
 * Bundles an int ret, a msg string and a nested ResultBean that pairs an ActionBean of six int
 * fields with an EntityBean describing the item. Every numeric field is an int that reads 0 when
 * unset, and the two nested objects read null until their setters run. The class does no
 * arithmetic or syncing: each value is kept exactly as set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ApplyGoodsBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until setResult is called; getResult().getAction() needs checks at both levels.
     */
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * Null until setAction is called; read its counters only after a check.
         */
        private ActionBean action;
        /**
         * Likewise null until setEntity is called.
         */
        private EntityBean entity;

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public static class ActionBean implements Serializable {
            /**
             * Counters such as likeNum are stored as given, with no floor at 0 and no overflow
             * check.
             */
            private int likeNum;
            /**
             * isLike and like are separate fields, as are isApply and apply; nothing here keeps
             * each pair equal.
             */
            private int isLike;
            /**
             * Separate from EntityBean.applyNum below; the two copies can differ, since neither
             * setter touches the other.
             */
            private int applyNum;
            /**
             * Reads 0 until set, which this class does not tell apart from an explicit 0.
             */
            private int isApply;
            private int like;
            private int apply;

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getApplyNum() {
                return applyNum;
            }

            public void setApplyNum(int applyNum) {
                this.applyNum = applyNum;
            }

            public int getIsApply() {
                return isApply;
            }

            public void setIsApply(int isApply) {
                this.isApply = isApply;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public int getApply() {
                return apply;
            }

            public void setApply(int apply) {
                this.apply = apply;
            }
        }

        public static class EntityBean implements Serializable {
            private int id;
            private String title;
            private String content;
            /**
             * image and imgSrc are two separate strings; nothing picks one or falls back to the
             * other.
             */
            private String image;
            /**
             * num, goodsNum and applyNum are independent ints; this class enforces no relation
             * among them.
             */
            private int num;
            /**
             * Plain int with no range check in this class.
             */
            private int doyenScore;
            /**
             * activeState and activeStateDesc are set separately, so the text is not derived from
             * the number and can disagree with it.
             */
            private int activeState;
            private String activeStateDesc;
            private int goodsNum;
            private int applyNum;
            private String imgSrc;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getDoyenScore() {
                return doyenScore;
            }

            public void setDoyenScore(int doyenScore) {
                this.doyenScore = doyenScore;
            }

            public int getActiveState() {
                return activeState;
            }

            public void setActiveState(int activeState) {
                this.activeState = activeState;
            }

            public String getActiveStateDesc() {
                return activeStateDesc;
            }

            public void setActiveStateDesc(String activeStateDesc) {
                this.activeStateDesc = activeStateDesc;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public int getApplyNum() {
                return applyNum;
            }

            public void setApplyNum(int applyNum) {
                this.applyNum = applyNum;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }
        }
    }
}
