/*
 * Callbacks an adapter fires when its ad closes, automatically or by the user.
 */
package com.rendafen.lfchildread.mongo.interstitial;

public abstract interface MongoInterstitialCloseedListener
{
  public abstract void onInterstitialAutomaticClosingCloseed();

  public abstract void onInterstitialCloseed();
}
