/*
 * Serializable holder tree for a hotlist entity detail, made of ret, msg and one ResultBean.
 * ResultBean stores the list's own fields, its goods as GoodsBean items, an entityInfo typed as
 * HotlistDetailBean.ResultBean, a local ActionBean and a nested EntityBean of counters. All
 * members are plain fields with getters and setters and no checks.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;
import java.util.List;

import java.io.Serializable;

public class EntityHotlistsDetailBean implements Serializable {
    private int ret;
    private String msg;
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
        private int id;
        private String mid;
        private String title;
        private String content;
        private String image;
        private int likeNum;
        private int isLike;
        /**
         * ResultBean keeps commentNum as an int, while the nested EntityBean keeps its own
         * commentNum as a String; the two are separate values and nothing here keeps them in step.
         */
        private int commentNum;
        /**
         * The caller's list is stored as is and returned as is, so adding to the returned list
         * changes this object; null stays null.
         */
        private List<GoodsBean> goods;
        private HotlistDetailBean.ResultBean entityInfo;
        private ActionBean action;
        /**
         * Written fully qualified, but this is the same nested EntityBean declared below, not
         * EntityDetailBean's type of that name.
         */
        private EntityHotlistsDetailBean.ResultBean.EntityBean entity;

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

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Counters here are Strings, so they return exactly what was set, including non-numeric
         * text; Integer.parseInt on such text or on null throws NumberFormatException.
         */
        public static class EntityBean implements Serializable {
            private String hitNum;
            private String commentNum;
            private String collectionNum;

            public String getHitNum() {
                return hitNum;
            }

            public void setHitNum(String hitNum) {
                this.hitNum = hitNum;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(String commentNum) {
                this.commentNum = commentNum;
            }

            public String getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(String collectionNum) {
                this.collectionNum = collectionNum;
            }
        }

        public HotlistDetailBean.ResultBean getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(HotlistDetailBean.ResultBean entityInfo) {
            this.entityInfo = entityInfo;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public EntityHotlistsDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityHotlistsDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }

        /**
         * Local action record, not the shared EntityRelationBean.ResultBean; likeNum is an Integer
         * that can be null, while like and commentState are ints that read 0 when unset.
         */
        public static class ActionBean implements Serializable {
            private Integer likeNum;
            private int like;
            private int commentState;

            /**
             * Returns null when likeNum was never set; assigning the result to an int unboxes it
             * and throws NullPointerException in that case.
             */
            public Integer getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(Integer likeNum) {
                this.likeNum = likeNum;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public int getCommentState() {
                return commentState;
            }

            public void setCommentState(int commentState) {
                this.commentState = commentState;
            }
        }
    }
}
