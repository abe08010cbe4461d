/*
 * Turns media-button broadcasts into MusicService actions for local playback. Only key-up events
 * are handled, so each press is acted on once, and keys are ignored while a sound box is selected.
 * Previous and next map to their own actions. The headset hook, play, pause and play/pause keys
 * all map to the single toggle action.
 */
package com.cmcc.andmusic.soundbox.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cmcc.andmusic.base.BaseApplication;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Intents without a KeyEvent extra are ignored.
        if (keyEvent != null) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }
            if (BaseApplication.getInstance().currentSoundBox != null) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    MusicService.sendAction(context, "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_PREVIOUS");
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    MusicService.sendAction(context, "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_NEXT");
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    MusicService.sendAction(context, "com.cmcc.andmusic.music.ACTION_MUSIC_PLAY_PAUSE");
                    break;
            }
        }
    }
}
