/*
 * It implements Serializable only through its base class, so the two fields it adds are serialized
 * along with the inherited ones.
 */
package cn.zaldemex.p.bean.newbean;

/**
 * 福利列表的一项：同 CpsCategoryListBean，另带产品的 id 和 mid
 */
public class CpsWelfareBean extends CpsCategoryListBean {
    /**
     * goodsId is separate from the inherited id and reads 0 when never set.
     */
    private int goodsId;
    private String goodsMid;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsMid() {
        return goodsMid;
    }

    public void setGoodsMid(String goodsMid) {
        this.goodsMid = goodsMid;
    }
}
