/*
 * A set of no-argument static hooks that return at once, so callers can invoke them anywhere
 * without any effect.
 */
package com.ralreno.migurun.util;

/**
 * Debug hooks of the client; the release build logs nothing, so every hook is empty.
 */
public final class DebugLog {

    public static void log() {
    }

    public static void logEvent() {
    }

    public static void logStep() {
    }

    public static void logCookie() {
    }

    public static void onRequestStart() {
    }

    public static void onRequestEnd() {
    }
}
