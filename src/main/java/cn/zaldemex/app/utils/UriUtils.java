/*
 * Resolves a picked image Uri to a local file path, and deletes files by path. File Uris and Uris
 * without a scheme return their path part. Content Uris query the media store's data column. Every
 * other scheme, and every failed lookup, gives null.
 */
package cn.zaldemex.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图返回的 Uri 与本地文件路径之间的转换
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 从媒体库查 _data 列；查不到返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Try-with-resources closes the cursor. Any query failure is logged and falls through
            // to the null return.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return null;
    }

    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }
}
