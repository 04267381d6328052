/*
 * Wraps ret and msg around the followed authors, with total kept beside the result list rather
 * than inside it. Each ResultBean entry holds an id, nickname, headimgurl, description and an int
 * isConcern flag, all set and read through plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 我关注的达人：total 为关注总数，result 为本页的达人。
 */
public class ConcernAuthorListBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * total and result are set independently, so result.size() can be smaller than total, e.g. 10
     * entries against a total of 37.
     */
    private int total;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String nickname;
        /**
         * headimgurl is a plain String, and nothing here checks its form.
         */
        private String headimgurl;
        private String description;
        /**
         * isConcern is an int, so callers compare it with a number instead of testing a boolean;
         * it reads 0 when never set.
         */
        private int isConcern;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIsConcern() {
            return isConcern;
        }

        public void setIsConcern(int isConcern) {
            this.isConcern = isConcern;
        }
    }
}
