/*
 * Hashes text with MD5 and Base64-encodes the 16-byte digest, so the same account always maps to
 * the same name.
 */
package com.cmcc.andmusic.common.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of an account (the phone number) into the name of that account's database;
 * the result is Base64 and may hold "/", which callers strip.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // NO_WRAP leaves out the trailing newline; 16 bytes encode to 24 characters ending in
            // "==", which may hold "+" as well as "/".
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
