/*
 * Starts SelectPictureActivity for a single image, optionally cropped to a ratio, and uploads the
 * picked image once the caller forwards the activity result. The caller's onActivityResult matches
 * its own request code, then passes resultCode and data to handleImageUpload.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.app.utils.FileUploader;

/**
 * 编辑页选图：打开选图页 SelectPictureActivity（可带裁剪比例），选好的图片在 onActivityResult 里交给 handleImageUpload 上传
 */
public class ActivityNavigator {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra(SelectPictureActivity.EXTRA_MAX_NUM, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param ratio 裁剪的宽高比，例如 1.703f
     */
    public static void pickImageWithCrop(Activity activity, int requestCode, float ratio) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra(SelectPictureActivity.EXTRA_MAX_NUM, 1);
        // Crop mode is passed as the isCrop and ratio extras, alongside the one-image limit.
        intent.putExtra("isCrop", true);
        intent.putExtra("ratio", ratio);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选图成功时上传选好的图片；取消或没有图片时不做任何事
     *
     * @param name 上传类型，如 upfile2
     * @param dir  服务器上的目录
     */
    public static void handleImageUpload(int resultCode, Intent data, String name, String dir, UploadCallback2 callback) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(SelectPictureActivity.EXTRA_SELECTED_PICTURE);
        if (resultCode != Activity.RESULT_OK || paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first selected path is uploaded, and the outcome of the upload reaches the
        // caller through the callback.
        new FileUploader().upload(name, dir, new File(paths.get(0)), callback);
    }
}
