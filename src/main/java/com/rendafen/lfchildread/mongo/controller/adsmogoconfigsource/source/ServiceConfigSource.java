/*
 * Requests configuration from the server through MongoConfigServiceRequest. It sends the timestamp
 * from the Extra of the config returned by pollConfigData(false), or "" when the list is empty or
 * that config has no Extra. A non-null reply is cached under appid + adType + countryCode and
 * replaces the list's contents. A null reply falls through to the next source only while the list
 * is still empty, so an existing config stays in use after a failed request.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.source;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigServiceRequest;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.util.L;

/**
 * 向服务端请求配置信息</br>
 * 请求成功则写入内存缓存并更新配置列表</br>
 * 请求失败且没有可用配置时交给下一个来源
 */
public final class ServiceConfigSource extends AdInfoLoader {

	public ServiceConfigSource(MongoConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void startRefresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK",
					"MongoConfigServiceSource refreshConfig configList is null");
			return;
		}

		Extra extra = null;
		String timeStamp = "";
		// With an empty list or a missing Extra, timeStamp stays "" and is sent as is.
		if (configCenter.adsMogoConfigDataList.getSize() > 0) {
			MongoConfigData configData = configCenter.adsMogoConfigDataList
					.pollConfigData(false);
			extra = configData.getExtra();
			if (extra != null) {
				timeStamp = extra.timestamp;
			}
		}
		L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		MongoConfigServiceRequest request = new MongoConfigServiceRequest(configInterface, timeStamp);
		MongoConfigData resultData = request.fetchConfigData();
		if (resultData != null) {
			L.i("AdsMOGO SDK",
					"MongoConfigCallService configData is not null");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// The cache is written before the list is replaced, so a RamConfigSource lookup for
			// this key finds the new data.
			MongoConfigCenter.configCache.put(appid + adType + countryCode,
					resultData);
			configCenter.adsMogoConfigDataList.replaceConfigData(resultData);
		} else {
			L.i("AdsMOGO SDK",
					"MongoConfigCallService configData is null");
			// Only an empty list falls back, and this branch expects nextSource to be set.
			if (configCenter.adsMogoConfigDataList.getSize() <= 0) {
				nextSource.startRefresh();
			}
		}
	}
}
