/*
 * Reuses the product card list with no stored context and horizontal off; the page log bean is the
 * one forwarded when a card opens a product.
 */
package cn.zaldemex.app.adapter;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 新版产品详情底部的相关产品宫格：产品卡片（图和名字），点一张打开那个产品的详情，同 {@link ProductMatchAdapter}。
 */
public class ProductCompareAdapter extends ProductMatchAdapter {

    public ProductCompareAdapter(String productId, AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        super(null, productId, false);
        setBean(pageLogBean);
    }
}
