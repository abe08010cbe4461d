/*
 * Left button of the upgrade dialog: it always dismisses the dialog, and when the upgrade is
 * forced it also exits the whole app through BaseApplication.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.base.BaseApplication;

final class ForceExitClickListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    final boolean forceExit;

    ForceExitClickListener(SystemMessageAdapter adapter, boolean forceExit) {
        this.adapter = adapter;
        this.forceExit = forceExit;
    }

    @Override
    public void onClick(View v) {
        adapter.upgradeDialog.dismiss();
        if (forceExit) {
            BaseApplication.getInstance().exitApp();
        }
    }
}
