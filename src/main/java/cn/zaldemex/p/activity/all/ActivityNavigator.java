package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.zaldemex.p.app.App;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.app.utils.FileUploader;

/**
 * 编辑页选图：打开相册（可带裁剪比例），选好的图片在 onActivityResult 里交给 handleImageUpload 上传
 */
public class ActivityNavigator {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param ratio 裁剪的宽高比，例如 1.703f
     */
    public static void pickImageWithCrop(Activity activity, int requestCode, float ratio) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", Math.round(ratio * 1000));
        intent.putExtra("aspectY", 1000);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选图成功时把图片复制到缓存目录再上传；取消或没有图片时不做任何事
     *
     * @param name 上传类型，如 upfile2
     * @param dir  服务器上的目录
     */
    public static void handleImageUpload(int resultCode, Intent data, String name, String dir, UploadCallback2 callback) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Context context = App.getContext();
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        Uri uri = data.getData();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                callback.onFailure();
                return;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        new FileUploader().upload(name, dir, file, callback);
    }
}
