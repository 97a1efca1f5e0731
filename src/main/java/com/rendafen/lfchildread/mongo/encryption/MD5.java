/*
 * Returns null for null input and otherwise hands the string to MongoUtilTool.getMd5 for its
 * digest.
 */
package com.rendafen.lfchildread.mongo.encryption;

import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

/**
 * MD5 digest as lower-case hex; null in, null out.
 */
public final class MD5 {

	public static String MD5Encode(String value) {
		return value == null ? null : MongoUtilTool.getMd5(value);
	}
}
