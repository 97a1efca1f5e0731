/*
 * Sends ad click and display counts as HTTP GET requests to a host built from MongoRequestDomain,
 * with the third domain picked at random. Each request is signed by MongoUtilTool.convertToHex
 * over the lowercased parameters plus a fixed suffix. When the status is not 200, the count is
 * turned into Object[] records and stored through AdsCountSubmitter.backup. countClick takes its
 * values from the config center and a Ration. countRib takes them from an AdsCount whose map
 * values are "nid|type" strings. saveBackup is synchronized, so backups from different threads run
 * one at a time.
 */
package com.rendafen.lfchildread.mongo.controller.count;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * 广告上报类
 */
public final class AdsReporter {

	/**
	 * 备份rib数据
	 * 
	 * @param data rib数据
	 * @param context
	 * @param nidAndTypes 以","分隔的下线数据
	 * @param isBK 是否为备份数据
	 */
	private static void backupRib(AdsCount data, Context context, String nidAndTypes, boolean isBK) {
		// Example: "n1|3,n2|5" with isBK false gives two records: the first ends with flags
		// 1,0,0,0 and the last with 1,1,0,0. With isBK true the last ends with 1,0,0,1. Entries
		// without a "|" part produce no record, so if the last entry lacks one, no record gets the
		// last-entry flags.
		String[] entries = nidAndTypes.split(",");
		for (int i = 0; i < entries.length; i++) {
			// "[|]" is a character class, so the pipe is matched literally; a bare "|" regex would
			// mean an empty alternative.
			String[] nidType = entries[i].split("[|]");
			if (nidType.length >= 2) {
				Object[] record = null;
				if (i == entries.length - 1) {
					if (isBK) {
						record = new Object[] { data.getAid(), nidType[0], nidType[1], data.getAdtype(), data.getCn(), 1, 0, 0, 1 };
					} else {
						record = new Object[] { data.getAid(), nidType[0], nidType[1], data.getAdtype(), data.getCn(), 1, 1, 0, 0 };
					}
					// A null context skips saving without any error.
					if(context!=null){
						saveBackup(record, context);
					}
				} else {
					record = new Object[] { data.getAid(), nidType[0], nidType[1], data.getAdtype(), data.getCn(), 1, 0, 0, 0 };
					if(context!=null){
						saveBackup(record, context);
					}
				}

			}
		}
	}

	/**
	 * 广告点击量上报
	 * @param configInterface 配置接口
	 * @param ration 广告平台信息，上报失败时作数据保存
	 */
	public static void countClick(MongoConfigInterface configInterface, Ration ration) {
		L.i("AdsMOGO SDK", "countClick start");
		if (configInterface == null) {
			return;
		}
		// A live Activity, a config center and a Context are all required; if any is missing the
		// click is neither sent nor saved.
		WeakReference weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			return;
		}
		Activity activity = (Activity) weakReference.get();
		if(activity == null){
			return;
		}
		MongoConfigCenter configCenter = configInterface.getMongoConfigCenter();
		if(configCenter==null){
			return;
		}
		Context context = (Context) configInterface.getActivityReference().get();
		if(context==null){
			L.e("AdsMOGO SDK", "countClick context is null,can not count click");
			return;
		}
		// The third domain is chosen by Math.abs of a random int modulo the list size, e.g. with 3
		// domains a value of -7 gives 7 % 3 = 1. The result is the format string filled by the
		// nine values below.
		String clickUrlFormat = "http://imp."
				+ MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomains().get(Math.abs(new Random().nextInt()) % MongoRequestDomain.getThirdDomains().size()) + MongoRequestDomain.urlClick;// 拼接域名

		String appId = configCenter.getAppid();
		String nid = ration.nid;
		int type = ration.type;
		String imei = GetUserInfo.getDeviceID(context);
		int adType = 1;
		// Maps the configured ad type to the code sent with a click: 2→1, 8→11, 16→10, 128→6; any
		// other value keeps the default 1.
		switch (configCenter.getAdType()) {
		case 2:
			adType = 1;
			break;
		case 8:
			adType = 11;
			break;
		case 16:
			adType = 10;
			break;
		case 128:
			adType = 6;
			break;
		}
		// Requires the config list to hold current config data.
		String tid = configCenter.adsMogoConfigDataList.getCurConfigData().getTag();
		// cc is sent only when ration.isCc is set and the value is non-empty; otherwise "?" is
		// sent. An empty tag is sent as "0".
		String cc = ration.isCc ? ration.cc : "?";
		if (TextUtils.isEmpty(cc)) {
			cc = "?";
		}
		String posi = "0";
		
