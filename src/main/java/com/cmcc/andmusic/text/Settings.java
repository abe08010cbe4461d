/*
 * Keeps one process-wide instance, created with the class, whose public field text any screen can
 * read or write directly, with no locking.
 */
package com.cmcc.andmusic.text;

/**
 * Values shared between screens while the app runs.
 */
public final class Settings {
    private static final Settings INSTANCE = new Settings();

    /** The song sheet of the speaker's first channel, where collected songs go. */
    public String text;

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }
}
