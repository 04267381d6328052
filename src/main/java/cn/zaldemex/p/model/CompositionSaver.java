/*
 * Stores a goods analysis result in one of two caches, chosen by type.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

/**
 * 保存当前浏览的产品分析结果，成分表、功效、肤质匹配等页面从缓存里读：
 * type 1 为产品详情，2 为对比页
 */
public class CompositionSaver {

    public static final int TYPE_GOODS = 1;
    public static final int TYPE_COMPARE = 2;

    public void save(GoodsInfoResultBean goodsInfo, int type) {
        // Null input is ignored, leaving the earlier cached value in place.
        if (goodsInfo == null) {
            return;
        }
        // Only 2 goes to the compare cache; 1 and any other value, e.g. 0, overwrite the goods
        // cache.
        if (type == TYPE_COMPARE) {
            UserUtils.saveCompareGoodsInfo(goodsInfo);
        } else {
            UserUtils.saveGoodsInfo(goodsInfo);
        }
    }
}
