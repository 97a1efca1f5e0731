package com.rendafen.lfchildread.mongo.util;

/**
 * Process-wide SDK flags.
 */
public final class MongoUtil {

	/** "0" when UpdateService and CountService are declared in the manifest, else "1". */
	public static String cpaServiceFlag = "1";

	/** Whether the splash entry file of the Adwo network exists on external storage. */
	public static boolean isAdwoSplashSD = false;

	/** Outcome of the latest stored-config lookup. */
	public static boolean hasRomConfig = false;

	/**
	 * True for one second after a stored splash config was found: the splash waits that long for
	 * the server's config, which then replaces the stored one.
	 */
	public static boolean splashTimerPending = false;
}
