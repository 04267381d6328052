package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CpsWelfareBean implements Serializable {
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
    private String goodsMid;

    public String getGoodsMid() {
        return goodsMid;
    }

    public void setGoodsMid(String goodsMid) {
        this.goodsMid = goodsMid;
    }
}
