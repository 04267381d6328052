package cn.zaldemex.p.tusdk.task;

import android.app.Activity;

import cn.zaldemex.p.tusdk.TuSdkResultCallback;

import org.lasque.tusdk.core.TuSdkResult;

/**
 * 用 TuSDK 的裁剪组件编辑一张图片。
 * The photo-filter engine is not here (see the TuSdk stand-in): the picture is handed back as it
 * is, so the selection goes on unedited.
 */
public class TuSdkCropTask {

    public void start(Activity activity, TuSdkResult result, TuSdkResultCallback callback) {
        callback.onResult(result.imageFile == null ? null : result.imageFile.getAbsolutePath());
    }
}
