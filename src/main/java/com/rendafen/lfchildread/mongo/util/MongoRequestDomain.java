/*
 * Static, mutable settings that are read whenever request URLs are built. A host is assembled from
 * getSecondDomain plus the result of getThirdDomain, which picks one of the third domains at
 * random.
 */
package com.rendafen.lfchildread.mongo.util;

import java.util.ArrayList;
import java.util.Random;

/**
 * Settings: the parts of the SDK's server host names and the paths of its requests.
 * A host is a service label ("cfg.", "imp.", "req.", "blk.") + the second domain + one of the
 * third domains, e.g. cfg.adsrv.example.com. Runs and tests map these names to this machine
 * (stubs/hosts).
 */
public final class MongoRequestDomain {

	/** Switches the splash reports to the network's test hosts. */
	public static boolean isTestModel = false;

	/**
	 * Mutable: changing it moves every host built afterwards.
	 */
	public static String secondDomain = "adsrv";

	private static final StringList thirdDomains = new StringList(new String[] { ".example.com", ".example.net" });

	/** Config path: SDK version, appid, country code, ad type (then "/" + timestamp). */
	public static String urlConfig = "/cfg/%s/%s/%s/%s";

	/** Click path: appid, tid or country, nid, type, adtype, position, tag, cc ("?" or "/0?cp=x,y&" or "/1?"), uuid. */
	public static String urlClick = "/clk/%s/%s/%s/%s/%s/%s/%s%suuid=%s";

	/** Impression list path: aid, cn, adtype, nid_type list, bk, uuid. */
	public static String urlStat = "/rib?aid=%s&cn=%s&adtype=%s&nid=%s&bk=%s&uuid=%s";

	/** Host of the ad networks' APIs whose URL the SDK doesn't name (the network API adapters' request formats). */
	public static String networkHost = "api.adnet.example.com";

	public static String getSecondDomain() {
		return secondDomain;
	}

	public static ArrayList getThirdDomains() {
		// Returns the list itself, so changes to it change later picks.
		return thirdDomains;
	}

	public static String getThirdDomain() {
		// Uses a fresh Random on each call; with the two entries here each is picked about half
		// the time, and an empty list makes nextInt throw.
		return (String) thirdDomains.get(new Random().nextInt(thirdDomains.size()));
	}
}
