package com.cmcc.andmusic.soundbox.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicService.sendAction(context, "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_PAUSE");
    }
}
