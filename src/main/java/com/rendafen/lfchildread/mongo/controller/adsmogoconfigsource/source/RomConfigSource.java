/*
 * Loads configuration saved on the device through AdapterFactory.loadConfigData, using the
 * Activity held weakly by the config interface. A successful load is added to the config center's
 * list and stored in the shared memory cache under appid + adType + countryCode. After a success
 * or a failed load the refresh moves on to the next source, so later sources still run when a
 * local copy exists.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source;

import android.app.Activity;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;

/**
 * 读取本地保存的配置信息</br>
 * 读取成功则更新配置列表并写入内存缓存</br>
 * 之后交给下一个来源
 */
public final class RomConfigSource extends AdInfoLoader {

	public RomConfigSource(MongoConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}

	@Override
	public final void startRefresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
			return;
		}
		MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		// The list must exist before loading, because the success branch adds to it without
		// checking again.
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return;
		}
		WeakReference weakReference = configInterface
				.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		// If the Activity has already been collected, the refresh ends here and later sources in
		// the chain are never reached.
		Activity activity = (Activity) weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		// adType is passed as a string (2 becomes "2"), while the cache key below concatenates the
		// int, giving the same digits.
		MongoConfigData rom = AdapterFactory.loadConfigData(activity, appid, adType+"", countryCode);
		if (rom == null) {
			L.i("AdsMOGO SDK", "rom is null");
			if (nextSource != null) {
				nextSource.startRefresh();
			}
		} else {
			L.i("AdsMOGO SDK", "rom is no null");
			configCenter.adsMogoConfigDataList.addConfigData(rom);
			// Writing the cache lets a later RamConfigSource refresh hit for the same appid,
			// adType and country code.
			MongoConfigCenter.configCache
					.put(appid + adType + countryCode, rom);
			if (nextSource != null) {
				nextSource.startRefresh();
			}
		}
	}

}