		String tag = TextUtils.isEmpty(ration.tag)?"0":ration.tag;
		String clickUrl = String.format(clickUrlFormat, appId, tid, nid, type, adType, posi, tag, cc, imei);
		L.i("AdsMOGO SDK", "clickUrl:"+clickUrl);
		// The parameters are lowercased before the fixed suffix is appended, so the suffix keeps
		// its case. The hex result is sent in header "c".
		String key = (tid + appId + nid + type + adType + imei).toLowerCase()
				+ "SIGN_KEY_PLACEHOLDER";
		String mogoclick = MongoUtilTool.convertToHex(key); // 校验串
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("c", mogoclick);
		int statusCode = new MongoNetWorkHelper().getStatusCodeByGetType(clickUrl, headers);
		L.i("AdsMOGO SDK", "countClick finish code-->"+statusCode);
		if (statusCode != 200) {
			// Click backup records hold appId, nid, type, the mapped adType and tid, followed by
			// flags 0,0,1,0.
			Object[] record = new Object[] { appId, nid, type, adType, tid, 0, 0, 1, 0 };
			if(context!=null){
				saveBackup(record, context);
			}
		}
	}
	

	/**
	 * Each backup uses a new AdsCountSubmitter. Class-level synchronization serializes concurrent
	 * saves from countClick and countRib.
	 */
	private static synchronized void saveBackup(Object[] record, Context context) {
		Log.d("AdsMOGO SDK", "Data Backup");
		AdsCountSubmitter countSubmitter = new AdsCountSubmitter();
		countSubmitter.setContext(context);
		countSubmitter.setData(record);
		countSubmitter.backup();
	}
	/**
	 * 广告展示量上报
	 * 
	 * @param adsCount 统计数据
	 * @param context
	 */
	public final void countRib(AdsCount adsCount, Context context) {
		// Unlike countClick, this is an instance method. Its input is an AdsCount rather than the
		// config center.
		L.i("AdsMOGO SDK", "countRIB start");

		String nidAndTypes = null;
		if (adsCount != null) {
			// Joins the non-empty map values with commas in map order, e.g. "a|1", "", "b|2" gives
			// "a|1,b|2". An empty map, all-empty values or a null adsCount leave nidAndTypes empty
			// or null, and the method returns without sending.
			StringBuffer sb = new StringBuffer();
			HashMap map = adsCount.getNidAndType();
			Iterator iter = map.keySet().iterator();
			int amount = 0;
			while (iter.hasNext()) {
				Object key = iter.next();
				String val = (String) map.get(key);
				if (!TextUtils.isEmpty(val)) {
					if (amount == 0) {
						sb.append(val);
					} else {
						sb.append("," + val);
					}
					amount++;
				}
			}
			nidAndTypes = sb.toString();
		}
		if (TextUtils.isEmpty(nidAndTypes)) {
			L.w("AdsMOGO SDK", "countRIB nidAndTypes is null");
			return;
		}
		String ribUrl = String
				.format(
						"http://imp."
								+ MongoRequestDomain.getSecondDomain()+MongoRequestDomain.getThirdDomains().get(Math.abs(new Random().nextInt()) % MongoRequestDomain.getThirdDomains().size())
								+ MongoRequestDomain.urlStat,
						adsCount.getAid(),// 配置id
						adsCount.getCn(),// 渠道id
						adsCount.getAdtype(),// 类型id
						nidAndTypes.replace("|", "_"), // 下线id "_"分隔
						adsCount.getBk(), // 备份标识
						adsCount.getUuid()); // 设备号
		// The whole formatted URL is lowercased, including the host and device id, matching the
		// lowercased signing key.
		ribUrl = ribUrl.toLowerCase(); // 小写

		L.i("AdsMOGO SDK", "RIBUrl" + ribUrl);

		// Pipes become underscores as in the URL, e.g. "a|1,b|2" becomes "a_1,b_2". The hex result
		// goes in header "mogostat".
		String key = ("317" + adsCount.getAid() + adsCount.getCn()
				+ adsCount.getAdtype() + nidAndTypes.replace("|", "_") + adsCount.getUuid()).toLowerCase()
				+ "SIGN_KEY_PLACEHOLDER";
		String mogostat = MongoUtilTool.convertToHex(key); // 校验串
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("mogostat", mogostat);
		MongoNetWorkHelper helper = new MongoNetWorkHelper();
		int returnCode = helper.getStatusCodeByGetType(ribUrl, headers);
		L.i("AdsMOGO SDK", "countRIB finish code-->"+returnCode);
		// bk chooses how the last record is marked: 0 means not a backup, and any other value
		// marks it as one.
		if (returnCode != 200) {
			if (adsCount.getBk() == 0) {
				backupRib(adsCount, context, nidAndTypes, false);
			} else {
				backupRib(adsCount, context, nidAndTypes, true);
			}
		}

	}

}
