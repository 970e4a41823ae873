/*
 * Downloads the APK named by the "url" extra into the app's external files directory or its cache
 * directory, shows download progress in a notification, and then hands the file to the system
 * installer. If a file with the same name already exists, the download is skipped and that file is
 * reused. When the "apksize" extra is nonzero, it must match the server's content length or the
 * existing file's size; otherwise the work stops with a toast, and a cached file is deleted. The
 * two notification fields are set up at the start of each intent and used by every later step.
 */
package com.jalvanex.yunrili.services;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.utils.LogUtils;
import com.jalvanex.yunrili.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    /**
     * Both fields are replaced each time an intent is handled, so they only hold state within a
     * single onHandleIntent call.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;


    /**
     * The string passed to IntentService names the worker thread that runs onHandleIntent.
     */
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // This runs on the IntentService worker thread, one queued intent at a time, so the
        // blocking network and file work below stays off the main thread.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android 8.0 on, a notification needs a channel. Creating a channel again with the
        // same id keeps the existing one, and IMPORTANCE_LOW shows the progress without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "downLoadChannelId";
            String channelName = "downLoadChannel";
            notificationBuilder = new NotificationCompat.Builder(DownloadService.this, channelId);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        } else {
            //noinspection deprecation
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        String appName = getString(getApplicationInfo().labelRes);
        int iconRes = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(appName)
                .setSmallIcon(iconRes);
        // 获取传递的数据
        String urlStr = workIntent.getStringExtra("url");
        // A missing "apksize" extra reads as 0, which turns off both size checks below.
        Integer fileSize = workIntent.getIntExtra("apksize", 0);
        FileOutputStream outputStream = null;
        InputStream is = null;
        File file = null;
        try {
            // The file name is the last path segment cut just after ".apk". For example,
            // ".../dl/app-1.2.apk?v=3" gives "app-1.2.apk?v=3" and then "app-1.2.apk". Without
            // ".apk", indexOf returns -1 and the first three characters are kept.
            String filePath = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());
            String fileName = filePath.substring(0, filePath.indexOf(".apk") + 4);
            File downloadPath = null;
            // External storage is used only when it is mounted and the write permission is
            // granted; otherwise the cache directory is used.
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                // Checking the external directory (Must be available right now and
                // user needs to agree to use external storage)
                downloadPath = StorageUtils.getExternalDir(this);
            }
            // If external directory was not defined use internal directory.
            if (downloadPath == null)
                downloadPath = getCacheDir();
            if (downloadPath == null)
                LogUtils.warn("UpdateChecker", "Can't define system cache directory! The app should be re-installed.");
            // The file name is the cache key: any existing file with this name in the chosen
            // directory is installed without downloading.
            file = new File(downloadPath, fileName);
            // 缓存已下载过的文件
            if (!file.exists()) {
                //建立一个URL对象
                URL url = new URL(urlStr);
                //创建一个Http连接
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setDoOutput(false);
                // Connect and read timeouts are 10 seconds each; a timeout throws and ends in the
                // outer catch.
                urlConn.setConnectTimeout(10 * 1000);
                urlConn.setReadTimeout(10 * 1000);
                // 设置连接请求头
                urlConn.setRequestProperty("Connection", "Keep-Alive");
                urlConn.setRequestProperty("Charset", "UTF-8");
                urlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                //开始连接
                urlConn.connect();
                //获取文件大小
                long contentLength = urlConn.getContentLength();
                // With apksize 2000000, a server length of 1999000 aborts, and so does an unknown
                // length of -1. With apksize 0, the download goes ahead whatever the server
                // reports.
                if(!fileSize.equals((int) contentLength) && !fileSize.equals(0)) {
                    notificationManager.cancel(0);
                    Toast.makeText(DownloadService.this, "文件校验失败", Toast.LENGTH_LONG).show();
                    // Returning here still runs the finally block below.
                    return;
                }
                //创建字节流
                byte[] bs = new byte[1024 * 10];
                int len;
                long readTotalLength = 0;
                int progress = 0;
                is = urlConn.getInputStream();
                //创建一个文件保存源
                outputStream = new FileOutputStream(file);
                //写数据
                while ((len = is.read(bs)) != -1) {
                    readTotalLength = readTotalLength + len;
                    outputStream.write(bs, 0, len);
                    // 下载完成的百分比
                    int rate = (int) (readTotalLength * 100 / contentLength);
                    // The notification is rebuilt only when the whole-number percent changes, not
                    // for every 10 KB buffer.
                    if (rate != progress) {
                        progress = rate;
                        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                                .setProgress(100, progress, false);
                        // 新建一个PendingIntent，并且不做跳转
                        Intent nullIntent = new Intent();
                        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same
                        // request code 0.
                        PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, nullIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent);
                        // Each update reuses notification id 0, so it replaces the previous one,
                        // and cancel(0) removes it.
                        notificationManager.notify(0, notificationBuilder.build());
                    }
                }
            } else {
                // 如果文件存在，判断文件大小和下载文件一致，并且设置了文件大小，直接安装更新
                try {
                    if (fileSize != 0){
                        FileInputStream fis = null;
                        fis = new FileInputStream(file);
                        // On a freshly opened file stream, available() reports the bytes left,
                        // which is the whole file length.
                        int s = fis.available();
                        fis.close();
                        if (!fileSize.equals(s)) {
                            // Deleting the file means the next attempt downloads it again instead
                            // of reusing it.
                            file.delete();
                            notificationManager.cancel(0);
                            Toast.makeText(DownloadService.this, "文件校验失败,已删除文件，请重试", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 文件下载完成，发送安装请求
            try {
                Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                // A Service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installApkIntent.setDataAndType(FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                } else {
                    try {
                        // Before Android 7.0, the installer reads the file path directly. The file
                        // is made world-readable so the installer's process can open it from this
                        // app's directories. The process is started without waiting for it to
                        // finish.
                        String[] command = {"chmod", "777", file.toString()};
                        ProcessBuilder builder = new ProcessBuilder(command);
                        builder.start();
                    } catch (IOException ignored) {
                    }
                    installApkIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                startActivity(installApkIntent);
            } catch (Exception e){
                e.printStackTrace();
            }
            // The progress notification is removed once the installer has been asked to open, even
            // if starting it failed.
            notificationManager.cancel(0);

        } catch (Exception e) {
            // Any failure lands here, including a null url, which throws at the first substring
            // while file and outputStream are still null.
            LogUtils.error("DownloadService", "download apk file error");
            // a download broken off leaves no part file to be taken for the whole package next time
            if (outputStream != null) file.delete();
            notificationManager.cancel(0);
        } finally {
            // These closes run on every exit, including the early returns. Each close error is
            // ignored so that the other stream is still closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
