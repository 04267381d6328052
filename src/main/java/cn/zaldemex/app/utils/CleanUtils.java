/*
 * Frees Fresco's in-memory image caches and leaves its disk caches alone; it does nothing when the
 * context is null or Fresco has not been initialized.
 */
package cn.zaldemex.app.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 退出首页时释放图片内存缓存
 */
public class CleanUtils {

    public static void clear(Context context) {
        if (context != null && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
