/*
 * Downloads one URL to a file on a new thread per download, and posts progress, success or failure
 * to a listener on the main thread. One shared instance tracks the URLs in flight, so the same URL
 * is not fetched twice at once. The instance is locked while a URL is added, checked or removed.
 */
package cn.zaldemex.p.update.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.zaldemex.p.update.download.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：在后台线程把 url 写到 path，进度与结果回到主线程
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL only: a second request for a URL already downloading is dropped even if its
     * path differs.
     */
    private final Set<String> downloading = new HashSet<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    public void download(final String url, final String path, final DownloadListener listener) {
        synchronized (this) {
            // A duplicate gets no callback at all, not even a failure.
            if (!downloading.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                String error = null;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // An unknown length comes back as -1, which makes total non-positive, so
                    // progress is reported as 0 while speed is still computed.
                    int total = (int) response.body().contentLength();
                    long start = SystemClock.elapsedRealtime();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // At least 1 ms so the speed division never divides by zero. For
                            // example, 4,194,304 bytes after 2000 ms gives 2,097,152 bytes per
                            // second; 512,000 of 1,024,000 bytes gives progress 50.0.
                            long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                            final float progress = total > 0 ? done * 100f / total : 0;
                            final int speed = (int) (done * 1000 / ms);
                            // One progress post per chunk read, at most 8192 bytes each, so a
                            // large file queues many main-thread posts.
                            mainHandler.post(() -> listener.onProgress(progress, total, speed));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a non-success status, deletes the partly written
                    // file. The message becomes the text "null" when the exception has none.
                    file.delete();
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                // The URL is released on the main thread just before the listener runs, so
                // isDownloading stays true until then, and a listener may restart the same URL.
                mainHandler.post(() -> {
                    synchronized (DownloadManager.this) {
                        downloading.remove(url);
                    }
                    if (failure == null) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(failure);
                    }
                });
            }
        }).start();
    }
}
