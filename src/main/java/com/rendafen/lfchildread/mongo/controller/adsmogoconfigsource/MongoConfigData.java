/*
 * One parsed configuration: a tag, a country code, an Extra with flags such as cl, and a raw list
 * of per-platform ad entries. The constructor gives a non-null Extra and an empty list, so
 * getExtra().cl can be read on a fresh instance, while the setters store whatever they are given,
 * including null.
 */
package com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource;

import com.rendafen.lfchildread.mongo.model.obj.Extra;

import java.util.ArrayList;

/**
 * 单个配置
 */
public class MongoConfigData {
    private String tag = ""; // 标示

    /**
     * Its cl flag is read by the refresh handlers to decide whether CrashHandler is enabled.
     */
    private Extra extra = null;

    /**
     * Untyped list; getDataList returns this same list, so callers that change it change this
     * config.
     */
    private ArrayList dataList = null;

    private String country = ""; // 国家代码

    public MongoConfigData() {
        extra = new Extra();
        dataList = new ArrayList();
    }

    /**
     * 获取具体广告信息列表
     *
     * @return 广告信息列表
     */
    public final ArrayList getDataList() {
        return dataList;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * 设置额外配置
     *
     * @param extra 额外配置
     */
    public final void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public final String getTag() {
        return tag;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    public String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    /**
     * 设置广告信息列表
     *
     * @param dataList 每个平台的具体数据参数
     */
    public final void setDataList(ArrayList dataList) {
        this.dataList = dataList;
    }

}
