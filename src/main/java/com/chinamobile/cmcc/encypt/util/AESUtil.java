/*
 * Thin static wrapper that hands string encryption and decryption, with a caller-supplied key and
 * IV, to AES.httpEncrypt and AES.httpDecrypt.
 */
package com.chinamobile.cmcc.encypt.util;

import com.chinamobile.cmcc.encypt.AES;

public class AESUtil {

    public static String encrypt(String data, String key, String iv) {
        return AES.httpEncrypt(data, key, iv);
    }

    public static String decrypt(String base64Str, String key, String iv) {
        return AES.httpDecrypt(base64Str, key, iv);
    }

}
