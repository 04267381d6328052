/*
 * Builds styled text by applying a colour, a size or both to the first occurrence of a key, and
 * formats counts, prices and order-status icons for display. Each span covers start to start plus
 * the key length with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays unstyled.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

/**
 * 文字：关键字变色或变大、数字格式化
 */
public class StringUtils {

    /* 关键字变色 */

    /**
     * text 里第一次出现的 key 设为颜色资源 colorRes
     */
    public static SpannableStringBuilder buildColoredText(String text, String key, int colorRes) {
        // null text becomes an empty builder, and only the first match is coloured: key "98%" in
        // "好评率98%" is spanned from 3 to 6.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(key)) {
            int start = text.indexOf(key);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getContext(), colorRes)),
                        start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * key 设为主题色
     */
    public static SpannableStringBuilder highlightText(String text, String key) {
        return buildColoredText(text, key, R.color.color_theme);
    }

    public static SpannableStringBuilder colorKeywords(String text, String key1, String key2) {
        SpannableStringBuilder builder = highlightText(text, key1);
        // key2 is looked up in the original text on its own, so the first matches of both keys get
        // the theme colour even when they overlap.
        int start = text == null || TextUtils.isEmpty(key2) ? -1 : text.indexOf(key2);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getContext(), R.color.color_theme)),
                    start, start + key2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 以三个字的状态名（可选项、建议项、必选项）开头的文字：state 不为空时状态名设为主题色
     */
    public static SpannableStringBuilder buildStateText(String text, Integer state) {
        // state is only checked for null; text shorter than three characters is returned unstyled.
        if (state == null || text == null || text.length() < 3) {
            return new SpannableStringBuilder(text == null ? "" : text);
        }
        // indexOf finds the three-character prefix at 0, so the span covers 0 to 3.
        return highlightText(text, text.substring(0, 3));
    }

    /**
     * key 设为 sizeSp 大小、颜色资源 colorRes
     */
    public static SpannableStringBuilder buildSpan(String text, String key, int sizeSp, int colorRes) {
        // The colour is applied first, then a size span is added over the same first match.
        SpannableStringBuilder builder = buildColoredText(text, key, colorRes);
        int start = text == null || TextUtils.isEmpty(key) ? -1 : text.indexOf(key);
        if (start >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 内容前加一个标签：标签底色 bgColorRes，字色 textColorRes，字号 sizeSp
     */
    public static SpannableStringBuilder buildTagSpan(Context context, String tag, String content,
                                                      int bgColorRes, int textColorRes, int sizeSp) {
        // tag must be non-null, since its length bounds the spans, and a null content adds nothing
        // after it; tag "新品" with content "X" gives "新品X" with all three spans on 0 to 2.
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + (content == null ? "" : content));
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, bgColorRes)), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, textColorRes)), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /* 关键字变大小 */

    /**
     * text 里第一次出现的 key 设为 sizeDp 大小
     */
    public static SpannableStringBuilder setTargetSize(String text, String key, float sizeDp) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = text == null || TextUtils.isEmpty(key) ? -1 : text.indexOf(key);
        if (start >= 0) {
            // The float size is cast down to whole dp, so 14.7 becomes 14; the true flag makes the
            // span use dp units.
            builder.setSpan(new AbsoluteSizeSpan((int) sizeDp, true), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /* 数字 */

    /**
     * 一万以上显示为 x.xw
     */
    public static String formatCount(long count) {
        if (count >= 10000) {
            // Divides by 10000 and keeps one decimal: 12345 gives "1.2w" and 10000 gives "1.0w",
            // while 9999 stays "9999"; the CHINA locale keeps "." as the decimal mark.
            return String.format(java.util.Locale.CHINA, "%.1fw", count / 10000f);
        }
        return String.valueOf(count);
    }

    public static String formatCount(String count) {
        try {
            // " 20000 " becomes "2.0w"; null gives "0", and non-numeric text such as "abc" is
            // returned as it was.
            return formatCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return count == null ? "0" : count;
        }
    }

    public static String formatPrice(Object price) {
        // The value's own toString is used with no rounding, so 99 gives "¥99".
        return price == null ? "" : "¥" + price;
    }

    /**
     * 去掉首尾空白；null 为空串
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    public static float parseSafetyRating(String safety) {
        try {
            // null or non-numeric text gives 0, and "4.5" gives 4.5.
            return Float.parseFloat(safety);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String join(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /* 顶部偏移：状态栏加 48dp 标题栏 */

    public static int getTitleBarHeight(Context context) {
        // Example: at density 3, 48 dp is 144 px, which is added to the status bar height.
        return StatusBarUtils.getStatusBarHeight(context) + ScreenUtils.dip2px(context, 48);
    }

    /**
     * 订单状态对应的图标：待发货、已发货（运输中）、已签收（已完成）
     */
    public static int getStatusIcon(String orderStatus) {
        if (orderStatus == null) {
            return R.drawable.icon_order_status_wait;
        }
        // Completion is checked before shipping, so text that holds both, such as "已发货已签收", gets
        // the done icon; null and unmatched text get the waiting icon.
        if (orderStatus.contains("签收") || orderStatus.contains("完成")) {
            return R.drawable.icon_order_status_done;
        }
        if (orderStatus.contains("已发货") || orderStatus.contains("运输")) {
            return R.drawable.icon_order_status_shipped;
        }
        return R.drawable.icon_order_status_wait;
    }
}
