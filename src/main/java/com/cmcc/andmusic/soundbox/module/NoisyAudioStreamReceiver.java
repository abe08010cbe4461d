/*
 * Pauses the MusicPlayer singleton on every broadcast it receives, without checking the intent's
 * action.
 */
package com.cmcc.andmusic.soundbox.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.andmusic.player.MusicPlayer;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayer.getInstance().pause();
    }
}
