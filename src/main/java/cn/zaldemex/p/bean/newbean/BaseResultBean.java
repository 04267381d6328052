/*
 * Generic response wrapper pairing ret and msg with a result of type T. Because T is unbounded,
 * whether result survives Java serialization depends on the runtime class of the stored value.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class BaseResultBean<T> implements Serializable {
    private int ret;
    private String msg;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
