/*
 * Asks the fragment to load composition effects for its secondEntityInfo.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

/**
 * 对比详情“成分”页右边产品的安全分：打开这款产品的全成分表
 */
public class SecondSafetyClickListener implements View.OnClickListener {

    private final ProductCompareCompositionFragment fragment;

    public SecondSafetyClickListener(ProductCompareCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // secondEntityInfo is read when the click happens, not when the listener is built.
        fragment.requestCpsEffects(fragment.secondEntityInfo);
    }
}
