/*
 * Holds a reply made of an int ret, a msg string and a result of type Vcode3Bean.ResultBean, all
 * read and written only through plain getters and setters.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CommentLikeBean implements Serializable {
    private int ret;
    private String msg;
    private Vcode3Bean.ResultBean result;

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

    public Vcode3Bean.ResultBean getResult() {
        return result;
    }

    public void setResult(Vcode3Bean.ResultBean result) {
        this.result = result;
    }
}
