/*
 * Holds the three music category codes, and each values() call hands out a fresh copy so callers
 * can't alter the stored array.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

public final class MusicCategory {
    public static final int RADIO = 1;
    public static final int COLLECTION = 2;
    public static final int OTHER = 3;

    private static final int[] categories
            = {RADIO, COLLECTION, OTHER};

    public static int[] values() {
        return (int[]) categories.clone();
    }

    protected MusicCategory() {
    }
}
