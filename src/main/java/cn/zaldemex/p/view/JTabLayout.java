/*
 * TabLayout whose minimum tab width in scrollable mode is replaced, in every constructor, by the
 * dp_52 dimension. The value is written into the parent's scrollableTabMinWidth field by
 * reflection. If the field is missing or cannot be written, the error is printed and the parent's
 * own value stays.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import cn.zaldemex.p.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 思路 ：获取TabLayout 的 scrollableTabMinWidth 变量(容纳tab 标题的最小宽度)并重新设置
 */
public class JTabLayout extends TabLayout {
    private static final String SCROLLABLE_MIN_WIDTH_FIELD = "scrollableTabMinWidth";
    private static final int DEFAULT_MIN_WIDTH = 8;

    public JTabLayout(Context context) {
        super(context);
        setScrollableTabMinWidth();
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollableTabMinWidth();
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScrollableTabMinWidth();
    }

    private void setScrollableTabMinWidth() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int scrollableTabMinWidth = (int) getResources().getDimension(R.dimen.dp_52);
        try {
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_MIN_WIDTH_FIELD);
            // Lets the write succeed even if the field is not public.
            field.setAccessible(true);
            field.set(this, scrollableTabMinWidth);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
