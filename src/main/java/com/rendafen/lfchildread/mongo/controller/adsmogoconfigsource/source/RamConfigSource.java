/*
 * Looks up a configuration in the shared in-memory cache of MongoConfigCenter. The cache key is
 * app id, ad type and country code joined together. On a hit it adds the data to the config
 * center's list and ends the refresh. On a miss it passes the refresh to the next AdInfoLoader in
 * the chain.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;

/**
 * 内存获取配置信息</br>
 * 通过MongoConfigCenter中的内存缓存获得配置数据</br>
 * 不为空则更新，为空则交给下一个来源
 */
public final class RamConfigSource extends AdInfoLoader {

	public RamConfigSource(MongoConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}

	@Override
	public final void startRefresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigRamSourceNormal refreshConfig adsMogoLayout is null");
			return;
		}
		MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		MongoConfigData ram = null;
		// The size check skips the lookup when the cache is empty. The key is plain string
		// concatenation, e.g. "abc" + 2 + "CN" gives "abc2CN", the same form the other sources use
		// when they store entries.
		if (MongoConfigCenter.configCache.size() > 0) {
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			ram = (MongoConfigData) MongoConfigCenter.configCache.get(appid + adType + countryCode);
		}

		// Only a miss continues the chain; a hit stops here without asking later sources. If the
		// config list is null, a hit is dropped without any log.
		if (ram == null) {
			L.i("AdsMOGO SDK", "ram is null");
			if (nextSource != null) {
				nextSource.startRefresh();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is no null");
			if (configCenter.adsMogoConfigDataList != null) {
				configCenter.adsMogoConfigDataList.addConfigData(ram);
			}
		}

	}

}
