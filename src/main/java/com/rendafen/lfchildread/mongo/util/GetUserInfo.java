/*
 * Static lookups of device, network and app facts from Android system services and the package
 * manager. Almost every method wraps its service call in a catch-all, so a missing permission, a
 * null context or an absent service yields null, "" or 0 instead of an exception. getDeviceID
 * chains getImei and getAndroidId, and the two cell methods share gsmCell.
 */
package com.rendafen.lfchildread.mongo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device and app facts sent with the SDK's requests and reports.
 */
public final class GetUserInfo {

	/** The id of a device that has no IMEI (an emulator). */
	private static final String NO_DEVICE_ID = "000000000000000";

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Device id sent as uuid: the IMEI where readable, else the Android id, else 15 zeros.
	 * A null context gives the 15 zeros.
	 */
	public static String getDeviceID(Context context) {
		String id = getImei(context);
		if (TextUtils.isEmpty(id)) {
			id = getAndroidId(context);
		}
		return TextUtils.isEmpty(id) ? NO_DEVICE_ID : id;
	}

	public static String getImei(Context context) {
		try {
			// The catch also covers a SecurityException from a missing phone-state permission, as
			// well as a null context.
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAndroidId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wi-Fi MAC address with colons; never null.
	 */
	public static String getIDByMAC(Context context) {
		String mac = null;
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception e) {
		}
		// A failed lookup and a null address from the system both give the all-zero address.
		return mac == null ? "00:00:00:00:00:00" : mac;
	}

	public static String getPackageName(Context context) {
		// A null context gives "" rather than an exception.
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * Shared by getVersionName and getVersionCode; any failure, including a null context, gives
	 * null, which they turn into "" and 0.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * "2" on Wi-Fi, "1" on a mobile network, "" with no network.
	 */
	public static String getNetworkType(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// A network that is present but not connected counts as none; any type other than
			// Wi-Fi, mobile included, is reported as "1".
			if (info == null || !info.isConnected()) {
				return "";
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
		} catch (Exception e) {
			return "";
		}
	}

	/** Name of the mobile network operator. */
	public static String getOperators(Context context) {
		try {
			String name = telephony(context).getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/** Screen size in pixels as "W*H". */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 portrait screen gives "1080*1920"; the two numbers follow the
		// current orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** Available memory in MB. */
	public static String getMemoryInfo(Context context) {
		try {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
			// Shifting the byte count right by 20 divides by 1048576 and drops the remainder:
			// 2147483648 bytes gives "2048".
			return "" + (info.availMem >> 20);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Appended right after the screen size in the audience report; this build has nothing to add.
	 */
	public static String GetxCxPxUxIxnxfxox() {
		return "";
	}

	private static GsmCellLocation gsmCell(Context context) {
		try {
			Object location = telephony(context).getCellLocation();
			// A cell location of any other kind, or none at all, yields null, so getCell and
			// getLac then give "".
			return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** GSM cell id, "" when unknown. */
	public static String getCell(Context context) {
		GsmCellLocation cell = gsmCell(context);
		return cell == null ? "" : "" + cell.getCid();
	}

	/** GSM location area code, "" when unknown. */
	public static String getLac(Context context) {
		GsmCellLocation cell = gsmCell(context);
		return cell == null ? "" : "" + cell.getLac();
	}

	/**
	 * True only while external storage is mounted; getSDcardPath relies on it.
	 */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Path of the external storage, "" when none is mounted. */
	public static String getSDcardPath() {
		return IsCanUseSdCard() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	/** First IPv4 address of this device that is not loopback, "" when none. */
	public static String getIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				for (Enumeration addrs = nif.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = (InetAddress) addrs.nextElement();
					// A four-byte address is IPv4, so IPv6 addresses are skipped; the first match
					// in the interfaces' enumeration order wins, and any exception ends the search
					// with "".
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** User id for the LmMob network: the MD5 of the device id. */
	public static String getLmMobUID(Context context) {
		// Hashes the same fallback chain as getDeviceID, so devices with neither IMEI nor Android
		// id all share one hash.
		return MongoUtilTool.getMd5(getDeviceID(context));
	}
}
