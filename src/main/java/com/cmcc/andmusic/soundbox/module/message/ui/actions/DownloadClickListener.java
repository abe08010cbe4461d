/*
 * Download button of the upgrade dialog: closes the dialog, resolves the APK address, shows the
 * loading dialog and starts the download with an ApkDownloadListener.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.base.ApiUrls;
import android.view.View;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.download.DownloadManager;

final class DownloadClickListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    final String url;

    DownloadClickListener(SystemMessageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        adapter.upgradeDialog.dismiss();
        String downloadAddress = url;
        // Relative addresses are appended to the download base, e.g. app/v2.apk becomes base +
        // /app/v2.apk; http and https addresses pass unchanged.
        if (!downloadAddress.startsWith("http")) {
            downloadAddress = ApiUrls.getDownloadUrl() + "/" + downloadAddress;
        }
        String savePath = BaseApplication.getStoragePath()
                + "apk" + "/";
        adapter.showProgressDialog("准备下载");
        // The Call is kept so that cancelling the loading dialog can abort this download.
        adapter.downloadCall = new DownloadManager().download(downloadAddress, savePath, "andmusic.apk", new ApkDownloadListener(adapter, savePath));
    }
}
