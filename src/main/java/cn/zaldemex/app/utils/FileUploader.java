/*
 * Sends files to the server through ApiClient's upload and text-recognition calls and reports
 * results through one of three callback types. Each path first checks that the file exists, then
 * builds a multipart file part with part. Uploads also build text form fields with body, including
 * a type field taken from the last path segment of a url or given directly. Network work runs on
 * the RxJava io scheduler; the UploadCallback path reports on that thread, while the
 * UploadCallback2 and OCR paths switch to the main thread.
 */
package cn.zaldemex.app.utils;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.zaldemex.p.bean.OCRImageBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.callback.UploadCallback;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.listener.OcrImageCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件上传。所有上传都发往服务器的 api/upload（地址取自 ApiConfig）；调用方给出的上传地址只取路径的
 * 最后一段作为上传类型（如 upfile2），其余表单字段（dir 等）原样带上。
 */
public class FileUploader {

    /**
     * Read once at the start of each upload, so changing it later does not redirect the results of
     * uploads already in flight.
     */
    private UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * 在后台线程上传，结果通过 setCallback 设置的 UploadCallback 回调（仍在后台线程）
     */
    public void upload(final File file, final String fileKey, final String url, final Map<String, String> params, final int index) {
        // Local copy of the field. When it is null the upload still runs, but nothing is reported.
        final UploadCallback cb = callback;
        if (cb != null) {
            cb.onUploadStart(index);
        }
        if (file == null || !file.exists()) {
            if (cb != null) {
                // Result codes used here are 1 for success with the response as JSON, 2 for a
                // missing file, and 3 for a network error or a non-zero ret.
                cb.onUploadResult(2, "文件不存在", index);
                cb.onUploadFinish(index);
            }
            return;
        }
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        // Put after params so this type replaces any type the caller supplied; a url whose path
        // ends in /upfile2 sends type upfile2.
        fields.put("type", typeOf(url));
        ApiClient.getApiService().uploadFile(part(fileKey, file), body(fields))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AuthUpfileBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cb != null) {
                            cb.onUploadResult(3, e.getMessage(), index);
                            cb.onUploadFinish(index);
                        }
                    }

                    @Override
                    public void onNext(AuthUpfileBean bean) {
                        if (cb != null) {
                            if (bean != null && bean.getRet() == 0) {
                                // Success requires ret 0, and the whole response bean is
                                // serialized back to JSON for the callback.
                                cb.onUploadResult(1, new Gson().toJson(bean), index);
                            } else {
                                cb.onUploadResult(3, bean == null ? "" : bean.getMsg(), index);
                            }
                            // onUploadFinish follows every result, including the missing-file case
                            // above.
                            cb.onUploadFinish(index);
                        }
                    }
                });
    }

    /**
     * 上传图片，name 为上传类型（如 upfile2），dir 为服务器上的目录
     */
    public void upload(String name, String dir, File file, final UploadCallback2 callback) {
        // callback must not be null here, because it is called directly on every path.
        callback.onStart();
        if (file == null || !file.exists()) {
            callback.onFailure();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("type", name);
        fields.put("dir", dir);
        ApiClient.getApiService().uploadFile(part("file", file), body(fields))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthUpfileBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(AuthUpfileBean bean) {
                        // Success also needs a non-null result, which is what onSuccess receives.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }

    public void upload(String path, String url, String dir, UploadCallback2 callback) {
        // Uses the url only for its last path segment; a null path counts as a missing file.
        upload(typeOf(url), dir, path == null ? null : new File(path), callback);
    }

    /**
     * 上传图片做文字识别
     */
    public void upload(File file, final OcrImageCallback callback) {
        if (file == null || !file.exists()) {
            // onComplete follows onFailure, so it ends every attempt.
            callback.onFailure();
            callback.onComplete();
            return;
        }
        ApiClient.getApiService().recognizeText(part("file", file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OCRImageBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal response, so onComplete still follows
                        // onSuccess or onFailure.
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(OCRImageBean bean) {
                        if (bean != null && bean.getResult() != null) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }

    //上传地址只取路径的最后一段
    private static String typeOf(String url) {
        if (url == null) {
            return "";
        }
        // Uri.getPath leaves out the host and query, so "/api/upfile2?x=1" gives "upfile2", and a
        // path ending in "/" gives "".
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int i = path.lastIndexOf('/');
        return i >= 0 ? path.substring(i + 1) : path;
    }

    private static MultipartBody.Part part(String key, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // An empty or null key falls back to "file", and the server receives the file's own name.
        return MultipartBody.Part.createFormData(key == null || key.length() == 0 ? "file" : key, file.getName(), body);
    }

    private static Map<String, RequestBody> body(Map<String, String> fields) {
        Map<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Null values become empty strings so every key is still sent.
            map.put(e.getKey(), RequestBody.create(MediaType.parse("text/plain"), e.getValue() == null ? "" : e.getValue()));
        }
        return map;
    }
}
