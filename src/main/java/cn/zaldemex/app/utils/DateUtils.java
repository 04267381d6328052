/*
 * Formats timestamps with Locale.CHINA patterns, parses year, month and day strings back into
 * seconds, and splits remaining time into two-digit countdown parts. Every formatter goes through
 * toMillis, so callers may pass seconds or milliseconds. The day-count and countdown helpers are
 * plain arithmetic and do not use the formatter.
 */
package cn.zaldemex.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与倒计时拆分。接口里的时间戳单位为秒（不到 10^12 的值按秒算，否则按毫秒）。
 */
public class DateUtils {

    private static long toMillis(long stamp) {
        // Values below 10^12 are treated as seconds, so 1,500,000,000 becomes 1,500,000,000,000
        // ms; a value of 10^12 or more is kept as milliseconds.
        return stamp < 1000000000000L ? stamp * 1000 : stamp;
    }

    private static String format(long stamp, String pattern) {
        // A new SimpleDateFormat is created per call, so no instance is shared between threads;
        // the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(stamp)));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 字符串形式的时间戳，格式为 yyyy.MM.dd；不是数字时原样返回
     */
    public static String formatTimestamp(String stamp) {
        try {
            // A null stamp throws inside the try and returns ""; text such as "abc" is returned
            // unchanged.
            return format(Long.parseLong(stamp.trim()), "yyyy.MM.dd");
        } catch (Exception e) {
            return stamp == null ? "" : stamp;
        }
    }

    /**
     * 年、月、日三段
     */
    public static ArrayList<String> splitDate(long stamp) {
        return new ArrayList<>(Arrays.asList(format(stamp, "yyyy-MM-dd").split("-")));
    }

    /**
     * Zero-pads each part, so "1", "3", "7" gives "0001-03-07". A part that is empty or not
     * numeric throws NumberFormatException.
     */
    public static String formatDate(String year, String month, String day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d",
                Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
    }

    /**
     * 生日选择轮的标签（如 "1994年"、"1月"、"1日"）只取其中的数字
     */
    public static String formatBirthday(String year, String month, String day) {
        // Strips every non-digit, so "1月" becomes "1". A label with no digits leaves an empty
        // part, and formatDate then throws.
        return formatDate(year.replaceAll("\\D", ""), month.replaceAll("\\D", ""), day.replaceAll("\\D", ""));
    }

    /**
     * 年月日对应当天零点的时间戳（秒）；不是合法日期时返回 null
     */
    public static Long parseDate(String year, String month, String day) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Strict parsing rejects out-of-range values, such as month 13 or day 31 in a 30-day
            // month, instead of rolling them over.
            parser.setLenient(false);
            Date date = parser.parse(year + "-" + month + "-" + day);
            // Seconds at local midnight of that day.
            return date.getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only year and month decide the result. month is
        // 1-based here and is converted to Calendar's 0-based month; for example, month 2 in a
        // leap year gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    /**
     * 剩余秒数拆成天、时、分、秒，各两位
     */
    public static ArrayList<String> getCountdownParts(long seconds) {
        // 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, which gives "01","01","01","01".
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return new ArrayList<>(Arrays.asList(two(days), two(hours), two(minutes), two(secs)));
    }

    /**
     * 剩余毫秒数拆成时、分、秒，各两位（小时不封顶）
     */
    public static ArrayList<String> splitCountdown(long millis) {
        long seconds = millis / 1000;
        // 3,723,000 ms is 3723 seconds, which gives "01","02","03". 100 hours stays "100" because
        // hours are not reduced into days.
        return new ArrayList<>(Arrays.asList(two(seconds / 3600), two(seconds % 3600 / 60), two(seconds % 60)));
    }

    public static ArrayList<String> splitDuration(long millis) {
        return splitCountdown(millis);
    }

    private static String two(long value) {
        // Pads only single-digit values; values with two or more digits are unchanged.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
