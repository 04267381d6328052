/*
 * Wraps one UmengBean holding five boxed Integer values named collection, comment, expire, like
 * and reply.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class UploadUmengTokenBean implements Serializable {
    /**
     * Null until setUmeng runs, so calling getUmeng().getLike() on a fresh bean throws
     * NullPointerException.
     */
    private UmengBean umeng;

    public UmengBean getUmeng() {
        return umeng;
    }

    public void setUmeng(UmengBean umeng) {
        this.umeng = umeng;
    }

    public static class UmengBean implements Serializable {
        /**
         * All five are Integer rather than int, so each can stay null to mean not set. Unboxing a
         * null value, as in if (getLike() == 1), throws NullPointerException.
         */
        private Integer collection;
        private Integer comment;
        private Integer expire;
        private Integer like;
        private Integer reply;

        public Integer getCollection() {
            return collection;
        }

        public void setCollection(Integer collection) {
            this.collection = collection;
        }

        public Integer getComment() {
            return comment;
        }

        public void setComment(Integer comment) {
            this.comment = comment;
        }

        public Integer getExpire() {
            return expire;
        }

        public void setExpire(Integer expire) {
            this.expire = expire;
        }

        public Integer getLike() {
            return like;
        }

        public void setLike(Integer like) {
            this.like = like;
        }

        public Integer getReply() {
            return reply;
        }

        public void setReply(Integer reply) {
            this.reply = reply;
        }
    }
}
