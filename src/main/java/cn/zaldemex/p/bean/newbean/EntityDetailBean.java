/*
 * Serializable container tree for an entity detail response, in which the outer object carries an
 * int status, a message and one ResultBean. ResultBean groups goods info, author info, a comment
 * state, an EntityBean and an action record whose type comes from EntityRelationBean. EntityBean
 * holds the entity's text, images, counters, two timestamps and again a nested user-part result
 * and action. Every member is a plain field with a getter and setter, and EntityUserpartDetailBean
 * reuses EntityBean directly as its own result.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class EntityDetailBean implements Serializable {
    /**
     * Primitive, so an object whose ret was never set reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int ret;
    private String msg;
    /**
     * Null until setResult is called, so callers chaining getResult().getEntity() must check each
     * level for null.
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

    /**
     * Static nested, so it can be created on its own without an EntityDetailBean instance.
     */
    public static class ResultBean implements Serializable {
        private GoodsInfoResultBean entityInfo;
        private AuthorInfoBean authorInfo;
        private int stateComment;
        private EntityBean entity;
        /**
         * Same type as EntityBean.action, so both levels carry one shape of like, score and
         * comment-state record, and changing EntityRelationBean.ResultBean changes both.
         */
        private EntityRelationBean.ResultBean action;

        public GoodsInfoResultBean getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(GoodsInfoResultBean entityInfo) {
            this.entityInfo = entityInfo;
        }

        /**
         * Also the whole result type of EntityUserpartDetailBean, so field changes here affect
         * both responses. Because no serialVersionUID is declared, adding or removing fields also
         * changes the computed serialization identity of this class.
         */
        public static class EntityBean implements Serializable {
            private int id;
            private String mid;
            private String type;
            private String title;
            private String content;
            private String image;
            private String imgSrc;
            private String tags;
            private int likeNum;
            private int commentNum;
            /**
             * isLike and isCollect are ints, not booleans; this class gives no meaning to
             * particular values, and an unset field reads 0.
             */
            private int isLike;
            private int isCollect;
            /**
             * createStamp and updateStamp are longs stored exactly as given; this class fixes no
             * unit, and 0 means either never set or an explicit 0.
             */
            private long createStamp;
            /**
             * A field named entity inside a type that is itself reached through
             * ResultBean.getEntity(), so the full path reads getResult().getEntity().getEntity().
             * Its type is UserPartDetailBean.ResultBean, not this class.
             */
            private UserPartDetailBean.ResultBean entity;
            private EntityRelationBean.ResultBean action;
            private long updateStamp;
            private int hitNum;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public long getCreateStamp() {
                return createStamp;
            }

            public void setCreateStamp(long createStamp) {
                this.createStamp = createStamp;
            }

            public UserPartDetailBean.ResultBean getEntity() {
                return entity;
            }

            public void setEntity(UserPartDetailBean.ResultBean entity) {
                this.entity = entity;
            }

            public EntityRelationBean.ResultBean getAction() {
                return action;
            }

            public void setAction(EntityRelationBean.ResultBean action) {
                this.action = action;
            }

            public long getUpdateStamp() {
                return updateStamp;
            }

            public void setUpdateStamp(long updateStamp) {
                this.updateStamp = updateStamp;
            }

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
        }

        public AuthorInfoBean getAuthorInfo() {
            return authorInfo;
        }

        public void setAuthorInfo(AuthorInfoBean authorInfo) {
            this.authorInfo = authorInfo;
        }

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }
    }
}
