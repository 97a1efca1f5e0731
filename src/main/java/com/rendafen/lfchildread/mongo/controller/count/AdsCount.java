/*
 * Holds one ad statistics record that AdsReporter sends and backs up. The Context constructor
 * reads the device id, model and app version code, sets fixed version values and bk to 0, and
 * creates an empty ordered map. The other fields come from setters. clone copies each field into a
 * new instance but shares the same map, so map changes made through a clone show in the original.
 */
package com.rendafen.lfchildread.mongo.controller.count;

import android.content.Context;
import android.os.Build;

import com.rendafen.lfchildread.mongo.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 广告统计数据包
 */
public class AdsCount  
{

	private int adtype;
	private String aid;							//配置ID
	private int bk;
	private String cn;
	private String dev;							//设备型号
	private String lc;							//地区信息
	private String uuid;						//device_id
	/**
	 * Insertion order is kept so countRib joins the values in the order they were added; countRib
	 * casts each value to String.
	 */
	private LinkedHashMap nidAndType;	
	private int uv;								//app version code
	private String vr;							//sdk版本
	private int v;
	
	/**
	 * Leaves every field at its default, including a null map; clone uses it and then sets each
	 * field.
	 */
	public AdsCount(){
	}
	
	
	public AdsCount(Context context) {
		nidAndType = new LinkedHashMap();
		bk = 0;
		uuid = GetUserInfo.getDeviceID(context);
		// URLEncoder.encode(String) uses the platform default charset, so a space in the model
		// name becomes "+".
		dev = URLEncoder.encode(Build.MODEL); // 设备型号
		uv = GetUserInfo.getVersionCode(context);
		vr = "1.4.3";
		// countRib starts its signing key with the literal "317" rather than reading this field.
		v = 317;
	}
	
	@Override
	public AdsCount clone() {
		AdsCount adsCount = new AdsCount();
		adsCount.setAdtype(getAdtype());
		adsCount.setAid(getAid());
		adsCount.setBk(getBk());
		adsCount.setCn(getCn());
		adsCount.setDev(getDev());
		adsCount.setLc(getLc());
		// The map reference is shared, not copied.
		adsCount.setNidAndType(nidAndType);
		adsCount.setUuid(getUuid());
		adsCount.setUv(getUv());
		adsCount.setV(getV());
		adsCount.setVr(getVr());
		return adsCount;
	}
	public int getAdtype() {
		return adtype;
	}
	public String getAid() {
		return aid;
	}
	public int getBk() {
		return bk;
	}
	public String getCn() {
		return cn;
	}
	public String getDev() {
		return dev;
	}
	public String getLc() {
		return lc;
	}
	
	/**
	 * Returned typed as HashMap while the field is a LinkedHashMap; iteration still follows
	 * insertion order.
	 */
	public HashMap getNidAndType() {
		return nidAndType;
	}
	
	public String getUuid() {
		return uuid;
	}

	public int getUv() {
		return uv;
	}
	
	public int getV() {
		return v;
	}
	public String getVr() {
		return vr;
	}
	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public void setNidAndType(LinkedHashMap nidAndType) {
		this.nidAndType = nidAndType;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public void setUv(int uv) {
		this.uv = uv;
	}

	public void setV(int v) {
		this.v = v;
	}
	
	public void setVr(String vr) {
		this.vr = vr;
	}
	
	


}
