package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the QuickSideBar letter bubble (com.bigkoo.quicksidebar, not served by any registry
 * here): shows the chosen letter beside the bar, at the letter's height.
 */
public class QuickSideBarTipsView extends TextView {

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setText(String text, int position, float y) {
        setText(text);
        setTranslationY(Math.max(0, y - getHeight() / 2f));
    }
}
