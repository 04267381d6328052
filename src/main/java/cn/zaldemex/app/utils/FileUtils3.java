package cn.zaldemex.app.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * assets 文件读取与网页地址里的 id
 */
public class FileUtils3 {

    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)(?!.*\\d)");

    /**
     * 读 assets 下的文本文件，读不到返回 ""
     */
    public static String readAssetFile(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /**
     * 地址里的 id：优先取参数 id，否则取路径里最后一段数字；没有返回 0
     */
    public static int parseIdFromUrl(String url) {
        if (url == null) {
            return 0;
        }
        try {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            if (id != null && id.matches("\\d+")) {
                return Integer.parseInt(id);
            }
            String path = uri.getPath();
            if (path != null) {
                Matcher matcher = LAST_NUMBER.matcher(path);
                if (matcher.find()) {
                    return Integer.parseInt(matcher.group(1));
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return 0;
    }
}
