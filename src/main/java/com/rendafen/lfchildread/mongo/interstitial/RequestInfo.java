/*
 * Holds the values RequestReporter turns into a report URL: app id, ad type, country, device id,
 * report type and the ration. The Context constructor fills the device id and sets appVersion to
 * 317, while the no-argument constructor leaves deviceId null and appVersion at 0.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.content.Context;

import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;

public final class RequestInfo
{
  private String deviceId;
  private int appVersion;
  private int adType;
  private String appId;
  private Ration ration;
  /**
   * Selects the report kind in RequestReporter: 1 request, 2 impression, 3 blank; any other value
   * produces no URL.
   */
  private int type;
  private String country;

  public final String getAppId()
  {
    return this.appId;
  }

  public final void setAdType(int adType)
  {
    this.adType = adType;
  }

  public final void setRation(Ration r)
  {
    this.ration = r;
  }

  public final void setAppId(String appId)
  {
    this.appId = appId;
  }

  public final String getCountry()
  {
    return this.country;
  }

  public final void setType(int type)
  {
    this.type = type;
  }

  public final void setCountry(String country)
  {
    this.country = country;
  }

  public final String getDeviceId()
  {
    return this.deviceId;
  }

  /**
   * Copies every field into a new object; the Ration is shared rather than duplicated, so changes
   * to it show in both.
   */
  public final Object clone()
  {
    RequestInfo info = new RequestInfo();
    info.adType = adType;
    info.appId = appId;
    info.country = country;
    info.deviceId = deviceId;
    info.appVersion = appVersion;
    info.ration = ration;
    info.type = type;
    return info;
  }

  public final int getAdType()
  {
    return this.adType;
  }

  public final Ration getRation()
  {
    return this.ration;
  }

  public final int getType()
  {
    return this.type;
  }

  public RequestInfo(Context context)
  {
    this.deviceId = GetUserInfo.getDeviceID(context);
    this.appVersion = 317;
  }

  public RequestInfo()
  {
  }
}
