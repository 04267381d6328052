/*
 * Serializable response holder whose result is EntityDetailBean's nested EntityBean rather than a
 * type of its own, alongside an int ret and a msg string.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class EntityUserpartDetailBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Reuses that type, so any change to its fields changes this response too.
     */
    private EntityDetailBean.ResultBean.EntityBean result;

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

    public EntityDetailBean.ResultBean.EntityBean getResult() {
        return result;
    }

    public void setResult(EntityDetailBean.ResultBean.EntityBean result) {
        this.result = result;
    }
}
