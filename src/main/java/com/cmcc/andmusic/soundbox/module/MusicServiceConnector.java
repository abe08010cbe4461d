/*
 * Binds and starts MusicService and publishes the bound instance on BaseApplication.
 * bindMusicService issues both a bind with BIND_AUTO_CREATE and a startService, so the service is
 * also a started service. The shared static connection stores the service on connect and notifies
 * the app event listener, and it clears the service on disconnect.
 */
package com.cmcc.andmusic.soundbox.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cmcc.andmusic.base.BaseApplication;

public final class MusicServiceConnector {

    private static boolean isBound;

    public static void bindMusicService(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("music_service");
        // isBound records whether the bind request was accepted, not whether the connection is
        // already up. It is reset when the service disconnects.
        isBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast to MusicBinder holds only for an in-process bind to MusicService.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) iBinder;
            MusicService musicService = binder.getService();
            BaseApplication.getInstance().setMusicService(musicService);
            // the home screen shows the bottom player once the service (and the queue it restored) is there
            if (BaseApplication.getInstance().appEventListener != null) {
                BaseApplication.getInstance().appEventListener.onAppEvent();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            BaseApplication.getInstance().setMusicService(null);
            isBound = false;
        }
    };
}
