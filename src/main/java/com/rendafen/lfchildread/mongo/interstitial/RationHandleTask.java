package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

/**
 * Passes the ration to the core's access$1200 handler when run. Both are fixed at construction.
 */
final class RationHandleTask
  implements Runnable
{
  private MongoInterstitialCore core;
  private Ration ration;

  @Override
  public final void run()
  {
    MongoInterstitialCore.access$1200(this.core, this.ration);
  }

  public RationHandleTask(MongoInterstitialCore controller, Ration ration)
  {
    this.core = controller;
    this.ration = ration;
  }
}
