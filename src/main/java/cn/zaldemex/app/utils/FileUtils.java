package cn.zaldemex.app.utils;

import java.util.Locale;

/**
 * 文件相关的小工具。
 */
public class FileUtils {

    /**
     * 字节数转为显示用的大小，如 0kb、12.5KB、3.20MB、1.05GB。
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0kb";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
