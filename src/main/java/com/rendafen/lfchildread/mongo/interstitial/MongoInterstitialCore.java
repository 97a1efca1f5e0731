/*
 * Drives one ad slot. It picks the next ration from a RationManager, builds an adapter for it, and
 * reacts to the adapter's callbacks. Adapters are held by weak reference in an insertion-ordered
 * map keyed by their toString(). currentKey marks the adapter being requested, and successKey
 * marks the last one that filled. An empty pick reports a failure stat, asks the listener for a
 * delay and rearms a single Timer, while a close after success rearms it with the delay returned
 * at success. Stats go out on new threads, and ration handling and adapter release are posted to
 * the interstitial's Handler.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.RationManager;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;

public class MongoInterstitialCore
  implements MongoCoreListener, MongoInterstitialCloseedListener, MongoReadyCoreListener
{
  /**
   * Key of the adapter most recently given a ration. Show, video, ready and close calls act on
   * this entry, and it becomes null after an empty pick.
   */
  String currentKey;
  /**
   * Insertion order lets handleRation find the newest entry. Because the values are weak, an entry
   * can outlive its adapter, so each lookup checks get() for null.
   */
  LinkedHashMap<String, WeakReference<MongoAdapter>> adapterRefs;
  MongoInterstitial interstitial;
  private MongoInterstitialListener interstitialListener;
  /**
   * At most one rotation is pending, because scheduleRotate cancels the previous timer before it
   * creates another.
   */
  private Timer rotateTimer;
  private RationManager rationManager;
  /**
   * Stays 1. requestRation compares its argument with it to work out the flag it passes to
   * getNextRation.
   */
  private int rotateType = 1;
  private int retryCount = 0;
  /**
   * Key of the adapter whose ad last loaded. Clicks and play-end stats are credited to it, not to
   * currentKey.
   */
  private String successKey;
  /**
   * Limits the click callback and count task to once per fill, and it is reset in
   * requestAdSuccess.
   */
  private boolean clickReported = false;
  /**
   * Set when a pick starts and cleared on an empty pick, success, failure or a null adapter. While
   * it is set, requestMongoInterstitial will not start another rotation.
   */
  protected boolean requesting = false;
  /**
   * Seconds returned by the listener on success, used as the delay before the next rotation once
   * the ad closes.
   */
  private int succeedRotateTime = 0;
  private MongoVideoListener videoListener;

  /**
   * Interstitial flavor: the video listener stays null, so every video branch below is skipped.
   */
  public MongoInterstitialCore(MongoInterstitial interstitial, MongoInterstitialListener listener)
  {
    this.interstitial = interstitial;
    this.interstitialListener = listener;
    this.rationManager = new RationManager(interstitial.getMongoConfigCenter());
    this.adapterRefs = new LinkedHashMap();
  }

  /**
   * Video flavor: interstitialListener stays null, so the interstitial branches and
   * clickCloseButton do nothing.
   */
  public MongoInterstitialCore(MongoInterstitial interstitial, MongoVideoListener videoListener)
  {
    this.interstitial = interstitial;
    this.videoListener = videoListener;
    this.rationManager = new RationManager(interstitial.getMongoConfigCenter());
    this.adapterRefs = new LinkedHashMap();
  }

  final void requestRation(int type)
  {
    // Neither early return schedules a retry, so rotation stops until startRotate is called again.
    if (this.rationManager == null) {
      L.e("AdsMOGO SDK", "full core rationManager is null");
      return;
    }

    if (!this.rationManager.hasWeight()) {
      L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
      return;
    }

    // With rotateType 1, an argument of 1 gives true and a retry type of 0 gives false.
    boolean isSwitchType = type == this.rotateType;
    this.requesting = true;
    Ration ration = null;
    // An exception is logged and treated like an empty pick, so it takes the failure path below.
    try {
      ration = this.rationManager.getNextRation(isSwitchType);
    } catch (Exception e) {
      L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
    }
    L.i("AdsMOGO SDK", "private void core ration -->" + ration);
    int rotateTime;
    // The previous current adapter is released before the new ration is posted to the handler.
    if (ration != null) {
      cleanupCurrentAdapter();
      this.interstitial.handler.post(new RationHandleTask(this, ration));
    } else {
      // Before giving up, it reports stat 3 for the adapter that was current, using a clone so the
      // adapter's own ration is left unchanged.
      if ((this.adapterRefs != null) && (!this.adapterRefs.isEmpty()) && (this.currentKey != null)) {
        WeakReference adapterReference = (WeakReference)this.adapterRefs.get(this.currentKey);

        if (adapterReference != null) {
          MongoAdapter adapter = (MongoAdapter)adapterReference.get();
          if (adapter != null) {
            Ration failRation = adapter.getRation().clone();
            // For these five ration types the reported nid is replaced by a fixed value.
            if ((9 == failRation.type) || (27 == failRation.type) || (45 == failRation.type) || (48 == failRation.type) || (54 == failRation.type))
            {
              failRation.nid = "00000000000000000000000000000000";
            }
            // Types above 2000 are reported as 2000, for example 2500 becomes 2000.
            if (failRation.type > 2000) {
              failRation.type = 2000;
            }
            sendRequestStat(failRation, 3);
          }
        }
      }
      cleanupCurrentAdapter();
      this.currentKey = null;
      this.requesting = false;

      // The default delay is 10 s and a listener's return value replaces it, but anything below 0
      // or above 600 falls back to 10: 700 gives 10, and 30 stays 30.
      rotateTime = 10;
      if (this.interstitialListener != null) {
        rotateTime = this.interstitialListener.onInterstitialFailed();
        L.i("AdsMOGO SDK", "onInterstitialFailed return rotateTime:" + rotateTime + "s");
        if ((rotateTime < 0) || (rotateTime > 600)) {
          rotateTime = 10;
        }
        L.i("AdsMOGO SDK", "rotateTime:" + rotateTime + "s");
      }
      if (this.videoListener != null) {
        rotateTime = this.videoListener.onVideoError();
        L.i("AdsMOGO SDK", "onVideoError return rotateTime:" + rotateTime + "s");
        if ((rotateTime < 0) || (rotateTime > 600)) {
          rotateTime = 10;
        }
        L.i("AdsMOGO SDK", "rotateTime:" + rotateTime + "s");
      }
      // No retry is scheduled unless the config center has rotation on. Seconds are turned into
      // milliseconds, so 30 becomes 30000.
      if ((this.interstitial == null) || (this.interstitial.configCenter == null) || (!this.interstitial.getMongoConfigCenter().isRotate()))
        return;
      scheduleRotate(rotateTime * 1000, this.rotateType);
    }
  }

  /**
   * time is in milliseconds. A new Timer is created because a cancelled java.util.Timer cannot
   * schedule again.
   */
  private void scheduleRotate(int time, int retryType)
  {
    if (this.rotateTimer != null)
      this.rotateTimer.cancel();
    this.rotateTimer = new Timer();
    this.rotateTimer.schedule(new RotateTimerTask(this, retryType), time);
  }

  void handleRation(Ration ration)
  {
    // The adapter gets its own clone, so changes it makes do not reach the ration used for stats
    // here.
    MongoAdapter adapter = AdapterFactory.createAdapter(this.interstitial, ration.clone(), false);
    if (adapter != null) {
      // Adapters that load ahead report the request stat now, while others report it later in
      // showInterstitial or startVideo.
      if (adapter.isSupportLoad()) {
        Ration statRation = ration.clone();
        // When the ration is server-to-server but the adapter is not, types 1000 to 1499 lose the
        // 1000 offset: 1005 becomes 5, while 1600 stays 1600.
        if ((!adapter.isS2s()) && (statRation.isS2s)) {
          int type = statRation.type;
          statRation.type = (type >= 1000) && (type < 1500) ? type - 1000 : type;
        }
        sendRequestStat(statRation, 1);
      }
      L.i("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid, Integer.valueOf(ration.type), ration.name));
      // finish the most recently added adapter before handling the new one
      if ((this.adapterRefs != null) && (this.adapterRefs.size() > 0)) {
        // A LinkedHashMap gives no direct access to its last entry, so the loop walks every key
        // and keeps the final one.
        Iterator<String> iterator = this.adapterRefs.keySet().iterator();
        String lastKey = null;
        while (iterator.hasNext()) {
          lastKey = iterator.next();
        }
        if (!TextUtils.isEmpty(lastKey)) {
          MongoAdapter lastAdapter = (MongoAdapter)((WeakReference)this.adapterRefs.get(lastKey)).get();
          if (lastAdapter != null)
            lastAdapter.finish();
        }
      }
      // An empty ration name reaches listeners as a fixed substitute label, and clicks and success
      // do the same.
      onStartReady(ration != null ? (ration.name.equals("") ? "补余" : ration.name) : "");
      this.currentKey = adapter.toString();
      WeakReference<MongoAdapter> adapterRef = new WeakReference<>(adapter);
      this.adapterRefs.put(this.currentKey, adapterRef);
      // The core registers for every callback before handle() starts loading, so callbacks fired
      // during handle() are not missed.
      adapter.setMongoCoreListener(this);
      adapter.setMongoCorePlayEndListener(this);
      adapter.setMongoReadyCoreListener(this);
      adapter.setMongoInterstitialCloseedListener(this);
      adapter.setMongoInterstitialCore(this);
      adapter.handle();
    } else {
      this.requesting = false;
      L.w("AdsMOGO SDK", "Request Adapter is null");
      scheduleRotate(0, 0);
    }
  }

  /**
   * stat is 1 for a request, 2 for a success or play end and 3 for a failure, going by the callers
   * here. Ad type 128 maps to 6, 8 maps to 11, and anything else to 0.
   */
  private void sendRequestStat(Ration ration, int stat) {
    RequestInfo info = new RequestInfo((Context)this.interstitial.getActivityReference().get());
    info.setRation(ration);
    info.setAppId(this.interstitial.getMongoConfigCenter().getAppid());
    info.setCountry(this.interstitial.getMongoConfigCenter().adsMogoConfigDataList.getCurConfigData().getCountry());
    int type = 0;
    if (this.interstitial.configCenter.getAdType() == 128)
      type = 6;
    else if (this.interstitial.configCenter.getAdType() == 8) {
      type = 11;
    }
    info.setAdType(type);
    info.setType(stat);
    Context context = null;
    if (this.interstitial != null) {
      context = (Context)this.interstitial.getActivityReference().get();
    }

    // The report runs on a new thread, and the context may be null once the activity has been
    // collected.
    new Thread(new RequestReportTask(this, info, context)).start();
  }

  /**
   * Removing a null or missing key yields a null reference. currentKey itself is left for the
   * caller to reset.
   */
  private void cleanupCurrentAdapter() {
    if (this.interstitial != null) {
      WeakReference adapterReference = (WeakReference)this.adapterRefs.remove(this.currentKey);
      Handler handler = this.interstitial.getHandler();
      if (handler != null)
        handler.post(new AdapterReleaseTask(this, adapterReference));
    }
  }

  public void ErrorPlayEnd()
  {
  }

  /**
   * Only acts when the current adapter is alive and ready, and adapters that do not preload send
   * their request stat here.
   */
  public final void startVideo() {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if ((adapter != null) && (adapter.isReadyed())) {
          if (!adapter.isSupportLoad())
          {
            sendRequestStat(adapter.getRation().clone(), 1);
          }
          adapter.startVideo();
        }
      }
    }
  }

  /**
   * Forwards to the current adapter if it is still alive, and otherwise does nothing, as
   * resumeVideo does too.
   */
  public final void pauseVideo()
  {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if (adapter != null)
          adapter.PauseVideo();
      }
    }
  }

  public final void resumeVideo() {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if (adapter != null)
          adapter.ResumeVideo();
      }
    }
  }

  /**
   * A click counts only while the adapter that last filled is still referenced. Every click fires
   * the real-click callback, but only the first after each success fires the click callback and
   * starts a ConfigCountTask.
   */
  public void countClick(Ration ration)
  {
    if ((TextUtils.isEmpty(this.successKey)) || (this.adapterRefs == null) || (this.adapterRefs.isEmpty()))
    {
      return;
    }

    WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.successKey);
    if (adapterRef == null)
      return;
    MongoAdapter adapter = (MongoAdapter)adapterRef.get();
    if (adapter == null) {
      return;
    }
    if (this.interstitialListener != null) {
      String rationName = "";
      // A null ration gives an empty name, and an empty name gives the substitute label.
      if (ration != null) {
        if (!ration.name.equals(""))
          rationName = ration.name;
        else {
          rationName = "补余";
        }
      }
      this.interstitialListener.onInterstitialRealClickAd(rationName);

      if (!this.clickReported) {
        this.clickReported = true;
        this.interstitialListener.onInterstitialClickAd(rationName);

        new Thread(new ConfigCountTask(this, this.interstitial, ration)).start();
      }
    }

    if (this.videoListener != null) {
      String rationName = "";
      if (ration != null) {
        if (!ration.name.equals(""))
          rationName = ration.name;
        else {
          rationName = "补余";
        }
      }
      this.videoListener.onVideoRealClickAd(rationName);

      if (!this.clickReported) {
        this.clickReported = true;
        this.videoListener.onVideoClickAd(rationName);

        new Thread(new ConfigCountTask(this, this.interstitial, ration)).start();
      }
    }
  }

  /**
   * Same guard as startVideo: a current adapter that is alive and ready, with a late request stat
   * for adapters that do not preload.
   */
  public final void showInterstitial()
  {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if ((adapter != null) && (adapter.isReadyed()))
        {
          if (!adapter.isSupportLoad())
          {
            sendRequestStat(adapter.getRation().clone(), 1);
          }
          adapter.showInterstitialAd();
        }
      }
    }
  }

  /**
   * False when there is no current entry or its adapter has been collected.
   */
  public final boolean isAdReady()
  {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if (adapter != null)
          return adapter.isReadyed();
      }
    }
    return false;
  }

  public final void closeInterstitial() {
    if (this.adapterRefs != null) {
      WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
      if (adapterRef != null) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if (adapter != null)
          adapter.closeInterstitialAD();
      }
    }
  }

  /**
   * Returns false when no interstitial listener is set, which includes the video flavor.
   */
  public final boolean clickCloseButton()
  {
    boolean clicked = false;
    if (this.interstitialListener != null) {
      clicked = this.interstitialListener.onInterstitialClickCloseButtonAd();
    }
    return clicked;
  }

  /**
   * The two close callbacks differ only in the flag passed to onInterstitialCloseAd, which is true
   * here. The stored success delay is clamped to 0 to 600, with values out of range becoming 10,
   * and 0 rotates immediately.
   */
  public void onInterstitialAutomaticClosingCloseed()
  {
    L.d("AdsMOGO SDK", "onInterstitialAutomaticClosingCloseed");
    if (this.videoListener != null) {
      this.videoListener.OnVideoEnd();
    }

    if (this.interstitialListener != null) {
      this.interstitialListener.onInterstitialCloseAd(true);
    }

    if ((this.interstitial == null) || (!this.interstitial.getMongoConfigCenter().isRotate())) {
      return;
    }
    if ((this.succeedRotateTime < 0) || (this.succeedRotateTime > 600)) {
      this.succeedRotateTime = 10;
    }
    L.i("AdsMOGO SDK", "succeedRotateTime:" + this.succeedRotateTime + "s");

    scheduleRotate(this.succeedRotateTime * 1000, this.rotateType);
  }

  /**
   * Same as the automatic close, but it reports false to the listener.
   */
  public void onInterstitialCloseed()
  {
    L.d("AdsMOGO SDK", "onInterstitialCloseed");

    if (this.videoListener != null) {
      this.videoListener.OnVideoEnd();
    }
    if (this.interstitialListener != null) {
      this.interstitialListener.onInterstitialCloseAd(false);
    }

    if ((this.interstitial == null) || (!this.interstitial.getMongoConfigCenter().isRotate())) {
      return;
    }
    if ((this.succeedRotateTime < 0) || (this.succeedRotateTime > 600)) {
      this.succeedRotateTime = 10;
    }
    L.i("AdsMOGO SDK", "succeedRotateTime:" + this.succeedRotateTime + "s");

    scheduleRotate(this.succeedRotateTime * 1000, this.rotateType);
  }

  /**
   * Null when no interstitial listener is set.
   */
  public View onInterstitialGetView()
  {
    if (this.interstitialListener != null) {
      return this.interstitialListener.onInterstitialGetView();
    }
    return null;
  }

  /**
   * Forwards readiness to whichever listener this core was built with.
   */
  public void onReadyed(String readyInformation) {
    if (this.interstitialListener != null) {
      this.interstitialListener.onInterstitialReadyed(readyInformation);
    }
    if (this.videoListener != null) {
      this.videoListener.onVideoLoadingFinished(readyInformation);
    }
  }

  public void onStartReady(String readyInformation) {
    if (this.interstitialListener != null) {
      this.interstitialListener.onInterstitialStartReady(readyInformation);
    }
    if (this.videoListener != null)
      this.videoListener.onVideoStartLoading(readyInformation);
  }

  /**
   * Reports stat 2 for the adapter that last filled, not the current one.
   */
  public void playEnd() {
    WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.successKey);
    if (adapterRef != null) {
      MongoAdapter adapter = (MongoAdapter)adapterRef.get();
      if (adapter != null)
        sendRequestStat(adapter.getRation().clone(), 2);
    }
  }

  /**
   * Retries at once with type 0, and the failed adapter stays in the map until the next successful
   * pick cleans it up.
   */
  public void requestAdFail(ViewGroup ad)
  {
    this.requesting = false;
    scheduleRotate(0, 0);
  }

  /**
   * Drops the previous success entry and clears its cache, makes the current adapter the success
   * one, resets click reporting and reports stat 2.
   */
  public void requestAdSuccess(ViewGroup adView, int type)
  {
    this.requesting = false;
    if (!TextUtils.isEmpty(this.successKey)) {
      WeakReference oldRef = (WeakReference)this.adapterRefs.remove(this.successKey);
      if (oldRef != null) {
        MongoAdapter preAdapter = (MongoAdapter)oldRef.get();
        if (preAdapter != null)
          preAdapter.clearCache();
        oldRef.clear();
      }
    }
    this.successKey = this.currentKey;
    this.clickReported = false;
    WeakReference adapterRef = (WeakReference)this.adapterRefs.get(this.currentKey);
    if (adapterRef != null) {
      MongoAdapter adapter = (MongoAdapter)adapterRef.get();
      if (adapter != null)
        sendRequestStat(adapter.getRation().clone(), 2);
    }
    String rationName;
    if (this.interstitialListener != null) {
      rationName = "";
      if ((this.adapterRefs != null) && (adapterRef != null)) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if ((adapter != null) && 
          (adapter.getRation() != null)) {
          rationName = adapter.getRation().name;
          if (rationName.equals(""))
            rationName = "补余";
        }
      }
      // The return value is stored as the delay before the next rotation once this ad closes.
      this.succeedRotateTime = this.interstitialListener.onInterstitialSucceed(rationName);
      L.i("AdsMOGO SDK", "onInterstitialSucceed return succeedRotateTime:" + this.succeedRotateTime + "s");
    }

    if (this.videoListener != null) {
      rationName = "";
      if ((this.adapterRefs != null) && (adapterRef != null)) {
        MongoAdapter adapter = (MongoAdapter)adapterRef.get();
        if ((adapter != null) && 
          (adapter.getRation() != null)) {
          rationName = adapter.getRation().name;
          if (rationName.equals(""))
            rationName = "补余";
        }
      }
      // The video listener's return value sets the same delay.
      this.succeedRotateTime = this.videoListener.OnVideoPlay(rationName);
      L.i("AdsMOGO SDK", "onInterstitialSucceed return succeedRotateTime:" + this.succeedRotateTime + "s");
    }
  }

  /**
   * The size arguments are ignored.
   */
  public void requestAdSuccess(ViewGroup adView, int type, int width, int height)
  {
    requestAdSuccess(adView, type);
  }

  /**
   * Entry point from MongoInterstitial. Any exception from the pick is logged instead of reaching
   * the caller.
   */
  public void startRotate()
  {
    L.d("AdsMOGO SDK", "core startRotate");
    try {
      requestRation(this.rotateType);
    } catch (Exception e) {
      L.e("AdsMOGO SDK", "full Core core err:" + e);
    }
  }
}
