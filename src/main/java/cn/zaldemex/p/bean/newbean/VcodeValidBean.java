/*
 * Holds only an int ret and a String msg with plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class VcodeValidBean implements Serializable {
    private int ret;
    private String msg;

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
}
