/*
 * Reads telephony values and the current cell location through TelephonyManager into a CellInfo.
 * It collects once at construction and again in getInfo when the earlier attempt failed. It keeps
 * the application Context rather than the one passed in. release drops both the Context and the
 * collected info.
 */
package com.rendafen.lfchildread.mongo.controller.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 基站信息收集器
 */
public final class CellInfoCollector{

	/**
	 * 当前Context
	 */
	private Context context;

	/**
	 * 当前运营商信息
	 */
	private CellInfo info;

	/**
	 * 创建收集器并立即收集基站信息
	 * @param context
	 */
	public CellInfoCollector(Context context) {
		// Keeping the application Context avoids holding an Activity; a null argument throws here.
		this.context = context.getApplicationContext();
		collectCellInfo();
	}

	/**
	 * 收集手机运营商信息 
	 */
	private void collectCellInfo() {
		try {
			// The CellInfo is created before any check, so a missing telephony service or cell
			// location leaves a partly filled object rather than null.
			info = new CellInfo();
			Object phoneInfo = context.getSystemService(Context.TELEPHONY_SERVICE);
			if(phoneInfo == null || !(phoneInfo instanceof TelephonyManager)){
				return;
			}
			TelephonyManager tm = (TelephonyManager) phoneInfo;
			info.deviceId = tm.getDeviceId();
			info.networkCountryIso = tm.getNetworkCountryIso();
			info.networkOperator = tm.getNetworkOperator();
			info.networkType = String.valueOf(tm.getNetworkType());
			info.simCountryIso = tm.getSimCountryIso();
			info.simOperator = tm.getSimOperator();
			info.simSerialNumber = tm.getSimSerialNumber();
			info.simState = String.valueOf(tm.getSimState());
			info.subscriberId = tm.getSubscriberId();
			info.networkRoaming = String.valueOf(tm.isNetworkRoaming());
			CellLocation location = tm.getCellLocation();
			// Returning here leaves cellType null, so toJson writes an empty cell_location.
			if(location == null){
				return;
			}
			// Any CellLocation that is not a GsmCellLocation is handled as CDMA.
			if(location instanceof GsmCellLocation){
				info.cellType = "gsm";
				GsmCellLocation gsmLocation = (GsmCellLocation) location;
				int cid = gsmLocation.getCid();
				int lac = gsmLocation.getLac();
				Map<String, String> gsm = new HashMap<String, String>();
				// cid and lac are kept as decimal strings, e.g. an unknown cid of -1 becomes "-1".
				gsm.put("cid", String.valueOf(cid));
				gsm.put("lac", String.valueOf(lac));
				info.cid = gsm.get("cid");
				info.lac = gsm.get("lac");
			}else{
				info.cellType = "cdma";
				Map cdma = AdapterFactory.getCdmaCellInfo(location);
				info.baseStationId = (String) cdma.get("baseStationId");
				info.baseStationLatitude = (String) cdma.get("baseStationLatitude");
				info.baseStationLongitude = (String) cdma.get("baseStationLongitude");
				info.networkId = (String) cdma.get("networkId");
				info.systemId = (String) cdma.get("systemId");
			}
		} catch (Exception err) {
			// Any exception, such as a SecurityException when phone-state permission is missing,
			// sets info to null, so getInfo retries on its next call.
			L.e("AdsMOGO SDK", "LocationManager err:" + err);
			info = null;
		}
	}

	/**
	 * 获取手机运营商信息
	 * @return
	 */
	public final CellInfo getInfo() {
		// Collects again only after a failure. After release the context is null, so the retry
		// throws a NullPointerException inside the try, info stays null, and null is returned.
		if (info == null) {
			collectCellInfo();
		}
		return info;
	}
	
	/**
	 * 释放当前Context引用
	 */
	public final void release(){
		context = null;
		info = null;
	}
}
