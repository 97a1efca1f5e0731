/*
 * Serves a config from the static in-memory cache shared by the other sources, keyed by app id, ad
 * type and country. On a hit it adds the data to the config center's list; on a miss it passes
 * control to nextSource.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;

public final class MongoConfigRamSourceFast extends AdInfoLoader {
   public MongoConfigRamSourceFast(MongoConfigInterface configInterface) {
      super(configInterface);
   }

   @Override
   public final void startRefresh() {
      if(this.configInterface == null) {
         L.i("AdsMOGO SDK", "MongoConfigRamSourceFast refreshConfig adsMogoLayout is null");
      } else {
         MongoConfigCenter configCenter = this.configInterface.getMongoConfigCenter();
         if(configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
         } else {
            MongoConfigData configData = null;
            // The key lookup runs only when the cache has at least one entry; with an empty cache
            // configData stays null and the miss path runs.
            if(MongoConfigCenter.configCache.size() > 0) {
               L.i("AdsMOGO SDK", "ramConfig size > 0");
               String appid = configCenter.getAppid();
               int adType = configCenter.getAdType();
               String countryCode = configCenter.getCountryCode();
               configData = (MongoConfigData)MongoConfigCenter.configCache.get("" + appid + adType + countryCode + "");
            }

            if(configData == null) {
               L.i("AdsMOGO SDK", "ram is null");
               if(this.nextSource != null) {
                  this.nextSource.startRefresh();
               }
            } else {
               L.i("AdsMOGO SDK", "ram is not null");
               if(configCenter.adsMogoConfigDataList != null) {
                  configCenter.adsMogoConfigDataList.addConfigData(configData);
                  // Clearing nextSource means later calls to startRefresh on this object cannot
                  // fall through to the next source. This happens only when the list exists; with
                  // a null list the hit is dropped and the chain is kept.
                  this.nextSource = null;
               }
            }

         }
      }
   }
}
