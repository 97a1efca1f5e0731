/*
 * Sends one audience report for the app. sendAudience reads the config center and the live
 * activity. When location is on, it turns the last known location into a country code and a
 * province-city name through a geocoding request and stores them on the config center. It then
 * builds the report URL from device details and those stored values and sends it with a blocking
 * GET. Both requests block the calling thread, so the caller must be off the main thread. The
 * report goes out only for a non-zero update mark, but CountService is started in every case that
 * gets past the early checks.
 */
package com.rendafen.lfchildread.mongo.controller.audience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.service.CountService;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送观众数据
 */
public final class AudienceReporter {

    /**
     * May be null, in which case sendAudience returns at once.
     */
    private MongoConfigInterface configInterface;

    /**
     * ***
     * 构造函数 用于发送观众
     * ***
     *
     * @param adsMogoConfigInterface 配置接口
     */
    public AudienceReporter(MongoConfigInterface adsMogoConfigInterface) {
        this.configInterface = adsMogoConfigInterface;
    }

    /**
     * *****************
     * 解析地理编码结果中的国家代码
     * *****************
     *
     * @param cityJsonString 获取城市JSON字符串
     * @return 小写的国家代码，解析失败时为空串
     */
    private static String parseCountryCode(String cityJsonString) {

        String country = "";
        try {
            JSONObject jsonObject = new JSONObject(cityJsonString);
            // Expects geocoding JSON with a results array; a missing key or an empty array throws
            // and gives an empty code.
            JSONArray resultsJsonArray = jsonObject.getJSONArray("results");
            JSONObject addressJsonObject = resultsJsonArray.getJSONObject(0);
            JSONArray addressArray = addressJsonObject
                    .getJSONArray("address_components");

            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject obj = addressArray.getJSONObject(i);
                JSONArray types = obj.getJSONArray("types");
                // Components with fewer than two types are skipped, so getString(1) below cannot
                // throw.
                if (types.length() <= 1) {
                    continue;
                }
                // The last component whose second type is political wins: a locality component
                // followed by a country component with short name CN gives "cn".
                String item = types.getString(1);
                if (item.equals("political")) {
                    country = obj.getString("short_name");
                }

            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "Caught JSONException in " + "parseCityJsonString()", e);
            return "";

        }
        if (TextUtils.isEmpty(country))
            return "";
        return country.toLowerCase();
    }

    /**
     * ***********
     * 解析1个get请求返回的城市名
     * ***********
     *
     * @param cityJsonString 城市String
     * @return "省,市"，任一为空时为空串
     */

    private static String parseCityName(String cityJsonString) {
        String city = "";
        String province = "";
        try {
            JSONObject jsonObject = new JSONObject(cityJsonString);
            JSONArray resultsJsonArray = jsonObject.getJSONArray("results");
            // Only the first result is read; the rest of the array is ignored.
            JSONObject addressJsonObject = resultsJsonArray.getJSONObject(0);
            JSONArray addressArray = addressJsonObject
                    .getJSONArray("address_components");

            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject obj = addressArray.getJSONObject(i);
                JSONArray types = obj.getJSONArray("types");
                // The first type decides; a component with an empty types array throws and makes
                // the whole result empty.
                String item = types.getString(0);
                if (item.equals("locality")) {
                    city = obj.getString("long_name");
                } else if (item.equals("administrative_area_level_1")) {
                    province = obj.getString("long_name");
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "Caught JSONException in " + "parseCityJsonString()", e);
            return "";
        }
        // Both parts are needed; a result with a province but no locality gives an empty string,
        // not the province alone.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province))
            return "";
        return province + "," + city;
    }

    /**
     * *********
     * 发送观众信息请求
     * *********
     */

    public void sendAudience() {
        L.i("AdsMOGO SDK", "sendAudiance start");
        if (configInterface == null) {
            L.i("AdsMOGO SDK", "MongoAudiance sendAudiance adsMogoConfigInterface is null");
            return;
        }
        MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        WeakReference weakReference = configInterface.getActivityReference();
        // A missing or collected activity ends the method before anything is sent or the service
        // is started.
        if (weakReference == null)
            return;
        Activity activity = (Activity) weakReference.get();
        if (activity == null)
            return;
        String appid = configCenter.getAppid();
        // This result is sent as the new field, and a value of 0 stops the report below.
        int flag = MongoUtilTool.checkUpdateMark(activity, appid);

        boolean locationOn = false;
        Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData()
                .getExtra();
        // Only a locationOn of exactly 1 turns location on.
        if (extra.locationOn == 1) {
            locationOn = true;
        }

        /*****************start LocationAndGeocode*******************/
        if (locationOn) {

            if (configInterface == null) {
                L.i("AdsMOGO SDK", "MongoConfigServiceSource "
                        + " startLocationAndGeocode adsMogoConfigInterface is null");
            } else {
                MongoConfigCenter locationConfigCenter = configInterface
                        .getMongoConfigCenter();
                if (locationConfigCenter == null) {
                    L.e("AdsMOGO SDK", "configCenter is null");
                } else {
                    WeakReference locationActivityReference = configInterface.getActivityReference();
                    Activity locationActivity = locationActivityReference == null ? null
                            : (Activity) locationActivityReference.get();
                    if (locationActivity != null) {
                        // 1 init android LocationManager
                        LocationManager locationManager = (LocationManager) locationActivity
                                .getSystemService(Context.LOCATION_SERVICE);
                        // 2 get user location
                        Location location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // Only cached fixes are used: GPS first, then the network provider when
                        // GPS has none. No fresh fix is requested, so a device without one skips
                        // geocoding.
                        if (location == null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                        if (location == null) {
                            L.w("AdsMOGO SDK", "location is null");
                        } else {
                            // Latitude, then longitude, joined by a comma; 30.5 and 114.3 give
                            // "30.5,114.3".
                            String latitudeAndlongitude = location.getLatitude() + ","
                                    + location.getLongitude();

                            L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->"
                                    + latitudeAndlongitude);
                            // Stored before geocoding, so the report's ll field is filled even
                            // when geocoding fails.
                            locationConfigCenter.setLatitudeAndlongitude(latitudeAndlongitude);

                            // 3 google GeocodeUrl
                            String googleGeocodeUrl = "https://maps.google.com/maps/api/geocode/json"
                                    + "?latlng="
                                    + latitudeAndlongitude
                                    + "&sensor=false"
                                    + "&language=zh-cn";
                            // Blocks for up to the helper's default 15000 ms connect and read
                            // timeouts; any failure or non-200 answer gives null.
                            String cityJsonString = new MongoNetWorkHelper()
                                    .getContentByGetType(googleGeocodeUrl);
                            // An empty answer leaves the config center's country and city as they
                            // were.
                            if (TextUtils.isEmpty(cityJsonString)) {
                                L.e("AdsMOGO SDK", "adsmogo geocode fail");
                            } else {
                                String country = parseCountryCode(cityJsonString);
                                if (!TextUtils.isEmpty(country)) {
                                    // Replaces the config center's country code only when parsing
                                    // found one; the report's cn field reads it back.
                                    locationConfigCenter.setCountryCode(country);
                                }
                                String city = parseCityName(cityJsonString);
                                if (!TextUtils.isEmpty(city)) {
                                    // Kept as "province,city", which the report sends in its lc
                                    // field.
                                    locationConfigCenter.setCityName(city);
                                }
                            }
                        }
                    }
                }
            }
        }
        /*****************end LocationAndGeocode*******************/

        //随机获取一个第三方的域名
        int thirdRandom = Math.abs(new Random().nextInt());
        // The random number modulo the list size picks one domain for this report.
        int thirdIndex = thirdRandom % MongoRequestDomain.getThirdDomains().size();
        String third = (String) MongoRequestDomain.getThirdDomains().get(thirdIndex);

        //手机deviceid
        String uid = GetUserInfo.getDeviceID(activity);
        //应用包名
        String pn = GetUserInfo.getPackageName(activity);
        //应用版本
        String vr = GetUserInfo.getVersionName(activity);
        //应用版本号
        String uv = GetUserInfo.getVersionCode(activity) + "";
        //网络状态
        String nt = GetUserInfo.getNetworkType(activity);
        //运营商
        String uc = GetUserInfo.getOperators(activity);
        //系统版本
        String os = URLEncoder.encode(android.os.Build.VERSION.RELEASE);
        //手机型号
        String mn = URLEncoder.encode(android.os.Build.MODEL);
        //手机分辨率
        String si = GetUserInfo.getScreenSize(activity);
        //附加设备信息串
        String deviceExtra = GetUserInfo.GetxCxPxUxIxnxfxox();
        //内存信息
        String memory = GetUserInfo.getMemoryInfo(activity);
        //国家代码
        String cn = configCenter.getCountryCode();
        //城市名
        String ct = configCenter.getCityName() == null ? "" : configCenter.getCityName();
        //纬度与经度
        String ll = configCenter.getLatitudeAndlongitude() == null ? ""
                : configCenter.getLatitudeAndlongitude();

        // The host is "cfg." followed by the second domain and then the randomly chosen entry, in
        // that order.
        String rootUrl = "http://cfg." + MongoRequestDomain.getSecondDomain()
                + third;
        String urlFormat = rootUrl
                + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";

        if (flag != 0) {
            // Fills the 17 placeholders strictly in order. The unnamed %s after si= puts
            // deviceExtra directly after the screen size. Helper values go in as returned; only
            // the release and model strings were URL-encoded.
            String requestURL = String.format(urlFormat, appid, uid, "1.4.3",
                    pn, vr, uv, nt, uc, os, mn, si, deviceExtra, memory,
                    cn, ct, ll, flag);
            // 发送请求
            MongoNetWorkHelper mongoNetWorkHelper = new MongoNetWorkHelper();
            L.d("AdsMOGO SDK", requestURL);
            // Only the status is logged; a -1 or error code is not retried here, and the body is
            // never read.
            int statusCode = mongoNetWorkHelper.getStatusCodeByGetType(requestURL);
            L.i("AdsMOGO SDK", "sendAudiance finish status code-->" + statusCode);
        } else {
            L.d("AdsMOGO SDK", "Do not send audianceUrl");
        }
        // the reports kept while the server could not be reached go again
        activity.startService(new Intent(activity, CountService.class));

    }

}
