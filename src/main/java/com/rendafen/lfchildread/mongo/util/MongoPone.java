/*
 * One mutable static field shared across the process; any caller may overwrite it directly.
 */
package com.rendafen.lfchildread.mongo.util;

/**
 * Phone number sent with API ad requests; "-1" when unknown.
 */
public final class MongoPone {

	public static String PONE_NUM = "-1";
}
