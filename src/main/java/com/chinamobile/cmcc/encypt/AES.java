/*
 * Both public methods build a fresh cipher through cipher() on every call. httpEncrypt turns UTF-8
 * text into Base64 cipher text, and httpDecrypt reverses that path. Any exception along the way is
 * printed and turned into the null result.
 */
package com.chinamobile.cmcc.encypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and IV given as strings (their UTF-8 bytes); the cipher text travels as
 * Base64. Either method returns null when the key, IV or input is unusable.
 */
public class AES {

    public static String httpEncrypt(String data, String key, String iv) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            // Base64 here is this package's own class, not java.util.Base64, so decoding goes
            // through its MIME decoder.
            return Base64.base64Encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String httpDecrypt(String base64Str, String key, String iv) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.base64Decode(base64Str)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES needs 16, 24 or 32 key bytes and exactly 16 IV bytes, or init throws and the caller
        // returns null. A 16-character ASCII key gives 16 bytes, but each non-ASCII character
        // takes more than one byte.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
