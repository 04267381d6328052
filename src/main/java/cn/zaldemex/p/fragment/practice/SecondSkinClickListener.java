/*
 * Opens the comment list through the fragment with arguments (3, result, 1).
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

/**
 * 对比详情“评价”页右边产品“和你同肤质的人”的评价：进入它的同肤质评价
 */
public class SecondSkinClickListener implements View.OnClickListener {

    private final ProductCompareCommentFragment fragment;
    private final EntityProductCompareDetailBean.ResultBean result;

    public SecondSkinClickListener(ProductCompareCommentFragment fragment, EntityProductCompareDetailBean.ResultBean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The leading 3 separates this from SecondCommentClickListener's 0. The trailing 1 pairs
        // with the 0 in FirstSkinClickListener.
        fragment.openCommentList(3, result, 1);
    }
}
