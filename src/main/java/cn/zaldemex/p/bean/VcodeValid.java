/*
 * Pairs an int ret with a msg string; the no-argument constructor leaves ret at 0 and msg null,
 * while the other sets both.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class VcodeValid implements Serializable {
    private int ret;
    private String msg;

    public VcodeValid() {
    }

    public VcodeValid(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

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
