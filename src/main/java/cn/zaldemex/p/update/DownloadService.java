/*
 * Downloads an update APK into the app's private files directory while showing progress in a
 * notification, then optionally launches the system installer. start and startUpdate pass the URL
 * and the auto-install flag as Intent extras to onStartCommand, which hands them to startDownload.
 * startDownload deletes any previous file, builds the notification and its channel, and registers
 * a DownloadManager listener whose callbacks update or remove the notification and stop the
 * service. getUpdateDir and getApkPath fix the one file location that the download, isApkUpToDate
 * and installApk all share. Before launching the installer, installApk compares the archive's
 * package name and signing certificates with the running app and deletes the file on mismatch.
 */
package cn.zaldemex.p.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.update.download.listener.DownloadListener;
import cn.zaldemex.p.update.download.DownloadManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载通知栏 更新apk应用
 */
public class DownloadService extends Service {
    /**
     * TEMP is resolved under getFilesDir. APK_FILE_NAME starts with a slash because getApkPath
     * appends it directly to the directory path.
     */
    private static final String TEMP = "示例应用/update";
    private static final String APK_FILE_NAME = "/示例应用.apk";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
    /**
     * START_STICKY restarts can deliver a null intent; down_url then stays null and startDownload
     * stops the service at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String down_url = null;
        boolean autoInstall = false;
        if (intent != null) {
            down_url = intent.getStringExtra("downUrl");
            autoInstall = intent.getBooleanExtra("autoInstall", false);
        }
        startDownload(down_url, autoInstall);
        return START_STICKY;
    }
    /**
     * mkdirs' result is not checked, so the returned path may name a directory that could not be
     * created.
     */
    protected static String getUpdateDir(){
        File dir = new File(App.getContext().getFilesDir(), TEMP);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
    public static String getApkPath() {
        String dir = getUpdateDir();
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        return dir + APK_FILE_NAME;
    }
    private void startDownload(String down_url, boolean autoInstall) {
        String apkPath = getApkPath();
        if (TextUtils.isEmpty(apkPath)) {
            stopSelf();
            return;
        }
        if (TextUtils.isEmpty(down_url)) {
            stopSelf();
            return;
        }
        File file = new File(apkPath);
        // Removing the old file first means a failed download leaves no stale APK at this path for
        // isApkUpToDate or installApk to pick up.
        if (file.exists()) file.delete();
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On API 26 and later this id must match the channel created below, and both callbacks
        // delete that channel again.
        String channelid="1";
        final NotificationCompat.Builder builder =new NotificationCompat.Builder(this, channelid);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setTicker("示例应用");
        builder.setContentTitle("示例应用");
        builder.setContentText("正在下载新版本，请稍后...");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setOnlyAlertOnce(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        // Max 0 shows no bar until the first onProgress call sets a max of 100.
        builder.setProgress(0, 0, false);
        builder.setVibrate(new long[]{0});
        builder.setSound((Uri) null);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // The channel has to exist before the first notify, or on API 26 and later the
        // notifications would have no channel to post under.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel  channel = new NotificationChannel(channelid, "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[] {0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        DownloadManager.getInstance().download(down_url, apkPath, new DownloadListener() {
            // Posts only when the integer percent rises; for example, 12.3 and then 12.9 both
            // truncate to 12, so the second is skipped, while 13.0 posts. Progress 0 always posts
            // to show the empty bar. This assumes progress is on a 0–100 scale to match the max of
            // 100.
            private int lastProgress = 0;
            @Override
            public void onSuccess() {
                builder.setContentText("下载完成");
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setProgress(0, 0, false);
                // Posts the finished state with default sound, vibration and lights, then removes
                // it right away under the same id 1000 used for progress.
                notificationManager.notify(1000, builder.build());
                notificationManager.cancel(1000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.deleteNotificationChannel(channelid);
                }
                // installApk returns at once when autoInstall is false; the service stops either
                // way.
                installApk(DownloadService.this, autoInstall);
                stopSelf();
            }
            @Override
            public void onFailure(String e) {
                notificationManager.cancel(1000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.deleteNotificationChannel(channelid);
                }
                stopSelf();
            }
            @Override
            public void onProgress(float progress, int total, int speed) {
                int currentProgress = (int) progress;
                if (progress == 0 || lastProgress < currentProgress) {
                    lastProgress = currentProgress;
                    builder.setProgress(100, lastProgress, false);
                    notificationManager.notify(1000, builder.build());
                }
            }
        });
    }
    /**
     * Returns without starting the service when the update directory path is empty.
     */
    public static void start(Context context, String downUrl, boolean autoInstall) {
        if (TextUtils.isEmpty(getUpdateDir())) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downUrl", downUrl);
        intent.putExtra("autoInstall", autoInstall);
        context.startService(intent);
    }

    /**
     * 下载完成自动安装apk
     *
     * @param context 上下文
     * @param downUrl 下载apk的链接
     */
    public static void startUpdate(Context context, String downUrl) {
        start(context, downUrl, true);
    }

    /**
     * 基于判断版本号 和 apk路径 是否存在,判断是否有已下载好的apk文件
     *
     * @param ctx         上下文
     * @param versionName 服务器的apk版本号
     * @return 是否存在可用
     */
    public static boolean isApkUpToDate(Context ctx, String versionName) {
        // A file that cannot be parsed, or whose versionName differs (for example server "2.1.0"
        // against file "2.0.9"), is deleted, so later calls return false until a new download. A
        // null versionName throws NullPointerException once the file parses.
        String apkPath = getApkPath();
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        PackageManager manager = ctx.getPackageManager();
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            if (versionName.equals(info.versionName)) {
                return true;
            }
        }
        file.delete();
        return false;
    }

    /**
     * Does nothing unless install is true. A file that fails the package and signature check is
     * deleted instead of being offered to the installer.
     */
    public static void installApk(Context context, boolean install) {
        if (!install) {
            return;
        }
        if (!matchesInstalledPackage(context, getApkPath())) {
            new File(getApkPath()).delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(App.getContext(), "cn.zaldemex.p.fileprovider", new File(getApkPath()));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getApkPath())), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static void installApkNow(Context context) {
        installApk(context, true);
    }

    /**
     * The signatures are compared as sets, so order does not matter but every certificate must
     * match. An archive with no signatures, a different package name, or a NameNotFoundException
     * all yield false.
     */
    private static boolean matchesInstalledPackage(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return context.getPackageName().equals(archive.packageName)
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



}
