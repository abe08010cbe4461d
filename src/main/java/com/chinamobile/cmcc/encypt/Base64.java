/*
 * Wraps the JDK Base64 codec for the AES helper and converts bytes to and from hex for the DES
 * helper. The two hex methods are inverse, so parseHexStr2Byte(parseByte2HexStr(b)) gives b back
 * for any non-empty b.
 */
package com.chinamobile.cmcc.encypt;

import java.io.IOException;

/**
 * Base64 and hex conversions used by the encryption helpers.
 */
public class Base64 {

    public static String base64Encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64Decode(String data) throws IOException {
        try {
            // The MIME decoder skips line breaks and other characters outside the alphabet, so
            // wrapped input still decodes. A malformed ending raises IllegalArgumentException,
            // which becomes an IOException.
            return java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /** Upper-case hex, two digits per byte. */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // The & 0xFF keeps negative bytes positive, so (byte) -1 gives 255, hex "ff", not
            // "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Single-digit values get a leading zero, so byte 10 becomes "0A".
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /** The bytes of a hex string; null for an empty one. */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        }
        // An odd length silently drops the last digit. A pair that is not hex makes parseInt
        // throw.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as -1.
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
