/*
 * Adds nothing of its own: the constructor hands both arguments to LmMobAPIAdapter, which does all
 * requesting, showing and reporting.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;

/** API banner and interstitial (type 46), under the platform table's name. */
public class LXmXMXoXbAPIAdapter extends LmMobAPIAdapter {

	public LXmXMXoXbAPIAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}
}
