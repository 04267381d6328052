/*
 * Builds an anti-aliased paint with the collapsed toolbar title's typeface at 18sp, converted to
 * pixels with the layout's display metrics, so title text can be measured with the font it will be
 * drawn in.
 */
package cn.zaldemex.app.utils;

import android.graphics.Paint;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * 量折叠标题宽度用的画笔：折叠后标题的字体，字号为工具栏标题的 18sp。
 */
public class TextPaintUtils {

    public static TextPaint getCollapsedTitlePaint(CollapsingToolbarLayout toolbarLayout) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(toolbarLayout.getCollapsedTitleTypeface());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                toolbarLayout.getResources().getDisplayMetrics()));
        return paint;
    }
}
