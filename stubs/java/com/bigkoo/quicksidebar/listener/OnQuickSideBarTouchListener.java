package com.bigkoo.quicksidebar.listener;

/**
 * Stand-in for the QuickSideBar letter index (com.bigkoo.quicksidebar, not served by any registry
 * here): told which letter is under the finger and whether the bar is touched.
 */
public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
