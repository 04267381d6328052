/*
 * Bundles an int ret, a msg string and a nested ResultBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AppRegisterBean implements Serializable {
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

    /**
     * Adds nothing to UserInfo, so result carries exactly the fields UserInfo declares, under a
     * type of its own.
     */
    public static class ResultBean extends UserInfo implements Serializable {
    }
}
