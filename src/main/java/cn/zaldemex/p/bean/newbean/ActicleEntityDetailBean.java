/*
 * Describes entity detail data through the nested ResultBean; the outer class declares no fields
 * of its own. ResultBean joins author info in UserBaseInfoBean, an action object of type
 * EntityRelationBean.ResultBean, the entity itself in EntityBean, plus entity info text, comment
 * content, a list of CommentTagsBean tags and an int comment state. EntityBean in turn embeds a
 * BoxListBean from the parent package. Every accessor stores and returns references directly, so
 * objects read from it are shared, not copied.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import cn.zaldemex.p.bean.BoxListBean;
import java.util.ArrayList;

public class ActicleEntityDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        /**
         * Spelled with the full nested path, so it names this file's UserBaseInfoBean and not a
         * same-named nested type elsewhere, such as UserPartDetails.UserBaseInfoBean.
         */
        private ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo;
        /**
         * Typed as another bean's nested ResultBean, so its fields are defined by that class, not
         * here.
         */
        private EntityRelationBean.ResultBean action;
        private ActicleEntityDetailBean.ResultBean.EntityBean entity;
        /**
         * entityInfo and commentContent are plain strings whose format is not checked here.
         */
        private String entityInfo;
        private String commentContent;
        /**
         * Declared as ArrayList rather than List, so setTags accepts only an ArrayList or a
         * subclass of it.
         */
        private ArrayList<CommentTagsBean> tags;
        /**
         * Plain int that reads 0 until set.
         */
        private int stateComment;

        public static class EntityBean implements Serializable {
            private int id;
            private String mid;
            private String title;
            /**
             * updateStamp, createStamp and overTime are longs; this class neither interprets their
             * units nor compares them.
             */
            private long updateStamp;
            private long createStamp;
            /**
             * Embedded BoxListBean from the parent package; null until setBox is called.
             */
            private BoxListBean box;
            private String imgSrc;
            private String type;
            /**
             * hitNum and commentNum are ints that read 0 when unset, while likeNum below is a
             * boxed Integer that reads null.
             */
            private int hitNum;
            private int commentNum;
            /**
             * Unboxing this into an int without a null check would throw a NullPointerException.
             */
            private Integer likeNum;
            /**
             * channelImgSrc and goodsChannel are separate fields; neither is derived from the
             * other.
             */
            private String channelImgSrc;
            private int goodsChannel;
            private String androidCommissionUrl;
            /**
             * Stored as an int with no unit or range check here.
             */
            private int price;
            private long overTime;
            /**
             * Its accessors are getvType and setvType, keeping the lowercase v; under JavaBeans
             * naming they map to property vType, whereas getVType would map to VType.
             */
            private int vType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getUpdateStamp() {
                return updateStamp;
            }

            public void setUpdateStamp(long updateStamp) {
                this.updateStamp = updateStamp;
            }

            public long getCreateStamp() {
                return createStamp;
            }

            public void setCreateStamp(long createStamp) {
                this.createStamp = createStamp;
            }

            public BoxListBean getBox() {
                return box;
            }

            public void setBox(BoxListBean box) {
                this.box = box;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public Integer getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(Integer likeNum) {
                this.likeNum = likeNum;
            }

            public String getChannelImgSrc() {
                return channelImgSrc;
            }

            public void setChannelImgSrc(String channelImgSrc) {
                this.channelImgSrc = channelImgSrc;
            }

            public int getGoodsChannel() {
                return goodsChannel;
            }

            public void setGoodsChannel(int goodsChannel) {
                this.goodsChannel = goodsChannel;
            }

            public String getAndroidCommissionUrl() {
                return androidCommissionUrl;
            }

            public void setAndroidCommissionUrl(String androidCommissionUrl) {
                this.androidCommissionUrl = androidCommissionUrl;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public long getOverTime() {
                return overTime;
            }

            public void setOverTime(long overTime) {
                this.overTime = overTime;
            }

            public int getvType() {
                return vType;
            }

            public void setvType(int vType) {
                this.vType = vType;
            }
        }

        public static class UserBaseInfoBean implements Serializable {
            /**
             * Boxed Integer, as is level, so both can be null; userId below is an int that reads 0
             * when unset.
             */
            private Integer isConcern;
            private String nickname;
            private int userId;
            private String headimgurl;
            /**
             * descz and skinResults are free-form strings with no parsing in this class.
             */
            private String descz;
            private String skinResults;
            private Integer level;

            public Integer getIsConcern() {
                return isConcern;
            }

            public void setIsConcern(Integer isConcern) {
                this.isConcern = isConcern;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getDescz() {
                return descz;
            }

            public void setDescz(String descz) {
                this.descz = descz;
            }

            public String getSkinResults() {
                return skinResults;
            }

            public void setSkinResults(String skinResults) {
                this.skinResults = skinResults;
            }

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }
        }

        public ActicleEntityDetailBean.ResultBean.UserBaseInfoBean getUserBaseInfo() {
            return userBaseInfo;
        }

        public void setUserBaseInfo(ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo) {
            this.userBaseInfo = userBaseInfo;
        }

        /**
         * Returns the stored action object, which is null if it was never set.
         */
        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }

        /**
         * Null until setEntity is called; read entity fields only after checking it.
         */
        public ActicleEntityDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(ActicleEntityDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }

        public String getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(String entityInfo) {
            this.entityInfo = entityInfo;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        /**
         * Returns the stored list itself, so adding to it changes this bean's tags.
         */
        public ArrayList<CommentTagsBean> getTags() {
            return tags;
        }

        public void setTags(ArrayList<CommentTagsBean> tags) {
            this.tags = tags;
        }

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }
    }
}
