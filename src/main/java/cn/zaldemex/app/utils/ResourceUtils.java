/*
 * Resolves colour, drawable and string resources through the context that App.getContext()
 * returns, so callers need no context of their own; ContextCompat covers the older-API forms of
 * getColor and getDrawable.
 */
package cn.zaldemex.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import cn.zaldemex.p.app.App;

/**
 * 读取颜色、图片、文字资源
 */
public class ResourceUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(App.getContext(), drawableRes);
    }

    public static String getString(int stringRes) {
        return App.getContext().getString(stringRes);
    }
}
