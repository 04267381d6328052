package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class EntityRelationBean implements Serializable {
    public static class ResultBean implements Serializable {
        private Integer likeNum;

        public Integer getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }
        private Integer like;

        public Integer getLike() {
            return like;
        }

        public void setLike(Integer like) {
            this.like = like;
        }
        private Integer score;

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }
        private int commentState;

        public int getCommentState() {
            return commentState;
        }

        public void setCommentState(int commentState) {
            this.commentState = commentState;
        }
        private int commentId;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }
        private int isComment;

        public int getIsComment() {
            return isComment;
        }

        public void setIsComment(int isComment) {
            this.isComment = isComment;
        }
    }
}
