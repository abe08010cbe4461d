/*
 * OkHttpUtils callback that parses the response JSON with Gson into the type its subclass
 * declares, then sorts each reply by its recode. Session codes lead to logout or dialogs, and the
 * rest reach the subclass's onResult. Failures reach onErrors unless the call was cancelled or its
 * socket closed.
 */
package com.cmcc.andmusic.httpmodule;

import android.content.Context;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.login.WelcomeActivity;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class MyCallback<T> extends Callback<T> {
    private Type type;
    private NoticeDialog dialog  = null;

    public MyCallback() {
        // The target type is read once, here, from the concrete class's generic superclass, so a
        // subclass must name its type argument, as in new MyCallback<BaseAckMsg<X>>() { ... }.
        this.type = this.getSuperclassTypeParameter(this.getClass());
    }

    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if(superclass instanceof Class) {
            // A subclass that extends MyCallback without a type argument fails here, at
            // construction.
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType)superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        response.newBuilder().build().request().url();
        Gson gson = new Gson();

        return gson.fromJson(string, this.type);
    }

    @Override
    public void onResponse(T t, int id) {
        // T must be a BaseAckMsg, since every reply is cast to it to read the recode.
        int recode = ((BaseAckMsg)t).getRecode();
        // For -99 and -999 logout runs and onResult is not called. For -93 only the offline notice
        // may show. -10001 shows the delete dialog and still calls onResult. Any other code, such
        // as 0, goes straight to onResult.
        if(recode == -99 || recode == -999) {
            DialogHelper.logout();
        } else if(recode == -93) {
            if(null != ActivityStack.getInstance().getTopActivity() && !(ActivityStack.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                DialogHelper.showOfflineNotice((Context) ActivityStack.getInstance().getTopActivity());
                return;
            }
        } else if (recode == -10001 ) {
            if(null != ActivityStack.getInstance().getTopActivity())
                DialogHelper.showDeleteDeviceDialog(ActivityStack.getInstance().getTopActivity());
            onResult(recode,t,id);
        }else {
            onResult(recode, t, id);
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        boolean hasMessage = null != e && null != e.getLocalizedMessage();
        if (hasMessage) {
            // cancelled requests and closed sockets are not reported
            if ("Canceled".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
                e.getLocalizedMessage();
                e.getMessage();
                return;
            }
        }
        this.onErrors(call, e, id);
        e.getLocalizedMessage();
        e.getMessage();
    }

    public abstract void onResult(int recode, T response, int id);

    public abstract void onErrors(Call call, Exception e, int id);

}
