/*
 * Reuses ProductMatchAdapter's comparison cards and changes only what a tap does: it opens the
 * comparison detail page for the bean's mids, passing the given log bean along.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;

import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;

/**
 * 产品详情的对比：横排的对比卡片（对方产品的图和名字），同 {@link ProductMatchAdapter}，点一张打开这两个产品的对比。
 */
public class CompareProductAdapter extends ProductMatchAdapter {

    public CompareProductAdapter(Context context, String productId, boolean horizontal) {
        super(context, productId, horizontal);
    }

    @Override
    protected void openItem(Context context, ProductCompareBean bean, AliyunLogBean logBean) {
        ProductCompareDetailActivity.start(context, bean.getMids(), logBean);
    }
}
