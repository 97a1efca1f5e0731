/*
 * Sends one request report on whatever thread runs it, handing the stored RequestInfo and Context
 * to a new RequestReporter.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.content.Context;

final class RequestReportTask
  implements Runnable
{
  private RequestInfo requestInfo;
  private Context context;

  @Override
  public final void run()
  {
    new RequestReporter().reportRequest(this.requestInfo, this.context);
  }

  public RequestReportTask(MongoInterstitialCore core, RequestInfo requestInfo, Context context)
  {
    this.requestInfo = requestInfo;
    this.context = context;
  }
}
