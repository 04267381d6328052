/*
 * Carries a skin result response: an int ret, a msg and a nested ResultBean. The ResultBean holds
 * a key, an int level, skinResults, result_msg, result, a nullable doyenScore and a scores string.
 * Nothing here parses or checks these values, and callers read them through the accessors once the
 * object is filled.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SetSkinBean implements Serializable {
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
        private String key;
        /**
         * level is an int and reads 0 when never set, which cannot be told apart from a real level
         * of 0.
         */
        private int level;
        private String skinResults;
        private String result_msg;
        /**
         * result and result_msg are separate strings; this result is plain text, unlike the outer
         * result field, which holds the whole ResultBean.
         */
        private String result;
        /**
         * Being an Integer, doyenScore is null when absent, and unboxing it to int without a null
         * check throws NullPointerException.
         */
        private Integer doyenScore;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getSkinResults() {
            return skinResults;
        }

        public void setSkinResults(String skinResults) {
            this.skinResults = skinResults;
        }

        public String getResult_msg() {
            return result_msg;
        }

        public void setResult_msg(String result_msg) {
            this.result_msg = result_msg;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public Integer getDoyenScore() {
            return doyenScore;
        }

        public void setDoyenScore(Integer doyenScore) {
            this.doyenScore = doyenScore;
        }
        private String scores;//四项得分：油性、敏感、色素、皱纹，逗号分隔

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }
    }
}
