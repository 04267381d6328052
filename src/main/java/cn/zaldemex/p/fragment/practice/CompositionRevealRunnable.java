/*
 * Makes the composition card and its header visible together when run, and does nothing once the
 * fragment has no view.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import cn.zaldemex.p.R;

/**
 * 功效对比的各行都加好后再显示这一块，避免逐行出现
 */
public class CompositionRevealRunnable implements Runnable {

    private final ProductCompareCompositionFragment fragment;

    public CompositionRevealRunnable(ProductCompareCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        // getView() returns null after the fragment's view is destroyed, so a late run does
        // nothing and cannot throw.
        if (root != null) {
            root.findViewById(R.id.composition_card_view).setVisibility(View.VISIBLE);
            root.findViewById(R.id.composition_header_view).setVisibility(View.VISIBLE);
        }
    }
}
