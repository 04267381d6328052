/*
 * Bundles an int ret, a msg string and a list of nested ResultBean entries, each holding a
 * nickname and a headimgurl string.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class ApplyDetailUserBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until setResult is called, and the list reference is stored as given, so an empty list
     * and a missing one must be checked separately.
     */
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

    /**
     * 一个申请用户
     */
    public static class ResultBean implements Serializable {
        private String nickname;
        private String headimgurl;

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
    }
}
