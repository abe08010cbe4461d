/*
 * Encodes bytes as standard Base64 text. Each full 3-byte group becomes four alphabet characters,
 * and a trailing 1 or 2 bytes are padded with "==" or "=". A space is inserted after every 15
 * groups (60 characters).
 */
package com.cmcc.sso.sdk.util;

public class Base64Encoder
{
	
	private static final char alphabet[];
	static
	{
		alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	}
	
	public static String encode(byte[] source)
	{
		int paddedLength = source.length;
		StringBuffer buffer = new StringBuffer((source.length * 3) / 2);
		int underBy = 0;
		// With underBy fixed at 0, the loop covers every complete triple. For example, 4 bytes
		// give blocks 1, so there is one pass and current is left at 3 for the one-byte tail.
		// Empty input gives -3, so the loop never runs and "" is returned.
		int blocks = paddedLength - (3 - underBy);
		int current = 0;
		int index = 0;
		for(current = 0; current <= blocks;)
		{
			int singleNum = (source[current] & 0xff) << 16 | (source[current + 1] & 0xff) << 8 | source[current + 2] & 0xff;
			buffer.append(alphabet[singleNum >> 18 & 0x3f]);
			buffer.append(alphabet[singleNum >> 12 & 0x3f]);
			buffer.append(alphabet[singleNum >> 6 & 0x3f]);
			buffer.append(alphabet[singleNum & 0x3f]);
			current += 3;
			// a space after every 15 groups
			if(index++ >= 14)
			{
				index = 0;
				buffer.append(" ");
			}
		}

		if(current == paddedLength - 2)
		{
			int singleNum = (source[current] & 0xff) << 16 | (source[current + 1] & 0xff) << 8;
			buffer.append(alphabet[singleNum >> 18 & 0x3f]);
			buffer.append(alphabet[singleNum >> 12 & 0x3f]);
			buffer.append(alphabet[singleNum >> 6 & 0x3f]);
			buffer.append("=");
		} else
		if(current == paddedLength - 1)
		{
			int singleNum = (source[current] & 0xff) << 16;
			buffer.append(alphabet[singleNum >> 18 & 0x3f]);
			buffer.append(alphabet[singleNum >> 12 & 0x3f]);
			buffer.append("==");
		}
		return buffer.toString();
	}
}
