/*
 * Opens product detail for the right product of the comparison result captured at construction.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

/**
 * 对比详情“信息”页右边产品：进入产品详情
 */
public class CompanyClickListener3 implements View.OnClickListener {

    private final ProductCompareInfoFragment fragment;
    private final EntityProductCompareDetailBean.ResultBean result;

    public CompanyClickListener3(ProductCompareInfoFragment fragment, EntityProductCompareDetailBean.ResultBean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Index 1 is the right product, where CompanyClickListener passes 0 for the left.
        fragment.openProductDetail(result, 1, false);
    }
}
