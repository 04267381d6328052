/*
 * Checks runtime permissions and requests the missing ones. The system delivers the answer to the
 * activity's onRequestPermissionsResult with REQUEST_CODE. The activity passes those arrays to
 * handlePermissionResult, which shows at most one toast for a denied permission. Both
 * handlePermissionResult overloads go through showDenied; the single-tip form passes an empty
 * storage tip.
 */
package cn.zaldemex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查，缺少时申请；申请结果里被拒绝的权限给出提示
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 100;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有全部权限返回 true；否则申请缺少的权限并返回 false
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        // Only permissions not yet granted are requested, so the system dialog skips the ones the
        // user already allowed.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so a false return means the permissions were asked for, not
        // that they were denied.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    public static void handlePermissionResult(String cameraTip, int requestCode, String[] permissions, int[] grantResults, Object callback) {
        showDenied(cameraTip, "", permissions, grantResults);
    }

    public static void handlePermissionResult(String cameraTip, String storageTip, int requestCode, String[] permissions, int[] grantResults, Object callback) {
        showDenied(cameraTip, storageTip, permissions, grantResults);
    }

    /**
     * 相机权限被拒绝提示 cameraTip，存储权限被拒绝提示 storageTip
     */
    private static void showDenied(String cameraTip, String storageTip, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Walks both arrays in step, up to the shorter length.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // CAMERA selects cameraTip and every other permission selects storageTip. For example,
            // permissions {CAMERA, WRITE_EXTERNAL_STORAGE} with results {GRANTED, DENIED} show
            // storageTip. With the single-tip overload storageTip is "", so a non-camera denial
            // shows nothing and the loop moves on.
            String tip = Manifest.permission.CAMERA.equals(permissions[i]) ? cameraTip : storageTip;
            if (!TextUtils.isEmpty(tip)) {
                ToastUtils.showShortToast(tip);
                // Stops after the first toast, so several denials do not stack messages.
                return;
            }
        }
    }
}
