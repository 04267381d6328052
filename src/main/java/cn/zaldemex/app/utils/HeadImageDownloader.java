/*
 * Downloads one URL into a file in the app cache directory on a new background thread. It then
 * posts the file's absolute path, or null on any failure, back to the main thread through the
 * callback. The context, URL and file name are fixed at construction, so every download call
 * fetches the same URL into the same file.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把网络头像下载到缓存目录，完成后在主线程回调本地路径；失败时回调 null。
 */
public class HeadImageDownloader {
    private final Context context;
    private final String url;
    private final String fileName;

    public interface ImageLoadCallback {
        void load(String path);
    }

    public HeadImageDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public void download(final ImageLoadCallback callback) {
        // The handler is bound to the main looper before the thread starts, so the callback always
        // runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String path = null;
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                if (response.isSuccessful() && response.body() != null) {
                    // An existing file with this name in the cache directory is overwritten.
                    File file = new File(context.getCacheDir(), fileName);
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // path is set only after the copy loop finishes. A non-2xx status, a missing
                    // body or any exception leaves it null, and the callback receives null.
                    path = file.getAbsolutePath();
                }
                response.close();
            } catch (Exception e) {
                path = null;
            }
            final String result = path;
            handler.post(() -> callback.load(result));
        }).start();
    }
}
