/*
 * Calls the activity's requestCompareData with false when clicked.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

/**
 * 对比详情“信息”页右边产品的“想用”：交给页面向服务器切换想用
 */
public class UseGoods2ClickListener implements View.OnClickListener {

    private final ProductCompareInfoFragment fragment;

    public UseGoods2ClickListener(ProductCompareInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity != null) {
            // Passing false here, against true in UseGoods1ClickListener, is the only thing that
            // tells the two products apart.
            fragment.activity.requestCompareData(false);
        }
    }
}
