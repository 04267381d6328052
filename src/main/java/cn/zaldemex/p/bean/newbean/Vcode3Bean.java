/*
 * Wraps an int ret, a String msg and a nested ResultBean with vcode, type, status and num.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class Vcode3Bean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until setResult is called, so getResult().getVcode() throws NullPointerException on a
     * bean whose result was never filled.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * All four values are independent fields. type is a String while status and num are ints.
     */
    public static class ResultBean implements Serializable {
        private String vcode;
        private String type;
        /**
         * Primitive ints default to 0, so an unset status or num cannot be told apart from an
         * explicit 0.
         */
        private int status;
        private int num;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
