/*
 * Host callbacks for interstitial loading, display, clicks and closing.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.view.View;

public abstract interface MongoInterstitialListener
{
  public abstract void onInterstitialClickAd(String adName);

  public abstract boolean onInterstitialClickCloseButtonAd();

  public abstract void onInterstitialCloseAd(boolean automatic);

  /**
   * The returned seconds set the retry delay, and values outside 0 to 600 become 10.
   */
  public abstract int onInterstitialFailed();

  public abstract View onInterstitialGetView();

  public abstract void onInterstitialReadyed(String adName);

  public abstract void onInterstitialRealClickAd(String adName);

  public abstract void onInterstitialStartReady(String adName);

  /**
   * The returned seconds set the delay before the next rotation after a close.
   */
  public abstract int onInterstitialSucceed(String adName);
}
