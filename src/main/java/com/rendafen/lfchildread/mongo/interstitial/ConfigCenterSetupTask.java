/*
 * Builds a fresh MongoConfigCenter on the interstitial from the app id, ad type, rotation flag and
 * optional view, adds the country code and image size computed from the activity, and only then
 * schedules an InterstitialLoadTask with no delay on the interstitial's scheduler, so loading sees
 * a fully filled config center.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

final class ConfigCenterSetupTask implements Runnable
{
  private MongoInterstitial interstitial;
  private Activity activity;
  private boolean rotate;
  private int adType;
  private ViewGroup view;
  private String appId;

  @Override
  public final void run()
  {
    // Replaces any config center the interstitial already held.
    this.interstitial.configCenter = new MongoConfigCenter();
    this.interstitial.configCenter.setAppid(this.appId);
    // Maps the caller's adType: 1 becomes 128, and 3 becomes 8 with the view attached when one is
    // present; any other value leaves the ad type unset.
    if (this.adType == 1)
      this.interstitial.configCenter.setAdType(128);
    else if (this.adType == 3) {
      this.interstitial.configCenter.setAdType(8);
      if (this.view != null) {
        this.interstitial.configCenter.setView(this.view);
      }
    }
    this.interstitial.configCenter.setRotate(this.rotate);

    this.interstitial.configCenter.setExpressMode(true);

    this.interstitial.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));

    this.interstitial.configCenter.setPngSize(MongoScreenCalc.getPngSize(this.activity));
    this.interstitial.scheduler.schedule(new InterstitialLoadTask(this.interstitial), 0L, TimeUnit.SECONDS);
  }

  public ConfigCenterSetupTask(MongoInterstitial interstitial, MongoInterstitial interstitial2, Activity activity, String appId, boolean rotate, int adType, ViewGroup view)
  {
    this.interstitial = interstitial;
    this.activity = activity;
    this.appId = appId;
    this.rotate = rotate;
    this.adType = adType;
    this.view = view;
  }
}
