/*
 * Bundles an int ret, a msg string and a nested ResultBean carrying one int id.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AddSkinPlanBean implements Serializable {
    private int ret;
    /**
     * Null until setResult is called, so read getResult().getId() only after a null check.
     */
    private ResultBean result;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ResultBean implements Serializable {
        /**
         * Reads 0 when unset.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
