/*
 * Hashes the string's UTF-8 bytes with the platform's SHA-1 MessageDigest; any exception is turned
 * into a null result.
 */
package com.rendafen.lfchildread.mongo.encryption;

import java.security.MessageDigest;

/**
 * SHA-1 digest as lower-case hex; null in (or no SHA-1), null out.
 */
public final class SHA1 {

	public static String SHA(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing with 0x100 always gives three hex digits, and the first is dropped, so
				// each byte becomes exactly two: 0x0a gives "10a", then "0a".
				hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
