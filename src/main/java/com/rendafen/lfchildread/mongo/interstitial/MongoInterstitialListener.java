package com.rendafen.lfchildread.mongo.interstitial;

import android.view.View;

/**
 * onInterstitialFailed and onInterstitialSucceed return seconds until the next rotation. Values
 * outside 0..600 are replaced by 10.
 */
public abstract interface MongoInterstitialListener
{
  public abstract void onInterstitialClickAd(String paramString);

  public abstract boolean onInterstitialClickCloseButtonAd();

  public abstract void onInterstitialCloseAd(boolean paramBoolean);

  public abstract int onInterstitialFailed();

  public abstract View onInterstitialGetView();

  public abstract void onInterstitialReadyed(String paramString);

  public abstract void onInterstitialRealClickAd(String paramString);

  public abstract void onInterstitialStartReady(String paramString);

  public abstract int onInterstitialSucceed(String paramString);
}
