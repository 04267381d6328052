/*
 * Carries a list of FindListBean.ListBean entries, together with an int ret, a String msg and an
 * int total. The total is stored independently of the list size.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class UserpartListBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Set separately from result, so it can differ from result.size(); an unset total reads 0.
     */
    private int total;
    private List<FindListBean.ListBean> result;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FindListBean.ListBean> getResult() {
        return result;
    }

    public void setResult(List<FindListBean.ListBean> result) {
        this.result = result;
    }
}
