/*
 * Span that keeps UnderlineSpan's type but draws the text it covers without an underline, in the
 * colour given at construction.
 */
package cn.zaldemex.p.view;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去除TextView下划线
 */
@SuppressLint("ParcelCreator")
public class NoUnderlineSpan extends UnderlineSpan {
    private final int mColor;

    public NoUnderlineSpan(int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(mColor);
    }
}
