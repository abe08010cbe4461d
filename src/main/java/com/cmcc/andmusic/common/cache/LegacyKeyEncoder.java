/*
 * The MD5 variant of KeyEncoder, sharing its digest and hex helpers; 16 digest bytes give a
 * 32-character name.
 */
package com.cmcc.andmusic.common.cache;

/**
 * Cache key to file name where SHA-256 is not available: the MD5 of the key in hex.
 */
public final class LegacyKeyEncoder {

    private LegacyKeyEncoder() {
    }

    public static String encode(String key) {
        return KeyEncoder.hex(KeyEncoder.digest("MD5", key));
    }
}
