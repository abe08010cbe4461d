/*
 * Base result mapper for requests: onResult hands each result to the subclass's change. The
 * session callbacks react on screen: an expired session calls DialogHelper.logout, and a login or
 * device deletion elsewhere shows its dialog on the current top activity.
 */
package com.cmcc.andmusic.httpmodule;

import android.content.Context;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.common.httpmodule.client.ResultFunction;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.login.WelcomeActivity;

import io.reactivex.annotations.NonNull;

public abstract  class AndMusicFunction<T,R> extends ResultFunction<T,R> {

    @Override
    public void onSessionExpired() {
        DialogHelper.logout();
    }


    @Override
    public void onOtherDeviceLogin() {
        // The offline notice needs an activity on top and is skipped while WelcomeActivity is
        // there.
        if(null != ActivityStack.getInstance().getTopActivity() && !(ActivityStack.getInstance().getTopActivity() instanceof WelcomeActivity)) {
            DialogHelper.showOfflineNotice((Context) ActivityStack.getInstance().getTopActivity());
        }
    }

    @Override
    public void onDelDeviceByOther() {
        if(null != ActivityStack.getInstance().getTopActivity())
            DialogHelper.showDeleteDeviceDialog(ActivityStack.getInstance().getTopActivity());
    }

    @Override
    public R onResult(T t) throws Exception {
        return change(t);
    }

    @NonNull
    public  abstract R change(@NonNull T t) throws Exception;
}
