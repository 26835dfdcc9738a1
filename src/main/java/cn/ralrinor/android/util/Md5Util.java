package cn.ralrinor.android.util;

import java.security.MessageDigest;

/**
 * Computes an MD5 digest of a string's bytes in the platform default charset and returns 32
 * lowercase hex digits, or null on any failure, null input included.
 */
public class Md5Util {
	
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(str.getBytes());
		    return toHex(md);
		} catch(Exception e) {
		}
		return null;
	}
	
	private static String toHex(MessageDigest md) {
		byte b[] = md.digest();
		StringBuilder code = new StringBuilder();
		for (byte x : b) {
			// Masking after the shift keeps each nibble in 0..15 even for negative bytes: byte -1
			// gives 15 and 15, so "ff".
			code.append(Integer.toHexString(x >> 4 & 15));
			code.append(Integer.toHexString(x & 15));
		}
		return code.toString();
	}

}
