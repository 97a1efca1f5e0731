/*
 * Runnable that, when run, builds a new AdInfoLoader on the given MongoInterstitial and starts its
 * refresh, so each run gets a fresh loader.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;

final class InterstitialLoadTask
  implements Runnable
{
  private MongoInterstitial interstitial;

  InterstitialLoadTask(MongoInterstitial interstitial)
  {
    this.interstitial = interstitial;
  }

  public final void run() {
    AdInfoLoader adinfo = new AdInfoLoader(this.interstitial);
    adinfo.startRefresh();
  }
}
