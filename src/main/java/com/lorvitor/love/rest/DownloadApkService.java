/*
 * Downloads and installs an app update through the system DownloadManager. Each start reads a
 * "url" extra, registers a DownloadCompleteReceiver once, and checks the download id saved in
 * preferences. A download still in progress is left alone. A finished file is installed if it is a
 * newer build of this app. Otherwise a new download is queued and its id saved. The receiver
 * matches that id, installs from apkPath and stops the service; onDestroy unregisters it.
 */
package com.lorvitor.love.rest;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;

import java.io.File;

public class DownloadApkService extends Service {

    private BroadcastReceiver downloadReceiver;
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Package-private so DownloadCompleteReceiver can install from it; built from external
     * storage, "/download/" and the app label.
     */
    String apkPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downloadUrl = intent != null ? intent.getStringExtra("url") : null;
        PackageManager pm = getPackageManager();
        ApplicationInfo info = getApplicationInfo();
        String appName = info.loadLabel(pm).toString();
        apkPath = Environment.getExternalStorageDirectory() + "/download/" + appName + ".apk";
        // Registering only once keeps repeated starts from stacking receivers that would each
        // react to the same completion.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver(this);
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        downloadApk(downloadUrl, appName);
        // START_STICKY lets the system restart the service with a null intent; that gives a null
        // url, which enqueueDownload ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    private void downloadApk(String url, String appName) {
        if (CommonUtils.isDownloadManagerEnabled(this)) {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // -1 means no download was recorded. This local shadows the downloadId field, which
            // only enqueueDownload sets.
            long downloadId = AppPreferences2.getDownloadId();
            if (downloadId != -1) {
                switch (queryDownloadStatus(downloadManager, downloadId)) {
                    // A download still paused, pending or running needs nothing here, because the
                    // completion broadcast will handle it.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localPath = queryLocalPath(downloadManager, downloadId);
                        if (localPath != null) {
                            PackageInfo packageInfo = CommonUtils.getApkPackageInfo(this, localPath);
                            // Only a newer build of this same package is installed; an older or
                            // foreign APK is downloaded again. A null local path does neither.
                            if (isNewerVersion(packageInfo, this)) {
                                installApk(localPath);
                            } else {
                                enqueueDownload(url, appName);
                            }
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                    // queryDownloadStatus returns -1 when the id has no row, for example after the
                    // entry was removed, so that case lands here and starts over.
                    default:
                        enqueueDownload(url, appName);
                        break;
                }
            } else {
                enqueueDownload(url, appName);
            }
        } else {
            CommonUtils.showToast("下载服务已关闭,请检查您的设置,开启后,请重新下载更新");
        }
    }

    private void enqueueDownload(String url, String appName) {
        // A null url queues nothing and leaves the saved id unchanged.
        if (url == null) {
            return;
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        request.setVisibleInDownloadsUi(true);
        downloadId = downloadManager.enqueue(request);
        // Saving the id lets the receiver recognise this download's completion and lets the next
        // start check its status.
        AppPreferences2.setDownloadId(downloadId);
    }

    /**
     * Reads COLUMN_STATUS from the row for the id and closes the cursor on every path; returns -1
     * when there is no cursor or no row.
     */
    public int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Uses the same lookup but returns the path part of COLUMN_LOCAL_URI, or null when the row or
     * the URI is missing.
     */
    private String queryLocalPath(DownloadManager downloadManager, long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String localUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    if (localUri != null) {
                        return Uri.parse(localUri).getPath();
                    }
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    public void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Service
        // context, which belongs to no activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 此句必须设置
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Compares versionCode: a downloaded 56 against an installed 55 returns true. A null info, a
     * different package name or a failed lookup returns false.
     */
    private static boolean isNewerVersion(PackageInfo packageInfo, Context context) {
        if (packageInfo == null) return false;
        String packageName = context.getPackageName();
        if (!packageInfo.packageName.equals(packageName)) return false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo appPackageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionCode > appPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
