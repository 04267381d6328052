/*
 * Holds a list-style result: an int ret, a String msg and a list of
 * CommentHotListBean.UserInfoBean entries, each with a plain getter and setter that store and
 * return the given reference.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class UserListBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Reference fields stay null until set, so callers must null-check before iterating. Java
     * serialization succeeds only if the runtime list and its elements are Serializable.
     */
    private List<CommentHotListBean.UserInfoBean> result;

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

    public List<CommentHotListBean.UserInfoBean> getResult() {
        return result;
    }

    public void setResult(List<CommentHotListBean.UserInfoBean> result) {
        this.result = result;
    }

    /**
     * Pairs an int total with a list of the same element type, but no field in the outer class has
     * this type.
     */
    public static class ResultBean implements Serializable {
        private int total;
        private List<CommentHotListBean.UserInfoBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommentHotListBean.UserInfoBean> getList() {
            return list;
        }

        public void setList(List<CommentHotListBean.UserInfoBean> list) {
            this.list = list;
        }
    }
}
