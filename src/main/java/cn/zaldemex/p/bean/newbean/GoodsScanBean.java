package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;

import java.io.Serializable;

public class GoodsScanBean implements Serializable {
    private int ret;
    private String msg;
    private GoodsBean result;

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

    public GoodsBean getResult() {
        return result;
    }

    public void setResult(GoodsBean result) {
        this.result = result;
    }
}
