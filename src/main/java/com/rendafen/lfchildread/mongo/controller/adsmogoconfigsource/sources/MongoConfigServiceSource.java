/*
 * Fetches a config from the remote service through MongoConfigServiceRequest, sending the
 * timestamp of the config already held so the request is tied to that version. A result is cached
 * and then either replaces or is added to the config center's list. A failed fetch falls through
 * to nextSource only when the list is still empty.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigServiceRequest;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;

public final class MongoConfigServiceSource extends AdInfoLoader {
   public MongoConfigServiceSource(MongoConfigInterface configInterface) {
      super(configInterface);
   }

   @Override
   public final void startRefresh() {
      if(this.configInterface == null) {
         L.i("AdsMOGO SDK", "MongoConfigServiceSource refreshConfig adsMogoConfigInterface is null");
      } else {
         MongoConfigCenter configCenter = this.configInterface.getMongoConfigCenter();
         if(configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
         } else if(configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "MongoConfigServiceSource refreshConfig configList is null");
         } else {
            String timestamp = "";
            // The timestamp comes from the Extra of the entry that pollConfigData(false) returns.
            // It stays "" when the list is empty or that entry has no Extra.
            if(configCenter.adsMogoConfigDataList.getSize() > 0) {
               Extra extra = configCenter.adsMogoConfigDataList.pollConfigData(false).getExtra();
               if(extra != null) {
                  timestamp = extra.timestamp;
               }
            }

            // Type 32 always sends "0", whatever timestamp the list held.
            if(configCenter.getAdType() == 32) {
               timestamp = "0";
            }

            L.i("AdsMOGO SDK", "Config timeStamp is :" + timestamp);
            MongoConfigServiceRequest request = new MongoConfigServiceRequest(this.configInterface, timestamp);
            MongoConfigData configData = request.fetchConfigData();
            if(configData != null) {
               L.i("AdsMOGO SDK", "MongoConfigCallService configData is not null");
               String appid = configCenter.getAppid();
               int adType = configCenter.getAdType();
               String countryCode = configCenter.getCountryCode();
               MongoConfigCenter.configCache.put(appid + adType + countryCode + "", configData);
               // Replacement happens only for type 32, while the ROM source's one-second flag is
               // still set and the list already holds data. In every other case the service result
               // is added to the list.
               if(configCenter.getAdType() == 32 && MongoUtil.splashTimerPending && configCenter.adsMogoConfigDataList.getSize() != 0) {
                  L.d("AdsMOGO SDK", "splash getinfo the service");
                  configCenter.adsMogoConfigDataList.replaceConfigData(configData);
               } else {
                  L.d("AdsMOGO SDK", "splash getinfo the rom");
                  configCenter.adsMogoConfigDataList.addConfigData(configData);
               }
            } else {
               L.i("AdsMOGO SDK", "MongoConfigCallService configData is null");
               // Existing list data is kept when the fetch fails, so the chain continues only if
               // no earlier source supplied a config.
               if(configCenter.adsMogoConfigDataList.getSize() <= 0) {
                  this.nextSource.startRefresh();
               }
            }

         }
      }
   }
}
