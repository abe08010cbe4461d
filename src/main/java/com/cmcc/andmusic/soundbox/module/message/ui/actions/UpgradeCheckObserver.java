/*
 * Receives the server version check started by the adapter's upgrade button, on the main thread.
 * When code 0x01 carries data with a newer version than the local one, it builds or reuses the
 * adapter's upgradeDialog, wires the right button to download appUrl and the left one to close or
 * exit, and shows it. Code 0x01 without a newer version toasts that the app is up to date, and
 * other codes show nothing.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckAppVersionAck;
import com.cmcc.andmusic.text.StringUtil;

final class UpgradeCheckObserver extends CommonRetrofitImplObserver {
    final SystemMessageAdapter adapter;
    final String local;

    UpgradeCheckObserver(SystemMessageAdapter adapter,String local) {
        this.adapter = adapter;
        this.local = local;
    }

    @Override
    public void onResultCode(int code, Object o) {
        BaseAckMsg baseAckMsg = (BaseAckMsg) o;
        if (code == 0x01) {
            // Null data also falls to the up-to-date toast; isNewerVersion gets the local version
            // first and the server version second.
            if (baseAckMsg.getData() != null && StringUtil.isNewerVersion(local, ((CheckAppVersionAck) baseAckMsg.getData()).getAppVersion())) {
                boolean upgradeType = ((CheckAppVersionAck) baseAckMsg.getData()).isUpgradeType();
                String appUrl = ((CheckAppVersionAck) baseAckMsg.getData()).getAppUrl();
                // the dialog is built once; a forced upgrade offers exit instead of "later"
                if (adapter.upgradeDialog == null) {
                    if (upgradeType) {
                        adapter.upgradeDialog = new NoticeDialog(adapter.activity, "发现新版本", R.string.exit);
                    } else {
                        adapter.upgradeDialog = new NoticeDialog(adapter.activity, "发现新版本", R.string.update_later);
                    }
                }
                // Listeners are replaced on every check, so a reused dialog downloads the latest
                // appUrl and applies the latest upgradeType.
                adapter.upgradeDialog.setRightClickListener(new DownloadClickListener(adapter, appUrl));
                adapter.upgradeDialog.setLeftClickListener(new ForceExitClickListener(adapter, upgradeType));
                // Not cancelable, so the dialog is closed through one of its two buttons, each of
                // which dismisses it.
                adapter.upgradeDialog.setCancelable(false);
                adapter.upgradeDialog.show();
            } else {
                ToastUtils.show("已是最新版本");
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
