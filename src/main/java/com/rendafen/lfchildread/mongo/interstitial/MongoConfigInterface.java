/*
 * Contract through which the ad core and its helpers reach their host: the activity reference, a
 * handler and scheduler for posting work, the config center, and callbacks for view placement and
 * close-button visibility. MongoInterstitial implements it and passes itself wherever a host is
 * needed.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;

public abstract interface MongoConfigInterface
{
  public abstract void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params);
  
  public abstract WeakReference getActivityReference();
  
  public abstract boolean getDownloadIsShowDialog();
  
  public abstract Handler getHandler();
  
  public abstract MongoConfigCenter getMongoConfigCenter();
  
  public abstract ScheduledExecutor getScheduler();
  
  public abstract boolean isGetinfoRefresh();
  
  /**
   * MongoInterstitial treats this call as the signal that configuration has finished, and starts
   * loading from it.
   */
  public abstract void isReadyLoadAd();
  
  public abstract void isSplashNotGetInfo();
  
  public abstract void setCloseButtonVisibility(int visibility);

  /** Whether the host takes ads of other sizes than a fixed one; the banner overrides it. */
  public default boolean getIsOtherSizes()
  {
    return false;
  }
}
