/*
 * Holds a paged list response: ret, msg and total sit beside a result list whose elements are
 * EntityWelfareDetailBean.ResultBean, filled through the setters or by a deserializer and read
 * through the getters. Every field stays at its default (0 or null) until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class ApplyGoodsListBean implements Serializable {
    private int ret;
    private String msg;
    private int total;
    /**
     * The element type comes from EntityWelfareDetailBean, not from the nested ResultBean of this
     * class, so the outer list holds those items directly.
     */
    private List<EntityWelfareDetailBean.ResultBean> result;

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

    public List<EntityWelfareDetailBean.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<EntityWelfareDetailBean.ResultBean> result) {
        this.result = result;
    }

    /**
     * Pairs its own total with a list of the same element type as the outer result, one level
     * deeper.
     */
    public static class ResultBean implements Serializable {
        private int total;
        private List<EntityWelfareDetailBean.ResultBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<EntityWelfareDetailBean.ResultBean> getList() {
            return list;
        }

        public void setList(List<EntityWelfareDetailBean.ResultBean> list) {
            this.list = list;
        }
    }
}
