/*
 * Adapter callbacks for when loading starts and when the ad is ready.
 */
package com.rendafen.lfchildread.mongo.interstitial;

public abstract interface MongoReadyCoreListener
{
  public abstract void onReadyed(String adName);

  public abstract void onStartReady(String adName);
}
