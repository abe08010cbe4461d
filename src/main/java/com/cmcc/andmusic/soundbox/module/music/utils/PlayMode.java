/*
 * Lists playback modes with their label, icon and integer code. next() cycles REPEAT_ALL, RANDOM,
 * REPEAT_ONE and back, and valueOf(int) maps a code to a mode.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.R;

public enum PlayMode {
    REPEAT_ALL(R.string.music_play_repeat_all, R.drawable.ic_play_mode_repeat_all, 23),
    RANDOM(R.string.music_play_random, R.drawable.ic_play_mode_random, 22),
    REPEAT_ONE(R.string.music_play_repeat_one, R.drawable.ic_play_mode_repeat_one, 21);

    /**
     * Cached because values() returns a new array on every call.
     */
    private static PlayMode[] modes = PlayMode.values();
    private int textResId;
    private int iconResId;
    private int code;

    PlayMode(int textResId, int iconResId, int code) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.code = code;
    }

    public PlayMode next() {
        int i = (ordinal() + 1) % modes.length;
        return modes[i];
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Any code matching neither RANDOM nor REPEAT_ONE, such as 0, returns REPEAT_ALL. Codes are
     * compared as they stand now, so setCode changes which code matches.
     */
    public static PlayMode valueOf(int code) {
        if (RANDOM.getCode() == code) {
            return RANDOM;
        } else if (REPEAT_ONE.getCode() == code) {
            return REPEAT_ONE;
        }
        return REPEAT_ALL;
    }
}
