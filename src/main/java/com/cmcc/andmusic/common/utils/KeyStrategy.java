/*
 * Decides once per process whether SHA-256 is available, and caches the answer in newEncoder.
 */
package com.cmcc.andmusic.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Picks the cache key encoder: the SHA-256 one (KeyEncoder) when the platform offers SHA-256, else
 * the MD5 one (LegacyKeyEncoder). Writers and readers of the cache ask here, so both use the same.
 */
public final class KeyStrategy {
    private static Boolean newEncoder;

    private KeyStrategy() {
    }

    /**
     * A synchronized lazy check in which null means not yet asked. The first call probes
     * MessageDigest and every later call returns the stored answer, so writers and readers never
     * disagree within a run.
     */
    public static synchronized boolean useNewEncoder() {
        if (newEncoder == null) {
            try {
                MessageDigest.getInstance("SHA-256");
                newEncoder = true;
            } catch (NoSuchAlgorithmException e) {
                newEncoder = false;
            }
        }
        return newEncoder;
    }
}
