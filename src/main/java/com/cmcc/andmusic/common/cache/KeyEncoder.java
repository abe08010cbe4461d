/*
 * Hashes a cache key with SHA-256 and writes the digest as lowercase hex, giving a fixed-length
 * file name.
 */
package com.cmcc.andmusic.common.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache key to file name: the SHA-256 of the key in hex.
 */
public final class KeyEncoder {
    static final String ALGORITHM = "SHA-256";

    private KeyEncoder() {
    }

    public static String encode(String key) {
        return hex(digest(ALGORITHM, key));
    }

    static byte[] digest(String algorithm, String key) {
        try {
            // UTF-8 bytes make the same key hash the same on every device; checked exceptions
            // become IllegalStateException.
            return MessageDigest.getInstance(algorithm).digest(key.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF drops the sign extension of >>, so byte -1 gives 15 twice and reads "ff";
            // 32 digest bytes give 64 characters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
