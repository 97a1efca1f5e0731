/*
 * Public entry point through which a host activity loads and shows interstitial or video ads. The
 * constructor finds the top-level activity, checks the manifest for the web view activity and two
 * services, then hands ConfigCenterSetupTask to its own scheduler. When configuration finishes,
 * isReadyLoadAd creates a MongoInterstitialCore that matches the configured ad type and starts
 * rotation. After that, show, close, pause and request calls go to the core, and they do nothing
 * while the core is null. Listeners must be set before isReadyLoadAd runs, because the core copies
 * them when it is constructed.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.service.CountService;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;
import com.rendafen.lfchildread.mongo.util.NetworkJudge;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MongoInterstitial
  implements MongoConfigInterface
{
  /**
   * Static, so across every instance in the process only the first isReadyLoadAd schedules
   * InterstitialStartTask.
   */
  private static boolean firstReadyPending = true;
  private MongoInterstitialCore core;
  /**
   * Holds the top-level activity without keeping it alive, and isGetinfoRefresh checks that it is
   * still present.
   */
  public WeakReference activityReference;
  public MongoConfigCenter configCenter;
  private MongoVideoListener videoListener;
  /**
   * Set by isReadyLoadAd, and requestMongoInterstitial refuses to run before then.
   */
  private boolean getInfoFinished = false;
  /**
   * When true the core rotates on its own timer, and manual requests are ignored.
   */
  private boolean isRotate;
  /**
   * The no-argument Handler binds to the constructing thread's looper, so the constructor must run
   * on a thread that has one, and posted tasks run there.
   */
  public final Handler handler = new Handler();
  public final ScheduledExecutor scheduler = new ScheduledExecutor();
  private MongoInterstitialListener interstitialListener;

  /**
   * Rotation defaults to on.
   */
  public MongoInterstitial(Activity activity, String appId) {
    initialize(activity, appId, true, 1);
  }

  public MongoInterstitial(Activity activity, String appId, boolean isRotate) {
    initialize(activity, appId, isRotate, 1);
  }

  /**
   * Unlike the other constructors, this one passes 3 as the orientation argument, together with
   * the container.
   */
  public MongoInterstitial(Activity activity, String appId, boolean isRotate, ViewGroup adContainer) {
    initializeWithGroup(activity, appId, isRotate, 3, adContainer);
  }

  /**
   * The orientation argument is not forwarded: 1 and a null container are passed on.
   */
  private void initialize(Activity activity, String appId, boolean isRotate, int orientation) {
    L.i("AdsMOGO SDK", "MongoInterstitial isRotate：" + isRotate);
    initializeWithGroup(activity, appId, isRotate, 1, null);
  }

  private void initializeWithGroup(Activity activity, String appId, boolean isRotate, int orientation, ViewGroup adContainer)
  {
    L.i("AdsMOGO SDK", "MongoInterstitial isRotate：" + isRotate);
    Activity temp = activity;
    // Climbs isChild() parents up to the top-level activity, and any exception falls back to the
    // activity that was given.
    try {
      while (temp.isChild())
        temp = temp.getParent();
    }
    catch (Exception e)
    {
      temp = activity;
    }

    L.d("AdsMOGO SDK", "Welcome to use MogoInterstitial SDK 1.4.3\nYour appId is " + appId);

    this.activityReference = new WeakReference(temp);

    // If MongoWebView does not resolve from the manifest, it warns in the log and with a long
    // toast, and any exception from the check is swallowed.
    if (activity != null) {
      try {
        Intent webViewIntent = new Intent(activity, MongoWebView.class);

        if (activity.getPackageManager().resolveActivity(webViewIntent, 0) == null)
        {
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Log.e("AdsMOGO SDK", "You havn't register MongoWebView at AndroidManifest");
          Toast.makeText(activity, "You havn't register MongoWebView at AndroidManifest", Toast.LENGTH_LONG).show();
        }
      }
      catch (Exception e)
      {
      }
    }
    Intent updateIntent = new Intent(activity, UpdateService.class);
    Intent countIntent = new Intent(activity, CountService.class);
    // cpaServiceFlag becomes "0" only when both UpdateService and CountService resolve, otherwise
    // "1".
    if ((activity.getPackageManager().resolveService(updateIntent, 0) != null) && (activity.getPackageManager().resolveService(countIntent, 0) != null))
    {
      L.d("AdsMOGO SDK", "cpaServiec  is  configured");
      MongoUtil.cpaServiceFlag = "0";
    }
    else {
      L.e("AdsMOGO SDK", "cpaServiec  is not configured");
      MongoUtil.cpaServiceFlag = "1";
    }
    this.isRotate = isRotate;
    // This instance is passed twice, once as the interstitial and once as the config interface,
    // and setup is scheduled with zero delay.
    this.scheduler.schedule(new ConfigCenterSetupTask(this, this, temp, appId, isRotate, orientation, adContainer), 0L, TimeUnit.SECONDS);
  }

  /**
   * Static: it empties the shared config cache, pending network runnables and the shared adapter
   * list, so it affects every instance.
   */
  public static void clear() {
    L.d("AdsMOGO SDK", "cache Is Cleaning");
    if ((MongoConfigCenter.cachedData != null) && (!MongoConfigCenter.cachedData.isEmpty())) {
      MongoConfigCenter.cachedData.clear();
    }
    NetworkJudge.clearRunnables();
    MongoAdapter.mogoAdapterList.clear();
  }

  public void addMogoView(ViewGroup adContainer, RelativeLayout.LayoutParams params)
  {
  }

  /**
   * Stops the scheduler, and no code here creates a new one afterwards.
   */
  public void clearThread() {
    L.d("AdsMOGO SDK", "Thread Is Cleaning");
    if (this.scheduler != null) {
      this.scheduler.shutdown();
      this.scheduler.shutdownNow();
    }
  }

  public void closeMongoInterstitial()
  {
    if (this.core != null)
      this.core.closeInterstitial();
  }

  public WeakReference getActivityReference()
  {
    return this.activityReference;
  }

  public boolean getDownloadIsShowDialog()
  {
    return false;
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  /**
   * True only when the core exists and its current adapter is alive and ready.
   */
  public boolean getInterstitialAdStart()
  {
    if (this.core != null) {
      return this.core.isAdReady();
    }
    return false;
  }

  public MongoConfigCenter getMongoConfigCenter()
  {
    return this.configCenter;
  }

  public ScheduledExecutor getScheduler()
  {
    return this.scheduler;
  }

  public boolean isGetinfoRefresh()
  {
    try
    {
      // True only while the activity is still referenced and not finishing, and any exception
      // counts as false.
      return (this.activityReference != null) && (this.activityReference.get() != null) && (!((Activity)this.activityReference.get()).isFinishing());
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Picks the core by configured ad type: 128 builds it with the interstitial listener and 8 with
   * the video listener. An existing core is reused, and rotation starts on every call.
   */
  public void isReadyLoadAd()
  {
    L.i("AdsMOGO SDK", "getInfo finish");

    if (firstReadyPending) {
      firstReadyPending = false;
      this.scheduler.schedule(new InterstitialStartTask(this), 0L, TimeUnit.SECONDS);
    }

    this.getInfoFinished = true;
    if (this.core == null) {
      if (this.configCenter.getAdType() == 128)
        this.core = new MongoInterstitialCore(this, this.interstitialListener);
      else if (this.configCenter.getAdType() == 8) {
        this.core = new MongoInterstitialCore(this, this.videoListener);
      }
    }
    this.core.startRotate();
  }

  public void isSplashNotGetInfo()
  {
  }

  public void pauseVideoAD()
  {
    if (this.core != null)
      this.core.pauseVideo();
  }

  /**
   * Manual request: ignored until configuration finishes, while automatic rotation is on, or while
   * the core is already requesting.
   */
  public void requestMongoInterstitial()
  {
    if (!this.getInfoFinished) {
      L.i("AdsMOGO SDK", "MongoInterstitial getInfoFinishFlag：" + this.getInfoFinished);
      return;
    }

    if (this.isRotate) {
      L.i("AdsMOGO SDK", "MongoInterstitial isRotate：" + this.isRotate);
      return;
    }
    if (this.core != null)
      if (!this.core.requesting)
        this.core.startRotate();
      else
        L.i("AdsMOGO SDK", "MongoInterstitial Is requesting");
  }

  public void resumeVideoAD()
  {
    if (this.core != null)
      this.core.resumeVideo();
  }

  public void setCloseButtonVisibility(int visibility)
  {
  }

  /**
   * This has to be set before isReadyLoadAd creates the core, or the core never sees it.
   */
  public void setMongoInterstitialListener(MongoInterstitialListener adsMogoListener)
  {
    this.interstitialListener = adsMogoListener;
  }

  /**
   * Same timing rule as the interstitial listener: the core copies it at construction.
   */
  public void setMongoVideoListener(MongoVideoListener videoListener) {
    this.videoListener = videoListener;
  }

  public void showInterstitialAD()
  {
    if (this.core != null)
      this.core.showInterstitial();
  }

  public void showVideoAD()
  {
    if (this.core != null)
      this.core.startVideo();
  }
}
