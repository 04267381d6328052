/*
 * Carries a category response: an int ret, a msg and a list of ResultBean rows, each with an int
 * id, a category name and an int pid.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class SkinCategoryBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until set rather than an empty list, so iterating it needs a null check.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String categoryName;
        /**
         * pid is an int, so a row with no pid set reads 0 and cannot be told apart from a real
         * value of 0.
         */
        private int pid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
