/*
 * Wraps DES.strEnc and DES.strDec, which take three keys, either with the three shared static keys
 * below or with keys the caller passes in.
 */
package com.chinamobile.cmcc.encypt.util;

import com.chinamobile.cmcc.encypt.DES;

public class DESUtil {

    /**
     * Public and non-final, so any code can reassign these; the no-key encrypt and decrypt read
     * them at call time, so both directions must see the same three values.
     */
    public static String key1 = "DES_KEY1_PLACEHOLDER";
    public static String key2 = "DES_KEY2_PLACEHOLDER";
    public static String key3 = "DES_KEY3_PLACEHOLDER";

    public static String encrypt(String data) {
        return DES.strEnc(data, key1, key2, key3);
    }

    public static String decrypt(String data) {
        return DES.strDec(data, key1, key2, key3);
    }

    //解密方法
    public static String decrypt(String data, String key1, String key2, String key3) {
        return DES.strDec(data, key1, key2, key3);
    }

    public static String encrypt(String data, String key1, String key2, String key3) {
        return DES.strEnc(data, key1, key2, key3);

    }


}
