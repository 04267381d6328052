/*
 * Click listener that calls the activity's requestCompareData with false, where the left-hand
 * listener passes true; the rest of the work happens inside that method.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

/**
 * 对比详情页头部右边产品的“想用”：登录后向服务器切换想用
 */
public class UseGoods2ClickListener implements View.OnClickListener {

    private final ProductCompareDetailNewActivity activity;

    public UseGoods2ClickListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCompareData(false);
    }
}
