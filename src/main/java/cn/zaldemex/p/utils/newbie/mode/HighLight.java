/*
 * Describes how a target view is highlighted: the area to mark, its shape, its padding, its corner
 * radius and optional per-view options.
 */
package cn.zaldemex.p.utils.newbie.mode;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zaldemex.p.utils.newbie.options.HighlightOptions;

public interface HighLight {

    /**
     * @return 高亮区域
     */
    RectF getHighlightRect(View targetView);

    Shape getShape();

    /**
     * 偏移量
     */
    int getPadding();

    /**
     * 圆角半径
     */
    float getRadius();

    /**
     * 返回视图对应的 {@link HighlightOptions}
     *
     * @return {@link HighlightOptions}
     */
    @Nullable
    HighlightOptions getOptions();

    /**
     * Outline kinds a highlight can be drawn with.
     */
    enum Shape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }
}
