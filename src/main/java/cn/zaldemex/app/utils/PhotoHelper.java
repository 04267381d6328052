/*
 * Lets an activity take a photo or pick one from the gallery, then sends that image to the system
 * crop activity and hands the cropped file to a callback. openCamera or openAlbum starts the flow.
 * The activity must then forward its onActivityResult values to handleResult, which launches crop
 * after a camera or album result and calls the callback after the crop result. The pending shot
 * and crop output paths are held in static fields between these calls, so only the latest request
 * of each kind is tracked.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 头像取图：拍照或从相册选图，再用系统裁剪为 1:1 的 300x300 图片，裁剪结果写到 croppedImagePath。
 */
public class PhotoHelper {
    /**
     * Request codes that handleResult switches on; any other request of the activity that uses
     * these codes would be handled here too.
     */
    public static final int REQ_CAMERA = 201;
    public static final int REQ_ALBUM = 202;
    public static final int REQ_CROP = 203;

    /**
     * 最近一次拍照的原图路径
     */
    public static String cameraImagePath;
    /**
     * 最近一次裁剪结果的路径
     */
    public static String croppedImagePath;

    public interface PhotoCallback {
        void onPhoto(File imgFile);
    }

    public static void openCamera(Activity activity) {
        // The timestamped name in the external cache directory is recorded before launch so that
        // handleResult can find the shot afterwards.
        File file = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_ALBUM);
    }

    /**
     * 拍照、选图的结果交给裁剪；裁剪成功后把裁剪结果交给 callback。其它请求码不处理。
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity, PhotoCallback callback) {
        // Cancelled or failed results for any request code are ignored, so nothing reaches the
        // callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                // Needs an earlier openCamera call in this process: with cameraImagePath still
                // null, new File(null) throws NullPointerException.
                crop(activity, toUri(activity, new File(cameraImagePath)));
                break;
            case REQ_ALBUM:
                if (data != null && data.getData() != null) {
                    crop(activity, data.getData());
                }
                break;
            case REQ_CROP:
                File cropped = new File(croppedImagePath);
                // Only a crop output that exists on disk reaches the callback; croppedImagePath
                // must have been set by crop.
                if (cropped.exists()) {
                    callback.onPhoto(cropped);
                }
                break;
            default:
                break;
        }
    }

    private static void crop(Activity activity, Uri source) {
        File out = new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        croppedImagePath = out.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Extras read by the system crop activity: a fixed 1:1 aspect and a 300x300 output.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        Uri outUri = toUri(activity, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The intent flag covers only the source URI set as data, so each activity that can handle
        // the crop intent is explicitly granted read and write access to the output URI.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(info.activityInfo.packageName, outUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQ_CROP);
    }

    private static Uri toUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
