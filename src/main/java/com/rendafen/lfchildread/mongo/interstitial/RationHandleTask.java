package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

/**
 * Passes the ration to the core's handleRation when run. Both are fixed at construction.
 */
final class RationHandleTask
  implements Runnable
{
  private MongoInterstitialCore core;
  private Ration ration;

  @Override
  public final void run()
  {
    this.core.handleRation(this.ration);
  }

  public RationHandleTask(MongoInterstitialCore core, Ration ration)
  {
    this.core = core;
    this.ration = ration;
  }
}
