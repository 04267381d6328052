package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import cn.zaldemex.p.bean.BoxListBean;
import java.util.ArrayList;

public class ActicleEntityDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class EntityBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
            private String mid;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
            private long updateStamp;

            public long getUpdateStamp() {
                return updateStamp;
            }

            public void setUpdateStamp(long updateStamp) {
                this.updateStamp = updateStamp;
            }
            private String createStamp;

            public String getCreateStamp() {
                return createStamp;
            }

            public void setCreateStamp(String createStamp) {
                this.createStamp = createStamp;
            }
            private BoxListBean box;

            public BoxListBean getBox() {
                return box;
            }

            public void setBox(BoxListBean box) {
                this.box = box;
            }
            private String imgSrc;

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
            private int hitNum;

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
            private int commentNum;

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }
            private Integer likeNum;

            public Integer getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(Integer likeNum) {
                this.likeNum = likeNum;
            }
            private String channelImgSrc;

            public String getChannelImgSrc() {
                return channelImgSrc;
            }

            public void setChannelImgSrc(String channelImgSrc) {
                this.channelImgSrc = channelImgSrc;
            }
            private int goodsChannel;

            public int getGoodsChannel() {
                return goodsChannel;
            }

            public void setGoodsChannel(int goodsChannel) {
                this.goodsChannel = goodsChannel;
            }
            private String androidCommissionUrl;

            public String getAndroidCommissionUrl() {
                return androidCommissionUrl;
            }

            public void setAndroidCommissionUrl(String androidCommissionUrl) {
                this.androidCommissionUrl = androidCommissionUrl;
            }
            private int price;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
            private long overTime;

            public long getOverTime() {
                return overTime;
            }

            public void setOverTime(long overTime) {
                this.overTime = overTime;
            }

            private int vType;

            public int getvType() {
                return vType;
            }

            public void setvType(int vType) {
                this.vType = vType;
            }
        }

        public static class UserBaseInfoBean implements Serializable {
            private Integer isConcern;

            public Integer getIsConcern() {
                return isConcern;
            }

            public void setIsConcern(Integer isConcern) {
                this.isConcern = isConcern;
            }
            private String nickname;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
            private int userId;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
            private String headimgurl;

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }
            private String descz;

            public String getDescz() {
                return descz;
            }

            public void setDescz(String descz) {
                this.descz = descz;
            }
            private String skinResults;

            public String getSkinResults() {
                return skinResults;
            }

            public void setSkinResults(String skinResults) {
                this.skinResults = skinResults;
            }
            private Integer level;

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }
        }

        private ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo;

        public ActicleEntityDetailBean.ResultBean.UserBaseInfoBean getUserBaseInfo() {
            return userBaseInfo;
        }

        public void setUserBaseInfo(ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo) {
            this.userBaseInfo = userBaseInfo;
        }
        private EntityRelationBean.ResultBean action;

        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }
        private ActicleEntityDetailBean.ResultBean.EntityBean entity;

        public ActicleEntityDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(ActicleEntityDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }
        private String entityInfo;

        public String getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(String entityInfo) {
            this.entityInfo = entityInfo;
        }
        private String commentContent;

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
        private ArrayList<CommentTagsBean> tags;

        public ArrayList<CommentTagsBean> getTags() {
            return tags;
        }

        public void setTags(ArrayList<CommentTagsBean> tags) {
            this.tags = tags;
        }
        private int stateComment;

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }
    }
}
