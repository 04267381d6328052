/*
 * Groups small file helpers: size formatting, a cache of downloaded images keyed by url hash under
 * the cache directory, temporary crop and filter files under photo_temp, saving local or remote
 * images to the pictures directory, reading assets, and pulling a numeric id out of a url.
 * Downloads and saves both stream through copy, which closes both streams. downloadImage works on
 * its own thread and posts its result to the main thread, while saveImage does its network read on
 * the calling thread.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件相关的小工具。
 */
public class FileUtils {

    /**
     * 字节数转为显示用的大小，如 0kb、12.5KB、3.20MB、1.05GB。
     */
    public static String formatSize(long size) {
        // Zero and negative sizes both give "0kb", lowercase unlike the other units.
        if (size <= 0) {
            return "0kb";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            // 12,800 bytes is 12.5 KB. The unit changes once a value reaches 1024, so 3,355,443
            // bytes shows as "3.20MB".
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    /* 本地文件：开屏广告图缓存、拍照裁剪与滤镜的临时文件、保存图片 */

    private static final String AD_DIR = "open_ad";
    private static final String TEMP_DIR = "photo_temp";

    public interface ImageDownloadCallback {
        void onDownloaded();

        void onDownloadFailed();
    }

    private static File adFile(Context context, String url) {
        // The same url always maps to the same file name, so a second download overwrites the
        // first.
        return new File(new File(context.getCacheDir(), AD_DIR), HashUtils.hash(url) + ".img");
    }

    /**
     * url 对应的图片已下载时返回本地路径，否则返回空串
     */
    public static String getCachedImagePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = adFile(context, url);
        // A zero-length file counts as not cached.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    public static String getLocalPath(Context context, String url) {
        return getCachedImagePath(context, url);
    }

    /**
     * 在后台下载图片到缓存目录，结果在主线程回调
     */
    public static void downloadImage(Context context, final String url, final ImageDownloadCallback callback) {
        // callback must not be null; it is posted to the main looper whichever way the download
        // ends.
        final File file = adFile(context, url);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // A new OkHttpClient is made per download. execute blocks, which is why this
                    // runs on its own thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Creates open_ad on first use.
                            file.getParentFile().mkdirs();
                            try {
                                copy(response.body().byteStream(), new FileOutputStream(file));
                            } catch (java.io.IOException e) {
                                // A failed copy deletes the partial file, so getCachedImagePath
                                // does not report it.
                                file.delete();
                                throw e;
                            }
                            ok = true;
                        }
                    } finally {
                        // Closing the response in finally releases the connection even when the
                        // copy fails.
                        response.close();
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                final boolean downloaded = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded) {
                            callback.onDownloaded();
                        } else {
                            callback.onDownloadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /* 拍照、裁剪、滤镜的临时文件 */

    private static File tempDir(Context context) {
        File dir = new File(context.getCacheDir(), TEMP_DIR);
        // Called on each access, so the directory exists even after it was removed.
        dir.mkdirs();
        return dir;
    }

    public static void init(Context context) {
        tempDir(context);
    }

    public static File getCropOutputFile(Context context, int position) {
        // Names depend only on position, so the same position reuses and overwrites one file.
        return new File(tempDir(context), "crop_" + position + ".jpg");
    }

    public static String getFilterTempPath(Context context, int position) {
        return new File(tempDir(context), "filter_" + position + ".jpg").getAbsolutePath();
    }

    /**
     * 保存为 JPEG，返回文件路径；失败返回 null
     */
    public static String saveBitmap(Context context, String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Quality is 90. A false return from compress gives null, and the finally below
                // still closes the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return null;
                }
            } finally {
                out.close();
            }
            return path;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public static void deleteTempFiles(Context context) {
        // Removes the entries directly inside photo_temp and keeps the directory itself.
        File[] files = tempDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void clearTempFiles(Context context) {
        deleteTempFiles(context);
    }

    public static void cleanUp(Context context) {
        deleteTempFiles(context);
    }

    public static void release(Context context) {
        deleteTempFiles(context);
    }

    /* 保存图片 */

    public static String getFileName(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // Keeps the text after the last slash and cuts off any query, so "a/b/c.jpg?x=1" gives
        // "c.jpg"; with no slash, the whole string is used.
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * 把本地或网络图片存到相册目录，并通知媒体库
     */
    public static void saveImage(Context context, String uri, String fileName) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Falls back to internal storage when external storage is unavailable.
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File target = new File(dir, TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".jpg" : fileName);
        try {
            InputStream in;
            if (uri.startsWith("http")) {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(uri).build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    // Closes the response before throwing so the connection is not held; the catch
                    // below turns this into the failure toast.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                in = response.body().byteStream();
            } else {
                in = new java.io.FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            OutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (java.io.IOException e) {
                // The input is closed here because copy, which would normally close it, will not
                // run.
                in.close();
                throw e;
            }
            copy(in, out);
            // The scan runs only after copy has closed the output, so the media store sees the
            // finished file.
            scanFile(context, target.getAbsolutePath());
            ToastUtils.showShortToast("保存成功");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            ToastUtils.showShortToast("保存图片失败");
        }
    }

    public static void scanFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Asks the media scanner to index the file so it appears in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int len;
        try {
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Nested finally blocks close the input and then the output, even if reading or
                // writing throws.
                in.close();
            }
        } finally {
            out.close();
        }
    }

    /* assets 文件读取与网页地址里的 id */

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
            // All bytes are collected before decoding as UTF-8, so multi-byte characters split
            // across buffer reads stay intact.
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
            // Only an all-digit id parameter is used; "id=abc" falls through to the path.
            if (id != null && id.matches("\\d+")) {
                return Integer.parseInt(id);
            }
            String path = uri.getPath();
            if (path != null) {
                // The pattern matches the last run of digits in the path, so
                // "/article/12/345.html" gives 345.
                Matcher matcher = LAST_NUMBER.matcher(path);
                if (matcher.find()) {
                    return Integer.parseInt(matcher.group(1));
                }
            }
        } catch (Exception e) {
            // A number too large for an int throws NumberFormatException, which ends here, and the
            // method returns 0.
            LogUtils.e(e.getMessage());
        }
        return 0;
    }
}
