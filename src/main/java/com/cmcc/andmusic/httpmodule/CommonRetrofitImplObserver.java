/*
 * Base observer that answers session events the same way as AndMusicFunction. An expired session
 * calls DialogHelper.logout, a login elsewhere shows the offline notice, and a device deleted
 * elsewhere shows the delete dialog, each on the current top activity.
 */
package com.cmcc.andmusic.httpmodule;

import android.content.Context;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.common.httpmodule.client.ResultObserver;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.login.WelcomeActivity;

public abstract class CommonRetrofitImplObserver<T> extends ResultObserver<T> {
    @Override
    public void onSessionExpired() {
        DialogHelper.logout();
    }

    @Override
    public void onOtherDeviceLogin() {
        // Skipped when no activity is on top, or when WelcomeActivity is.
        if(null != ActivityStack.getInstance().getTopActivity() && !(ActivityStack.getInstance().getTopActivity() instanceof WelcomeActivity)) {
            DialogHelper.showOfflineNotice((Context) ActivityStack.getInstance().getTopActivity());
        }

    }

    @Override
    public void onDelDeviceByOther() {
        if(null != ActivityStack.getInstance().getTopActivity())
            DialogHelper.showDeleteDeviceDialog(ActivityStack.getInstance().getTopActivity());
    }
}
