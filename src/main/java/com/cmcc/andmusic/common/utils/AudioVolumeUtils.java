/*
 * Lazily creates one shared AudioManager holder, taking the application context so the singleton
 * holds on to no activity.
 */
package com.cmcc.andmusic.common.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The phone's audio manager, for the volume keys of the player screen.
 */
public final class AudioVolumeUtils {
    private static AudioVolumeUtils instance;

    public final AudioManager audioManager;

    private AudioVolumeUtils(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that two threads cannot both create the instance; the context of the first
     * call is used and later contexts are ignored.
     */
    public static synchronized AudioVolumeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AudioVolumeUtils(context);
        }
        return instance;
    }
}
