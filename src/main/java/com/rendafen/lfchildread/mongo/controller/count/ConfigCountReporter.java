/*
 * As a Runnable, builds the config-statistics GET URL from the config center's appid, ad type and
 * country code, sends it, and only logs the status code that comes back. Nothing is sent when the
 * interface is null or has no config center.
 */
package com.rendafen.lfchildread.mongo.controller.count;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

/**
 * Tells the config server that a config was received (for its statistics); the answer is not used.
 */
public class ConfigCountReporter implements Runnable {

	private MongoConfigInterface configInterface;

	public ConfigCountReporter(MongoConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public void run() {
		MongoConfigCenter center = configInterface == null ? null : configInterface.getMongoConfigCenter();
		if (center == null) {
			return;
		}
		// The host is "cfg." followed directly by the second and third domain parts, with nothing
		// between them, and the query values go in as they are, without URL encoding.
		String url = "http://cfg." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain()
				+ "/cfgstat?appid=" + center.getAppid() + "&adtype=" + center.getAdType() + "&country=" + center.getCountryCode();
		L.d("AdsMOGO SDK", "config count code:" + new MongoNetWorkHelper().getStatusCodeByGetType(url));
	}
}
