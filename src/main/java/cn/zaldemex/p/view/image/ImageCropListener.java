package cn.zaldemex.p.view.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 拍照或选图并裁剪完成
 */
public interface ImageCropListener {

    /**
     * @param taskId    这次裁剪的标识，为空表示没有裁剪结果
     * @param cropUri   裁剪后图片的地址
     * @param cropImage 裁剪后的图片，未解码时为 null
     * @param cropFile  裁剪后图片的文件
     */
    void onImageCropped(String taskId, Uri cropUri, Bitmap cropImage, File cropFile);
}
