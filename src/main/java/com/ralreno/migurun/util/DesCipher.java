/*
 * Encrypts strings into lowercase hex text with DES and back, using a key built from at most 8
 * bytes of a string. Each instance holds an encrypting Cipher and a decrypting Cipher, both set up
 * in the constructor from the same key. encrypt takes UTF-8 bytes through the cipher and then
 * toHex, and decrypt reverses this through fromHex and the cipher.
 */
package com.ralreno.migurun.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher
{
    /**
     * A Cipher keeps internal state, so an instance should not be used from two threads at once;
     * doFinal resets it, so calls can repeat.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private static String defaultKey;
    
    private DesCipher(final String key) throws Exception {
        this.encryptCipher = null;
        this.decryptCipher = null;
        // getBytes() uses the platform default charset; mode 1 below is Cipher.ENCRYPT_MODE and 2
        // is DECRYPT_MODE.
        final Key k = buildKey(key.getBytes());
        (this.encryptCipher = Cipher.getInstance("DES")).init(1, k);
        (this.decryptCipher = Cipher.getInstance("DES")).init(2, k);
    }
    
    public DesCipher() throws Exception {
        // defaultKey is set by the static initializer, which runs before any constructor.
        this(DesCipher.defaultKey);
    }
    
    private byte[] encryptBytes(final byte[] data) throws Exception {
        return this.encryptCipher.doFinal(data);
    }
    
    public final String encrypt(final String data) throws Exception {
        return toHex(this.encryptBytes(data.getBytes("UTF-8")));
    }
    
    private byte[] decryptBytes(final byte[] data) throws Exception {
        return this.decryptCipher.doFinal(data);
    }
    
    public final String decrypt(final String data) throws Exception {
        // Decodes the plain bytes with the platform default charset, while encrypt encoded them as
        // UTF-8.
        return new String(this.decryptBytes(fromHex(data)));
    }
    
    private static String toHex(final byte[] bytes) throws Exception {
        final int n = bytes.length;
        final StringBuffer sb = new StringBuffer(n * 2);
        for (int i = 0; i < n; ++i) {
            // A negative byte gets 256 added so it falls in 0..255: -1 becomes 255, which prints
            // as "ff". Values under 16 get a leading 0, so 10 prints as "0a".
            int b = bytes[i];
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }
    
    private static byte[] fromHex(final String hex) throws Exception {
        final byte[] buffer = hex.getBytes("UTF-8");
        final int n = buffer.length;
        final byte[] out = new byte[n / 2];
        // Reads two digits at a time, so "0aff" gives {10, -1}. An odd count of digits throws on
        // the last pair, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < n; i += 2) {
            final String item = new String(buffer, i, 2);
            out[i / 2] = (byte)Integer.parseInt(item, 16);
        }
        return out;
    }
    
    // DES uses the first 8 bytes of the key, zero-padded if shorter
    private static Key buildKey(final byte[] data) throws Exception {
        // For example, "abc" yields a, b, c followed by five zero bytes.
        final byte[] key = new byte[8];
        for (int i = 0; i < data.length && i < key.length; ++i) {
            key[i] = data[i];
        }
        return new SecretKeySpec(key, "DES");
    }
    
    static {
        DesCipher.defaultKey = "YOUR_DES_KEY";
    }
}
