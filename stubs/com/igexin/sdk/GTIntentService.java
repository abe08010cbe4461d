/*
 * Plain stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), which no registry serves: the base of
 * the app's push receiver service. Each intent it is started with is handed on, on the service's worker thread:
 * action "clientId" (extra "clientId") to onReceiveClientId, action "payload" (extra "payload", bytes) to
 * onReceiveMessageData. A host that stands in for the push cloud starts the service with such an intent.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String ACTION_CLIENT_ID = "clientId";
    public static final String ACTION_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Only the client-id and payload actions are dispatched. onReceiveServicePid,
     * onReceiveOnlineState and onReceiveCommandResult are never called here, whereas the Getui SDK
     * calls them for its service's pid, connection state and command results.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (ACTION_CLIENT_ID.equals(action)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_PAYLOAD.equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
