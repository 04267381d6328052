/*
 * Carries a response made of an int ret code, a msg text and an OpenAppResultBean result. Each
 * value is stored and returned unchanged by its getter and setter.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class OpenAppBean implements Serializable {
    private int ret;
    private String msg;
    private OpenAppResultBean result;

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

    public OpenAppResultBean getResult() {
        return result;
    }

    public void setResult(OpenAppResultBean result) {
        this.result = result;
    }
}
