/*
 * Selects tab 2 on the discussion fragment, matching HeaderHotTabClickListener.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

/**
 * 对比讨论吸顶的“热门”：从第一页重新加载这个列表，并把两组 tab 的指示条移到它下面
 */
public class HotTabClickListener implements View.OnClickListener {

    private final ProductCompareDiscussionFragment fragment;

    public HotTabClickListener(ProductCompareDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both hot listeners pass 2 and both new listeners pass 1.
        fragment.selectTab(2);
    }
}
