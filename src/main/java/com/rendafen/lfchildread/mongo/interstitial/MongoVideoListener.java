/*
 * Host callbacks across a video ad's loading, playback, clicks and end.
 */
package com.rendafen.lfchildread.mongo.interstitial;

public abstract interface MongoVideoListener
{
  public abstract void OnVideoEnd();

  public abstract int OnVideoPlay(String adName);

  public abstract void onVideoClickAd(String adName);

  /**
   * The returned seconds set the retry delay, and values outside 0 to 600 become 10.
   */
  public abstract int onVideoError();

  public abstract void onVideoLoadingFinished(String adName);

  public abstract void onVideoRealClickAd(String adName);

  public abstract void onVideoStartLoading(String adName);
}
