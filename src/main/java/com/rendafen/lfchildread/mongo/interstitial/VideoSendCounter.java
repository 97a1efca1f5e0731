/*
 * Gives a lazily created shared instance and a lazily created static HashMap; each is built on
 * first request and the same object is returned afterwards, with the instance logged on every
 * getInstance call.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.util.L;

import java.util.HashMap;

public final class VideoSendCounter
{
  private static VideoSendCounter instance = null;
  private static HashMap sendCounts = null;

  public static VideoSendCounter getInstance()
  {
    if (instance == null) {
      instance = new VideoSendCounter();
    }

    L.d("AdsMOGO SDK", "MongoInterstitialVideoSendCount : " + instance);
    return instance;
  }

  public static HashMap getSendCounts() {
    if (sendCounts == null) {
      sendCounts = new HashMap();
    }
    return sendCounts;
  }
}
