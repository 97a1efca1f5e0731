/*
 * Turns config rations into adapter instances by reflection, builds the banner's transition
 * animations, and moves configs between JSON text, Ration and Extra objects, and preferences.
 * parseConfig is the only reader: loadConfigData reads stored text back through it, and
 * parseConfigData and saveConfigData only forward to parseConfig and saveConfig. Reading matches
 * JSON keys to public field names, so renaming a field in Ration or Extra makes its value stop
 * being read, with no error. createAdapter needs the host's config center, because the ad slot it
 * reads there decides which adapter names are tried.
 */
package com.rendafen.lfchildread.mongo.adp;

import android.app.Activity;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.rendafen.lfchildread.mongo.animation.TransitionAnimation;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.PlatformInfo;
import com.rendafen.lfchildread.mongo.model.obj.Extra;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the adapter for a ration, the banner's transition animations, and reads, stores and
 * loads configs.
 * A config is a JSON object: "rts" (the server's timestamp), "tag", "extra" (fields of Extra by
 * name) and "rations" (an array of objects with the fields of Ration by name). A config is
 * stored, as received, in the preferences named after the appid under adType + countryCode; the
 * file md5(appid) in the app's data folder marks that the appid has one.
 */
public class AdapterFactory {

	/**
	 * The adapter of the ration's network for the host's ad slot (banner 2/16, interstitial 128/8,
	 * splash 32), from MongoUtilTool.getPlatformInfo; null when the network has none here.
	 * S2S rations go to the S2S adapters, unless they come from the S2S adapter itself.
	 */
	public static MongoAdapter createAdapter(MongoConfigInterface host, Ration ration, boolean fromS2s) {
		// A missing host, ration or config center gives no adapter, because the slot type below is
		// read from the config center.
		if (host == null || ration == null || host.getMongoConfigCenter() == null) {
			return null;
		}
		// Rations flagged S2S, or with type 1000 or above, all map to platform 2000. For example,
		// type 1005 with fromS2s false looks up 2000, and with fromS2s true it looks up 1005
		// itself. This lets the S2S adapter build a real network's adapter without being routed
		// back to itself.
		int type = !fromS2s && (ration.isS2s || ration.type >= 1000) ? 2000 : ration.type;
		PlatformInfo info = MongoUtilTool.getPlatformInfo(type);
		int adType = host.getMongoConfigCenter().getAdType();
		String[] names;
		// Each slot lists the API adapter before the SDK adapter, so the API one is tried first
		// and the SDK one only when the first is empty or fails to build.
		if (adType == 128 || adType == 8) {
			names = new String[] { info.apiInterstitialAdapter, info.sdkInterstitialAdapter };
		} else if (adType == 32) {
			names = new String[] { info.apiSplashAdapter, info.sdkSplashAdapter };
		} else {
			names = new String[] { info.apiBannerAdapter, info.sdkBannerAdapter };
		}
		// Null or empty names are skipped; when neither name gives an adapter, the loop ends and
		// null is returned.
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null || names[i].length() == 0) {
				continue;
			}
			// the table names the API adapters' package adp.a2; they live in adp.adapters
			String name = names[i].replace(".adp.a2.", ".adp.adapters.");
			try {
				// Every adapter class needs a public constructor taking (MongoConfigInterface,
				// Ration). Any failure, from a missing class to an exception thrown inside the
				// constructor, is logged and the next name is tried.
				return (MongoAdapter) Class.forName(name).getConstructor(MongoConfigInterface.class, Ration.class).newInstance(host, ration);
			} catch (Throwable e) {
				L.w("AdsMOGO SDK", "no adapter " + name + ": " + e);
			}
		}
		return null;
	}

	/**
	 * The banner's transition: 1, 2, 9, 10 turn the whole banner over (TransitionAnimation);
	 * 3 fades, 4 to 7 slide (left, right, up, down), others zoom; isComming picks the new view's half.
	 */
	public Animation createAnimation(int transition, ViewGroup view, Activity activity, boolean isComming) {
		Animation animation;
		// in and out are the start and end values of the view's half. A view coming in goes from 1
		// to 0 for slides and from 0 to 1 for fade and zoom; a view going out goes from 0 to -1
		// and from 1 to 0. For example, transition 4 coming in moves from x = 1 to x = 0 of its
		// own width, and transition 5 coming in moves from x = -1 to 0.
		float in = isComming ? 1 : 0, out = isComming ? 0 : -1;
		switch (transition) {
		case 1:
		case 2:
		case 9:
		case 10:
			// The first flag is true for 1 and 9 and the second for 9 and 10, so the four codes
			// give the four combinations of TransitionAnimation's two flags.
			animation = new TransitionAnimation(transition == 1 || transition == 9, transition > 2);
			break;
		case 3:
			animation = new AlphaAnimation(1 - in, in);
			break;
		case 4:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, in, Animation.RELATIVE_TO_SELF, out, 1, 0, 1, 0);
			break;
		case 5:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -in, Animation.RELATIVE_TO_SELF, -out, 1, 0, 1, 0);
			break;
		case 6:
			animation = new TranslateAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, in, Animation.RELATIVE_TO_SELF, out);
			break;
		case 7:
			animation = new TranslateAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, -in, Animation.RELATIVE_TO_SELF, -out);
			break;
		default:
			animation = new ScaleAnimation(1 - in, in, 1 - in, in, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		// The turn-over codes run for 1000 ms and every other code for 500 ms.
		animation.setDuration(transition == 1 || transition == 2 || transition == 9 || transition == 10 ? 1000 : 500);
		return animation;
	}

	/** Sets the public fields of target that json names. */
	private static void fill(Object target, JSONObject json) throws Exception {
		// getFields returns public fields only, inherited ones included. Only int, double, boolean
		// and String fields are set; a key whose value can't be read as the field's type throws,
		// and that fails the whole parse.
		Field[] fields = target.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (!json.has(field.getName())) {
				continue;
			}
			Class type = field.getType();
			if (type == int.class) {
				field.setInt(target, json.getInt(field.getName()));
			} else if (type == double.class) {
				field.setDouble(target, json.getDouble(field.getName()));
			} else if (type == boolean.class) {
				field.setBoolean(target, json.getBoolean(field.getName()));
			} else if (type == String.class) {
				field.set(target, json.getString(field.getName()));
			}
		}
	}

	/** The config of a config-server answer; null when it can't be read. */
	public static MongoConfigData parseConfig(String configJson, String countryCode) {
		try {
			JSONObject json = new JSONObject(configJson);
			MongoConfigData data = new MongoConfigData();
			data.setTag(json.optString("tag"));
			data.setCountry(countryCode);
			Extra extra = new Extra();
			if (json.has("extra")) {
				fill(extra, json.getJSONObject("extra"));
			}
			// Extra.timestamp must be non-null right after construction for this check to work. An
			// empty timestamp is replaced by the top-level rts, which optString turns into an
			// empty string when rts is missing.
			if (extra.timestamp.length() == 0) {
				extra.timestamp = json.optString("rts");
			}
			data.setExtra(extra);
			ArrayList rations = new ArrayList();
			JSONArray array = json.optJSONArray("rations");
			// A missing rations array gives an empty list, not null; a single unreadable element
			// fails the whole config.
			for (int i = 0; array != null && i < array.length(); i++) {
				Ration ration = new Ration();
				fill(ration, array.getJSONObject(i));
				rations.add(ration);
			}
			data.setDataList(rations);
			return data;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "parseConfig err", e);
			return null;
		}
	}

	/** One section of the offline config file, in the server's form. */
	public static MongoConfigData parseConfigData(String sectionJson, String countryCode) {
		return parseConfig(sectionJson, countryCode);
	}

	public static void saveConfig(Activity activity, String appid, String adType, String countryCode, String json) {
		try {
			// commit writes synchronously before the marker file is created. The key is adType
			// followed directly by countryCode, so "2" and "CN" give "2CN".
			activity.getSharedPreferences(appid, Context.MODE_PRIVATE).edit().putString(adType + countryCode, json).commit();
			// The empty marker file sits in the parent of the files folder; createNewFile leaves
			// an existing file as it is. A failure in either step is only logged.
			new File(activity.getFilesDir().getParent(), MongoUtilTool.getMd5(appid)).createNewFile();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "saveConfig err", e);
		}
	}

	public static void saveConfigData(Activity activity, String appid, String adType, String countryCode, String json) {
		saveConfig(activity, appid, adType, countryCode, json);
	}

	/** The config saveConfig stored, or null. */
	public static MongoConfigData loadConfigData(Activity activity, String appid, String adType, String countryCode) {
		// Reads the same key saveConfig wrote; a stored config that no longer parses also gives
		// null.
		String json = activity.getSharedPreferences(appid, Context.MODE_PRIVATE).getString(adType + countryCode, null);
		return json == null ? null : parseConfig(json, countryCode);
	}

	/** The ids and place of a CDMA base station, as text. */
	public static Map getCdmaCellInfo(CellLocation location) {
		// location must be a CdmaCellLocation, or this cast throws; each value is turned into a
		// string by concatenating it with "".
		CdmaCellLocation cdma = (CdmaCellLocation) location;
		Map map = new HashMap();
		map.put("baseStationId", "" + cdma.getBaseStationId());
		map.put("baseStationLatitude", "" + cdma.getBaseStationLatitude());
		map.put("baseStationLongitude", "" + cdma.getBaseStationLongitude());
		map.put("networkId", "" + cdma.getNetworkId());
		map.put("systemId", "" + cdma.getSystemId());
		return map;
	}
}
