/*
 * Opens the complement screen for the current product after a login check. It passes the product's
 * Chinese and English titles, its id as a String and mode 2.
 */
package cn.zaldemex.p.activity.home;

import android.view.View;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

/**
 * 产品信息页底部“补全产品信息”：登录后打开补全产品页，带上这个产品的名称
 */
public class FootClickListener implements View.OnClickListener {
    private final ProductInfoActivity activity;

    public FootClickListener(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until goods info has loaded, or when the login check fails.
        if (activity.goodsInfo == null || !UserUtils.checkLogin(activity)) {
            return;
        }
        GoodsInfoResultBean.GoodsBean goods = activity.goodsInfo.getGoods();
        ComplementActivity.start(activity, goods.getTitleCh(), goods.getTitleEn(), null,
                String.valueOf(goods.getId()), 2, null);
    }
}
