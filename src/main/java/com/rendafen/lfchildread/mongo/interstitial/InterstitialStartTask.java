/*
 * Sends an audience report for one interstitial, creating a new AudienceReporter each time it
 * runs.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.controller.audience.AudienceReporter;

final class InterstitialStartTask
  implements Runnable
{
  private MongoInterstitial interstitial;

  InterstitialStartTask(MongoInterstitial interstitial)
  {
    this.interstitial = interstitial;
  }

  public final void run()
  {
    new AudienceReporter(this.interstitial).sendAudience();
  }
}
