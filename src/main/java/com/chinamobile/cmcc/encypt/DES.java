/*
 * Chains DES passes over UTF-8 text and uses Base64's hex helpers for the outer form. strEnc feeds
 * each pass's output into the next and hex-encodes the end. strDec hex-decodes and runs decryption
 * passes in mirror order, so the same keys give the original text back. Every pass pads, so each
 * present key adds 1 to 8 bytes: 5 bytes under one key become 8, and a second key makes them 16.
 */
package com.chinamobile.cmcc.encypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES with up to three keys: strEnc encrypts with key1, then key2, then key3 (an empty or null key is skipped)
 * and gives upper-case hex; strDec undoes it in the reverse order. Each key is the first 8 UTF-8 bytes of its
 * string, zero-padded. Either method returns null when the input is unusable.
 */
public class DES {

    public static String strEnc(String data, String key1, String key2, String key3) {
        try {
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            // A null or empty key adds no pass, so giving only key1 equals plain single-key
            // encryption.
            for (String key : new String[]{key1, key2, key3}) {
                if (key != null && !key.isEmpty()) {
                    bytes = des(Cipher.ENCRYPT_MODE, key, bytes);
                }
            }
            return Base64.parseByte2HexStr(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String strDec(String data, String key1, String key2, String key3) {
        try {
            // An empty hex string yields null bytes, which fails in the next step and ends in the
            // null result.
            byte[] bytes = Base64.parseHexStr2Byte(data);
            // Decryption must undo the last encryption pass first, and the non-empty keys must be
            // the same ones used to encrypt.
            for (String key : new String[]{key3, key2, key1}) {
                if (key != null && !key.isEmpty()) {
                    bytes = des(Cipher.DECRYPT_MODE, key, bytes);
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] des(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Arrays.copyOf pads short keys with zero bytes and cuts long ones to 8. So "abc" becomes
        // 3 bytes plus 5 zeros, and keys that share their first 8 bytes act the same.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
        return cipher.doFinal(input);
    }
}
