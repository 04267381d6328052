/*
 * Carries a response whose result is a CommentHotListBean, alongside the int ret code and msg
 * text, all with plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SendCommentBean implements Serializable {
    /**
     * Reads 0 on a new instance until it is set.
     */
    private int ret;
    private String msg;
    private CommentHotListBean result;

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

    public CommentHotListBean getResult() {
        return result;
    }

    public void setResult(CommentHotListBean result) {
        this.result = result;
    }
}
