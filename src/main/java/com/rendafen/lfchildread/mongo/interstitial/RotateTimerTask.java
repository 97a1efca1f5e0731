/*
 * A timer task that asks the core to request a ration at the rotate index given at construction.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.util.L;

import java.util.TimerTask;

final class RotateTimerTask extends TimerTask
{
  private MongoInterstitialCore core;
  private int rotateIndex = 0;

  public RotateTimerTask(MongoInterstitialCore core, int rotateIndex)
  {
    this.core = core;
    this.rotateIndex = rotateIndex;
  }

  public final void run()
  {
    try
    {
      this.core.requestRation(this.rotateIndex);
    } catch (Exception e) {
      // Catching here keeps an exception from leaving run, which would stop the Timer's thread and
      // every later task.
      L.e("AdsMOGO SDK", "full or video Core RotateTimerTask err:" + e);
    }
  }
}
