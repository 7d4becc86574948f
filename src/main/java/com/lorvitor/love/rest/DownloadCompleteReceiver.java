/*
 * Handles DownloadManager completion broadcasts for DownloadApkService; it acts only on the
 * download whose id matches the one saved in preferences.
 */
package com.lorvitor.love.rest;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final DownloadApkService service;

    DownloadCompleteReceiver(DownloadApkService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (downloadApkId == AppPreferences2.getDownloadId()) {
            PackageInfo packageInfo = CommonUtils.getApkPackageInfo(service, service.apkPath);
            // Before installing from apkPath, only the package name is checked, not the version.
            // The service stops whether or not the install starts.
            if (packageInfo != null && service.getPackageName().equals(packageInfo.packageName)) {
                service.installApk(service.apkPath);
            }
            service.stopSelf();
        }
    }
}
