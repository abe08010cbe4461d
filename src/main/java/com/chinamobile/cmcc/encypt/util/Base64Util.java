/*
 * Converts between Base64 text and hexadecimal text: encrypt decodes Base64 into bytes and writes
 * them as hex, and decrypt parses hex back into bytes and Base64-encodes them.
 */
package com.chinamobile.cmcc.encypt.util;

import com.chinamobile.cmcc.encypt.Base64;

import java.io.IOException;

public class Base64Util {

    /**
     * 先用base64解密，然后二进制转十六进制
     */
    public static String encrypt(String data) {
        // Stays null when base64Decode throws IOException, so callers get null back and only a
        // printed stack trace.
        String returnStr = null;
        try {
            // 把密文转换成字节数组
            byte[] adBuf = Base64.base64Decode(data);
            // 将字节数组转成16进制
            returnStr = Base64.parseByte2HexStr(adBuf);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * 把16进制字符串转成字节数组，然后base64加密
     */
    public static String decrypt(String base64Str) {
        byte[] bt = Base64.parseHexStr2Byte(base64Str);
        return Base64.base64Encode(bt);
    }


}
