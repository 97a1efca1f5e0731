/*
 * Loads a config stored on the device through AdapterFactory.loadConfigData and publishes it to
 * the config center's list and the shared cache. A miss clears MongoUtil.hasRomConfig and hands
 * control to nextSource. A hit still runs nextSource later, on the interface's scheduler, through
 * RomRefreshRunnable. For ad type 32 a hit also sets MongoUtil.splashTimerPending for about one
 * second, using a Timer and RomRefreshTimerTask. During that window, MongoConfigServiceSource
 * replaces the list contents instead of adding to them.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.sources;

import android.app.Activity;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class MongoConfigRomSourceFast extends AdInfoLoader {
   /**
    * Made for each type-32 hit; RomRefreshTimerTask cancels it after its run.
    */
   Timer refreshTimer;
   /**
    * The task scheduled on refreshTimer; it is replaced on each type-32 hit.
    */
   private TimerTask romTimerTask = null;

   public MongoConfigRomSourceFast(MongoConfigInterface configInterface) {
      super(configInterface);
   }

   @Override
   public final void startRefresh() {
      if(this.configInterface == null) {
         L.i("AdsMOGO SDK", "MongoConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
      } else {
         MongoConfigCenter configCenter = this.configInterface.getMongoConfigCenter();
         if(configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
         } else if(configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "MongoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
         } else {
            WeakReference activityReference = this.configInterface.getActivityReference();
            if(activityReference == null) {
               L.e("AdsMOGO SDK", "weakReference is null");
            } else {
               Activity activity = (Activity)activityReference.get();
               if(activity == null) {
                  L.i("AdsMOGO SDK", "MongoConfigRomSourceFast refreshConfig adsMogoLayout is null");
               } else {
                  String appid = configCenter.getAppid();
                  int adType = configCenter.getAdType();
                  String countryCode = configCenter.getCountryCode();
                  // The ad type is passed as a string, matching the form that
                  // MongoConfigOfflineFileSource uses when saving.
                  MongoConfigData configData = AdapterFactory.loadConfigData(activity, appid, "" + adType, countryCode);
                  if(configData == null) {
                     L.i("AdsMOGO SDK", "rom is null");
                     MongoUtil.hasRomConfig = false;
                     if(this.nextSource != null) {
                        this.nextSource.startRefresh();
                     }
                  } else {
                     MongoUtil.hasRomConfig = true;
                     // The flag is set before the timer starts, and the task clears it 1000 ms
                     // later. A service result that arrives within that second replaces the ROM
                     // data instead of being added after it.
                     if(configCenter.getAdType() == 32) {
                        MongoUtil.splashTimerPending = true;
                        this.romTimerTask = new RomRefreshTimerTask(this);
                        this.refreshTimer = new Timer();
                        this.refreshTimer.schedule(this.romTimerTask, 1000L);
                     }

                     L.i("AdsMOGO SDK", "rom not is null");
                     configCenter.adsMogoConfigDataList.addConfigData(configData);
                     // Same key form as the other sources, for example "abc6cn", so a later RAM
                     // lookup finds this entry.
                     MongoConfigCenter.configCache.put(appid + adType + countryCode + "", configData);
                     ScheduledExecutor scheduler = this.configInterface.getScheduler();
                     if(scheduler != null) {
                        String timestamp = configData.getExtra().timestamp;
                        // The timestamp and the first argument are stored nowhere; the runnable
                        // uses only the source to reach nextSource. With a zero delay, the next
                        // source runs on the scheduler as soon as possible after this method
                        // returns. If the interface has no scheduler, nothing further runs.
                        RomRefreshRunnable runnable = new RomRefreshRunnable(this, timestamp, this);
                        scheduler.schedule(runnable, 0L, TimeUnit.SECONDS);
                     }
                  }

               }
            }
         }
      }
   }
}
