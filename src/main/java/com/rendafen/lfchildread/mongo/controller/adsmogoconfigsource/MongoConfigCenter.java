/*
 * Holds the parameters one ad slot is requested with and the configuration list that the source
 * chain fills. The loader, refresh runnable and service request read it through getters: ad type
 * picks the splash path, express mode picks the source chain, and appid, country code and ad type
 * go into the config URL and the saved-config key. No setter checks its argument; every field
 * stays zero, null or false until a caller sets it, apart from the list, which exists from
 * construction.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.model.MongoConfigDataList;

import java.util.Hashtable;

/**
 * 配置中心，保存广告参数与配置数据列表
 */
public class MongoConfigCenter {

    /**
     * Static, so one table per class loader is shared by every center; Hashtable synchronizes each
     * single call but not a check followed by a put.
     */
    public static Hashtable configCache = new Hashtable();
    public static Hashtable cachedData = new Hashtable();

    /**
     * Null until setView is called.
     */
    private ViewGroup view = null; // 广告容器

    private String appid;
    /**
     * 32 marks splash: no network check, deferred result handling, and no retry timer when config
     * is empty.
     */
    private int adType; // 广告类型，32为开屏
    /**
     * Width and height are stored as the pixel values passed to the setters.
     */
    private int width, height, pngSize; // 广告宽、高、图片大小

    private String countryCode; // 国家代码
    private String cityName; // 城市名字
    private boolean expressMode; // 快捷模式
    private String latitudeAndlongitude; // 经纬度
    private Location mogoLocation; // 位置信息
    private boolean rotate = false; // 轮播
    private boolean rotateDefinedAd = false; // 自定义播放
    /**
     * Starts false and changes only through setSendDataed.
     */
    private boolean sendDataed = false; // 是否发送过统计信息

    /**
     * Created with the center and never replaced here; sources and result handlers use it
     * directly, and getSize() > 0 counts as config obtained.
     */
    public MongoConfigDataList adsMogoConfigDataList = new MongoConfigDataList();

    public MongoConfigCenter() {

    }

    /**
     * 获取广告类型
     *
     * @return int 广告类型， 32:开屏
     */
    public int getAdType() {
        // Read by startRefresh and ConfigRefreshRunnable, so it must be set before a refresh
        // starts.
        return adType;
    }

    /**
     * *******
     * 获取appid
     * ******
     *
     * @return String appid
     */
    public String getAppid() {
        // Used in the config URL, as part of the saved-config key and for CrashHandler.
        return appid;
    }

    /**
     * ***********************
     * 获取城市名
     * ***********************
     *
     * @return String 返回 省,市 的字符串
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * ***********************
     * 获取当前国家代码
     * ***********************
     *
     * @return String 国家代码
     */
    public String getCountryCode() {
        // Used in the config URL and passed to both parseConfig and saveConfig.
        return countryCode;
    }

    /**
     * ***********
     * 获取传入的广告高度
     * ***********
     */
    public int getHeight() {
        return height;
    }

    /**
     * ***********************
     * 获取传入的当前位置的经纬度
     * ***********************
     */
    public String getLatitudeAndlongitude() {
        return latitudeAndlongitude;
    }

    /**
     * ***********************
     * 获取传入的广告位置信息
     * ***********************
     *
     * @return Location
     */
    public Location getMogoLocation() {
        return mogoLocation;
    }

    /**
     * ***********************
     * 获取广告大小
     * ***********************
     */
    public int getPngSize() {
        return pngSize;
    }

    /**
     * ***********************
     * 获取广告父对象视图
     * ***********************
     */
    public ViewGroup getView() {
        return view;
    }

    /**
     * ***********************
     * 获取广告宽度
     * ***********************
     */
    public int getWidth() {
        return width;
    }

    /**
     * 是否快速响应模式
     *
     * @return boolean
     */
    public boolean isExpressMode() {
        // True makes ConfigRefreshRunnable build the fast source chain; it is read on every run,
        // so a change applies from the next refresh.
        return expressMode;
    }

    /**
     * 是否轮播
     *
     * @return boolean
     */
    public boolean isRotate() {
        return rotate;
    }

    /**
     * 是否存在自定义广告
     *
     * @return boolean
     */
    public boolean isRotateDefinedAd() {
        return rotateDefinedAd;
    }

    /**
     * True once setSendDataed(true) has been called.
     */
    public boolean isSendDataed() {
        return sendDataed;
    }

    /**
     * *********************
     * 设置广告显示类型(开屏或者插屏)
     * *********************
     *
     * @param adType
     */
    public void setAdType(int adType) {
        // Any int is stored; only 32 changes the refresh flow in the code shown.
        this.adType = adType;
    }

    /**
     * ****************
     * 设置App id
     * ****************
     *
     * @param appid
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * **********************
     * 设置当前位置的城市
     * **********************
     *
     * @param cityName 城市名字
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * ***************************
     * 设置当前位置的国家代码
     * ***************************
     *
     * @param countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * *********************
     * 设置快速响应模式
     * *********************
     *
     * @param expressMode
     */
    public void setExpressMode(boolean expressMode) {
        // The chain choice is made per refresh run, not when this is set.
        this.expressMode = expressMode;
    }

    /**
     * ********************************************
     * 设置广告展位高度
     * ********************************************
     *
     * @param heightPixels
     */
    public void setHeight(int heightPixels) {
        // Stores the pixel value as given; no range check.
        this.height = heightPixels;
    }

    /**
     * **************
     * 设置经纬度
     * **************
     *
     * @param latitudeAndlongitude
     */
    public void setLatitudeAndlongitude(String latitudeAndlongitude) {
        this.latitudeAndlongitude = latitudeAndlongitude;
    }

    /**
     * ***********************
     * 设置位置信息
     * ***********************
     *
     * @param mogoLocation
     */
    public void setMogoLocation(Location mogoLocation) {
        this.mogoLocation = mogoLocation;
    }

    /**
     * ***********
     * 设置广告的大小
     * ***********
     *
     * @param pngSize 广告大小
     */
    public void setPngSize(int pngSize) {
        this.pngSize = pngSize;
    }

    /**
     * ***********************
     * 设置轮播的状态，启动或者停止
     * ***********************
     *
     * @param rotate
     */
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * ********************
     * 设置是否存在自定义广告
     * ********************
     *
     * @param rotateDefinedAd
     */
    public void setRotateDefinedAd(boolean rotateDefinedAd) {
        this.rotateDefinedAd = rotateDefinedAd;
    }

    /**
     * ******************************
     * 设置是否已经发送过统计信息
     * ******************************
     *
     * @param sendDataed
     */
    public void setSendDataed(boolean sendDataed) {
        this.sendDataed = sendDataed;
    }

    /**
     * *****************************************
     * 设置广告父视图
     * *******************************************
     *
     * @param view
     */
    public void setView(ViewGroup view) {
        this.view = view;
    }

    /**
     * *****************************************
     * 设置广告展位宽度
     * *******************************************
     *
     * @param widthPixels
     */
    public void setWidth(int widthPixels) {
        // Stores the pixel value as given; no range check.
        this.width = widthPixels;
    }
}
