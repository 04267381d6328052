/*
 * Models a response listing comments: ret, msg and a list of ResultBean entries. Each entry links
 * to an entity through type and entityId, carries the text, a score, a like count and a creation
 * stamp, and holds an ActionBean with one id. No method computes anything; callers read the values
 * and check nested objects for null.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class MyCommentBean implements Serializable {
    private int ret;
    private String msg;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String type;
        /**
         * entityId is an int and type a String; they are set independently and nothing here checks
         * them against each other.
         */
        private int entityId;
        private String content;
        /**
         * score is an int here, while ObtainCommentBean keeps its score as a float, so fractional
         * values cannot be held in this field.
         */
        private int score;
        private int likeNum;
        private long createStamp;
        private ActionBean action;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public long getCreateStamp() {
            return createStamp;
        }

        public void setCreateStamp(long createStamp) {
            this.createStamp = createStamp;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * This ActionBean is a separate type from MyCollectBean.ResultBean.ActionBean even though
         * both hold one int id, so an instance of one cannot be assigned to the other.
         */
        public static class ActionBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
