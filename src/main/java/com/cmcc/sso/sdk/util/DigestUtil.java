/*
 * Hashes a file or byte array with MessageDigest and renders the digest as hex, two characters per
 * byte, high nibble first. Failures are caught: digestFile then returns "" and digest returns
 * null.
 */
package com.cmcc.sso.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class DigestUtil {
	
	private static final char HEX_DIGITS[] = {};
	
	public static String digestFile(File file){
		String hash = "";
		try {
			MessageDigest md = MessageDigest.getInstance("");
			FileInputStream fis = new FileInputStream(file);
			// The whole file is memory-mapped read-only and fed to the digest in one update, from
			// offset 0 to file.length().
			md.update(fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length()));
			fis.close();
			hash = toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			hash = "";
		}
		return hash;
	}
	
	public static String digestString(String value) {
		// getBytes() uses the platform default charset, so the hash depends on it.
		return digest(value.getBytes());
	}
	
	public static String digest(byte bytesIn[]) {
		String hash = null;
		try {
			MessageDigest md = MessageDigest.getInstance("");
			md.update(bytesIn);
			hash = toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			hash = null;
		}
		return hash;
	}
	
	private static String toHex(byte input[]) {
		return encodeHex(input, 0, input.length);
	}

	private static String encodeHex(byte input[], int offset, int length) {
		StringBuffer hex = new StringBuffer(length * 2);
		for (int i = offset; i < offset + length; i++)
			appendHexByte(input[i], hex);

		return hex.toString();
	}
	
	private static void appendHexByte(byte input, StringBuffer hex) {
		// Masking after promotion to int drops the sign, so byte -1 (0xff) gives indices 15 and
		// 15.
		char h = HEX_DIGITS[(input & 0xf0) >> 4];
		char l = HEX_DIGITS[input & 0xf];
		hex.append(h);
		hex.append(l);
	}
}
