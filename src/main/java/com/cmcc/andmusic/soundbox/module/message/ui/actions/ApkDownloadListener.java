/*
 * Receives the outcome of the APK download started by DownloadClickListener and drives the
 * adapter's shared loading dialog: progress changes its message, while error, cancel and success
 * each close it. On success the saved andmusic.apk is handed to the system package installer, but
 * only if its package name and signing certificates match the running app. A file that fails that
 * check is deleted and a retry toast is shown instead.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.download.DownloadManager;

import java.io.File;
import java.util.Arrays;

final class ApkDownloadListener implements DownloadManager.DownloadCallback<File> {
    final SystemMessageAdapter adapter;
    final String savePath;

    ApkDownloadListener(SystemMessageAdapter adapter, String savePath) {
        this.adapter = adapter;
        this.savePath = savePath;
    }

    @Override
    public void onError(String s) {
        // The toast depends on connectivity: the no-network string when offline, otherwise a
        // generic ask-to-retry message.
        if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
            ToastUtils.show(adapter.activity.getString(R.string.network_not_available));
        } else {
            ToastUtils.show("下载异常，请重新下载");
        }
        if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
    }


    @Override
    public void onProgress(long total, long current) {
        // Multiplying before dividing keeps the integer percentage from truncating to zero, e.g.
        // 512 of 2048 bytes gives 51200 / 2048 = 25%; total must be above zero.
        adapter.showProgressDialog("下载进度：" + current * 100 / total + "%");
    }

    @Override
    public void onCancel() {
        if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {
        if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
        File apk = new File(savePath, "andmusic.apk");
        if (!matchesInstalledSignature(apk)) {
            apk.delete();
            ToastUtils.show("下载异常，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus .fileprovider; FileProvider.getUriForFile throws
        // unless a provider with that authority covers savePath, and the read-grant flag lets the
        // installer open the URI.
        intent.setDataAndType(FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        adapter.activity.startActivity(intent);

    }

    private boolean matchesInstalledSignature(File apk) {
        PackageManager pm = adapter.activity.getPackageManager();
        String own = adapter.activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !own.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(own, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificate arrays element by element and in order, so a
            // different signer or signer count rejects the file.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
