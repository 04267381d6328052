/*
 * Carries a response made of an int ret code, a msg text and a SkinManagerInterResultBean result.
 * Each value is kept as given by plain getters and setters.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinManagerResultBean implements Serializable {
    private int ret;
    private String msg;
    private SkinManagerInterResultBean result;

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

    public SkinManagerInterResultBean getResult() {
        return result;
    }

    public void setResult(SkinManagerInterResultBean result) {
        this.result = result;
    }
}
