package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class GoodsGroupTagName implements Serializable {
    private String goodsMid;

    public String getGoodsMid() {
        return goodsMid;
    }

    public void setGoodsMid(String goodsMid) {
        this.goodsMid = goodsMid;
    }
    private String goodsGroupTag;

    public String getGoodsGroupTag() {
        return goodsGroupTag;
    }

    public void setGoodsGroupTag(String goodsGroupTag) {
        this.goodsGroupTag = goodsGroupTag;
    }
}
