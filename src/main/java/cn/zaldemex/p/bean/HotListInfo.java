/*
 * Pairs one hot list detail with its goods list; the accessor names differ from the fields detail
 * and goods, which field-based JSON mapping such as Gson's matches as keys.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class HotListInfo {
    private HotListDetail detail;
    private List<HotListDetailGoods> goods;

    public HotListDetail getHotListDetail() {
        return detail;
    }

    public void setHotListDetail(HotListDetail topHotListDetail) {
        this.detail = topHotListDetail;
    }

    public List<HotListDetailGoods> getHotListDetailGoods() {
        return goods;
    }

    public void setHotListDetailGoods(List<HotListDetailGoods> goods) {
        this.goods = goods;
    }
}
