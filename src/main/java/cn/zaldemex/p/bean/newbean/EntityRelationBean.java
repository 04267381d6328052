/*
 * Serializable record of a viewer's relation to an entity, used as the action field by the entity,
 * user-part and product detail beans. The outer class has no fields and only scopes the nested
 * ResultBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class EntityRelationBean implements Serializable {
    public static class ResultBean implements Serializable {
        /**
         * likeNum, like and score are Integers, so an absent value stays null and unboxing it to
         * int throws NullPointerException. commentState, commentId and isComment are ints and read
         * 0 when unset.
         */
        private Integer likeNum;
        private Integer like;
        private Integer score;
        private int commentState;
        private int commentId;
        private int isComment;

        public Integer getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }

        public Integer getLike() {
            return like;
        }

        public void setLike(Integer like) {
            this.like = like;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public int getCommentState() {
            return commentState;
        }

        public void setCommentState(int commentState) {
            this.commentState = commentState;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getIsComment() {
            return isComment;
        }

        public void setIsComment(int isComment) {
            this.isComment = isComment;
        }
    }
}
