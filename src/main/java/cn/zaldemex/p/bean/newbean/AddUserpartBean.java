/*
 * Bundles an int ret, a msg string and a result typed as UserPartDetailBean from the same package;
 * result stays null until set, and ret reads 0.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AddUserpartBean implements Serializable {
    private int ret;
    private String msg;
    private UserPartDetailBean result;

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

    public UserPartDetailBean getResult() {
        return result;
    }

    public void setResult(UserPartDetailBean result) {
        this.result = result;
    }
}
