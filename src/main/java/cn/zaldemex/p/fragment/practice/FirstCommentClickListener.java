/*
 * Opens the comment list through the fragment with arguments (0, result, 0).
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

/**
 * 对比详情“评价”页左边产品的评价：进入它的全部评价
 */
public class FirstCommentClickListener implements View.OnClickListener {

    private final ProductCompareCommentFragment fragment;
    private final EntityProductCompareDetailBean.ResultBean result;

    public FirstCommentClickListener(ProductCompareCommentFragment fragment, EntityProductCompareDetailBean.ResultBean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The trailing 0 is the only difference from SecondCommentClickListener, which passes 1.
        // The leading 0 differs from the 3 used by the skin listeners.
        fragment.openCommentList(0, result, 0);
    }
}
