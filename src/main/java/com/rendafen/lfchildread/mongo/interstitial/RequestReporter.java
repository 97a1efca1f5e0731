/*
 * Turns a RequestInfo into a tracking URL and sends it with a GET. buildRequestUrl picks the host
 * prefix and path from the report type, then appends query parameters from the info and its
 * ration. reportRequest sends that URL, logs it with the status code, and on a non-200 status for
 * a non-video ration hands the parameters to AdsCountSubmitter through saveBackup.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

public final class RequestReporter
{
  private static String buildRequestUrl(RequestInfo requestInfo)
  {
    String baseUrl = null;

    // Type 1 gives the req host with the exrequest path, 2 the imp host with exmet, 3 the blk host
    // with blank; a null info or any other type returns null.
    if (requestInfo != null)
        switch (requestInfo.getType())
        {
        default:
          return baseUrl;
        case 1:
          baseUrl = "http://req." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain() + "/exrequest.ashx?";
          break;
        case 2:
          baseUrl = "http://imp." + MongoRequestDomain.getSecondDomain()+ MongoRequestDomain.getThirdDomain() + "/exmet.ashx?";
          break;
        case 3:
          baseUrl = "http://blk." + MongoRequestDomain.getSecondDomain()+ MongoRequestDomain.getThirdDomain() + "/blank.ashx?";
          break;
        }

    String requestUrl = baseUrl;
    if (!TextUtils.isEmpty(baseUrl)) {
      // videoend selects the format: 0 builds eight parameters, 1 adds the ration's videoplaytime
      // as vt, and any other value leaves the bare base URL as the result.
      if (requestInfo.getRation().videoend == 0) {
        String urlFormat = baseUrl + "appid=%s&nid=%s&type=%d&uuid=%s&client=%d&adtype=%s&appver=%d&country=%s";

        try {
          // Arguments follow the format's order; client is always 2 and appver always 317, and
          // adtype is an Integer printed through %s.
          requestUrl = String.format(urlFormat, new Object[] { requestInfo.getAppId(), requestInfo.getRation().nid, Integer.valueOf(requestInfo.getRation().type), requestInfo.getDeviceId(), Integer.valueOf(2), Integer.valueOf(requestInfo.getAdType()), Integer.valueOf(317), requestInfo.getCountry() });
        } catch (Exception e) {
          // A formatting failure is logged and turns the result into null, so reportRequest sends
          // nothing.
          L.e("AdsMOGO SDK", "reurl format err:" + e);
          requestUrl = null;
        }
      }
      else if (requestInfo.getRation().videoend == 1) {
        String urlFormat = baseUrl + "appid=%s&nid=%s&type=%d&uuid=%s&client=%d&adtype=%s&appver=%d&country=%s&vt=%s";

        try {
          requestUrl = String.format(urlFormat, new Object[] { requestInfo.getAppId(), requestInfo.getRation().nid, Integer.valueOf(requestInfo.getRation().type), requestInfo.getDeviceId(), Integer.valueOf(2), Integer.valueOf(requestInfo.getAdType()), Integer.valueOf(317), requestInfo.getCountry(), requestInfo.getRation().videoplaytime }); } catch (Exception e) {
          L.e("AdsMOGO SDK", "reurl format err:" + e);
          requestUrl = null;
        }
      }

      if (TextUtils.isEmpty(requestUrl)) requestUrl = null;
    }

    return requestUrl;
  }

  /**
   * Static synchronized, so backups from different threads are written one at a time under the
   * class lock; each call initialises a new AdsCountSubmitter with the context before setting and
   * saving the data.
   */
  private static synchronized void saveBackup(Object[] paramsForSave, Context context)
  {
    Log.d("AdsMOGO SDK", "Data Backup");
    AdsCountSubmitter submitter = new AdsCountSubmitter();
    submitter.init(context);
    submitter.setData(paramsForSave);
    submitter.save();
  }

  public final void reportRequest(RequestInfo requestInfo, Context context) {
    if ((requestInfo != null) && (context != null)) {
      String requestUrl = buildRequestUrl(requestInfo);
      if (!TextUtils.isEmpty(requestUrl)) {
        String requestLog = "";
        String requestReq = "";
        String requestImp = "";
        String requestBlank ="";

        // Reaching this switch needs a non-empty URL, which only types 1 to 3 produce, so exactly
        // one of the three flags becomes 1.
        switch (requestInfo.getType()) {
          case 1:
            requestLog = " Req ";
            requestReq = "1";
            requestImp = "0";
            requestBlank = "0";
            break;
          case 2:
            requestLog = " Imp ";
            requestReq = "0";
            requestImp = "1";
            requestBlank = "0";
            break;
          case 3:
            requestLog = " Bla ";
            requestReq = "0";
            requestImp = "0";
            requestBlank = "1";
        }
        // The call returns only once a status code is known, so the request runs on the calling
        // thread.
        int statusCode = new MongoNetWorkHelper().getStatusCodeByGetType(requestUrl);
        L.i("AdsMOGO SDK", "Full" + requestLog + "url:" + requestUrl);

        L.i("AdsMOGO SDK", "Full" + requestLog + "StatusCode:" + statusCode);

        // a failed non-video report is kept as a backup
        if ((statusCode != 200)
                && (requestInfo.getRation().isVideo == 0)
                && (!TextUtils.isEmpty(requestReq))
                && (!TextUtils.isEmpty(requestImp))
                && (!TextUtils.isEmpty(requestBlank))) {
          // Backup order: app id, nid, ration type, ad type, country, then the req, imp, a fixed 0
          // and blank flags; a failed impression report, for example, saves flags 0, 1, 0, 0.
          Object[] reqParams = { requestInfo.getAppId(), requestInfo.getRation().nid, Integer.valueOf(requestInfo.getRation().type), Integer.valueOf(requestInfo.getAdType()), requestInfo.getCountry(), requestReq, requestImp, "0", requestBlank };
          saveBackup(reqParams, context);
        }
      }
    }
  }
}
