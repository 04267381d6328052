/*
 * Selects tab 1 on the discussion fragment when clicked.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

/**
 * 对比讨论头部的“最新”：从第一页重新加载这个列表，并把两组 tab 的指示条移到它下面
 */
public class HeaderNewTabClickListener implements View.OnClickListener {

    private final ProductCompareDiscussionFragment fragment;

    public HeaderNewTabClickListener(ProductCompareDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is the same value NewTabClickListener passes, so the header tab and the sticky tab
        // act identically.
        fragment.selectTab(1);
    }
}
