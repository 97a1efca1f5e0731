/*
 * Loads ad configuration from an app asset named after the app id, picks one section by ad type
 * and country, and publishes it to the shared cache, the config center's list and
 * AdapterFactory.saveConfigData. startRefresh first checks that the interface, activity reference,
 * activity and config center all exist, then reads the asset through readStream and parses it with
 * org.json. A missing asset ends the refresh with a log line; JSON or null failures are logged and
 * swallowed. The chained nextSource is never called here.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class MongoConfigOfflineFileSource extends AdInfoLoader {
   public MongoConfigOfflineFileSource(MongoConfigInterface configInterface) {
      super(configInterface);
   }

   /**
    * Reads the whole stream as text, one line at a time, and always closes it. It returns null if
    * reading fails; a failure while closing also yields null, because the return in the finally
    * block replaces whatever result the try produced.
    */
   private static String readStream(InputStream stream) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 8192);
      StringBuilder builder = new StringBuilder();

      try {
         while(true) {
            String line = reader.readLine();
            if(line == null) {
               return builder.toString();
            }

            // Each line gets a trailing newline, so a stream holding "a\nb" comes back as
            // "a\nb\n"; the extra newline does not affect JSON parsing.
            builder.append(line + "\n");
         }
      } catch (IOException e) {
         L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
         return null;
      } finally {
         try {
            stream.close();
         } catch (IOException closeException) {
            L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", closeException);
            return null;
         }
      }
   }

   @Override
   public final void startRefresh() {
      try {
         L.v("AdsMOGO SDK", "read Offline File");
         // Each missing link (interface, weak reference, collected activity, config center) ends
         // the refresh with only a log entry, so nothing is added to the list.
         if(this.configInterface == null) {
            L.i("AdsMOGO SDK", "MongoConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
         } else {
            WeakReference activityReference = this.configInterface.getActivityReference();
            if(activityReference == null) {
               L.e("AdsMOGO SDK", "weakReference is null");
            } else {
               Activity activity = (Activity)activityReference.get();
               if(activity == null) {
                  L.e("AdsMOGO SDK", "activity is null");
               } else {
                  MongoConfigCenter configCenter = this.configInterface.getMongoConfigCenter();
                  if(configCenter == null) {
                     L.e("AdsMOGO SDK", "configCenter is null");
                  } else {
                     String appid = configCenter.getAppid();
                     int adType = configCenter.getAdType();
                     // For an app id "abc" this opens the asset "abc.config"; if no such asset
                     // exists, open throws an IOException, which is caught by the outer handler.
                     String configString = readStream(activity.getAssets().open(appid + ".config"));
                     // The interface, activity and config center are fetched and checked a second
                     // time before parsing; the parsed data is stored through this second config
                     // center and saved with this second activity.
                     if(this.configInterface == null) {
                        L.i("AdsMOGO SDK", "MongoConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
                     } else {
                        WeakReference parseActivityReference = this.configInterface.getActivityReference();
                        if(parseActivityReference == null) {
                           L.e("AdsMOGO SDK", "weakReference is null");
                        } else {
                           Activity parseActivity = (Activity)parseActivityReference.get();
                           if(parseActivity == null) {
                              L.e("AdsMOGO SDK", "activity is null");
                           } else {
                              MongoConfigCenter parseConfigCenter = this.configInterface.getMongoConfigCenter();
                              if(parseConfigCenter == null) {
                                 L.e("AdsMOGO SDK", "configCenter is null");
                              } else {
                                 try {
                                    parseConfig: {
                                       JSONObject config = new JSONObject(configString);
                                       String countryCode = parseConfigCenter.getCountryCode();
                                       JSONObject adConfig;
                                       // Only ad type 6 uses the fullscreen sections and every
                                       // other type uses the banner sections; the country check
                                       // ignores case. For example, type 6 with country "CN" reads
                                       // "fullscreen_cn", and type 1 with "us" reads "banner_en".
                                       // A missing key throws JSONException.
                                       if(adType != 6) {
                                          if(countryCode.equalsIgnoreCase("cn")) {
                                             adConfig = config.getJSONObject("banner_cn");
                                          } else {
                                             adConfig = config.getJSONObject("banner_en");
                                          }
                                       } else if(countryCode.equalsIgnoreCase("cn")) {
                                          adConfig = config.getJSONObject("fullscreen_cn");
                                       } else {
                                          adConfig = config.getJSONObject("fullscreen_en");
                                       }

                                       if(TextUtils.isEmpty(adConfig.toString())) {
                                          break parseConfig;
                                       }

                                       // The country code is passed along with the section text. A
                                       // null result skips the cache and the list, but the save
                                       // call below still runs.
                                       MongoConfigData configData = AdapterFactory.parseConfigData(adConfig.toString(), countryCode);
                                       if(configData != null) {
                                          // The cache key joins app id, type and country, for
                                          // example "abc" + 6 + "cn" gives "abc6cn". The RAM and
                                          // ROM sources build the same key, so they can find this
                                          // entry.
                                          MongoConfigCenter.configCache.put("" + appid + adType + countryCode + "", configData);
                                          parseConfigCenter.adsMogoConfigDataList.addConfigData(configData);
                                       }

                                       // The raw section JSON is handed on with the ad type
                                       // converted to a string, even when parseConfigData returned
                                       // null.
                                       AdapterFactory.saveConfigData(parseActivity, appid, "" + adType + "", countryCode, adConfig.toString());
                                    }
                                 } catch (JSONException e) {
                                    L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
                                 } catch (NullPointerException e) {
                                    L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
                                 }
                              }
                           }
                        }
                     }

                  }
               }
            }
         }
      } catch (IOException e) {
         // Only the asset open or the read can raise an IOException here, so this log marks a
         // missing or unreadable offline file.
         L.v("AdsMOGO SDK", "No Offline File");
      }
   }
}
