/*
 * Serializable holder of two strings and a boolean flag, each read and written through plain
 * accessors without validation.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class GoodsGroupTagName implements Serializable {
    private String goodsMid;
    private String goodsGroupTag;
    private boolean more;

    public String getGoodsMid() {
        return goodsMid;
    }

    public void setGoodsMid(String goodsMid) {
        this.goodsMid = goodsMid;
    }

    public String getGoodsGroupTag() {
        return goodsGroupTag;
    }

    public void setGoodsGroupTag(String goodsGroupTag) {
        this.goodsGroupTag = goodsGroupTag;
    }

    /**
     * Uses the get prefix for a boolean; more is false until setMore(true) is called.
     */
    public boolean getMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
