/*
 * Hides the not-logged-in layout by setting it to GONE when clicked.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 对比详情“信息”页未登录提示的关闭：收起提示
 */
public class HideClickListener implements View.OnClickListener {

    private final ProductCompareInfoFragment fragment;

    public HideClickListener(ProductCompareInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Guards against a click that arrives after the fragment's view is gone. In that case
        // nothing is changed.
        if (fragment.getView() != null) {
            fragment.getView().findViewById(R.id.not_logged_in_layout).setVisibility(View.GONE);
        }
    }
}
