/*
 * Reports a click for a ration through AdsReporter, holding the interstitial only weakly so a
 * queued task does not keep it alive; if it has been collected, run does nothing.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.controller.count.AdsReporter;
import com.rendafen.lfchildread.mongo.model.obj.Ration;

import java.lang.ref.WeakReference;

final class ConfigCountTask
  implements Runnable
{
  private WeakReference interstitialRef;
  private Ration ration;

  public ConfigCountTask(MongoInterstitialCore core, MongoInterstitial interstitial, Ration ration)
  {
    this.interstitialRef = new WeakReference(interstitial);

    this.ration = ration;
  }

  public final void run()
  {
    // The interstitial passed in must implement MongoConfigInterface, or this cast throws
    // ClassCastException.
    MongoConfigInterface configInterface = (MongoConfigInterface)this.interstitialRef.get();
    if (configInterface != null)
      AdsReporter.countClick(configInterface, this.ration);
  }
}
