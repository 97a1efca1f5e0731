/*
 * Static helpers for an ad SDK: MD5 hex strings, hiding WebView zoom controls, a lookup from ad
 * platform type codes to adapter class names, opening assets, reading an APK's package name and
 * starting a download service. The main stateful path is checkUpdateMark, which keeps a "mark" (a
 * key, the word "Delimiter" and an hour stamp from getHourStamp) in private SharedPreferences. It
 * mirrors that mark as an empty file under a MOGO_AUDIANCE folder on the SD card path. When the
 * preference is empty it falls back to checkMarkFile, which rebuilds the mark from that file. Both
 * compare the stored stamp with the current hour and return 0, 1, 2 or 3, and writeMarkFile keeps
 * the folder down to the newest mark file.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Holds only static members and no instance state; the mark helpers share state only through
 * SharedPreferences and the SD-card folder.
 */
public class MongoUtilTool {

	/**
	 * Returns the MD5 digest of the input as 32 lowercase hex characters, or "" for null or empty
	 * input or when MD5 is unavailable.
	 */
	public static String convertToHex(String src_string) {
		try {

			if (!TextUtils.isEmpty(src_string)) {
				// This one fixed input is not hashed: it is returned twice in a row with "00"
				// appended, giving 32 characters like a digest would.
				if (src_string.equals("000000000000000")) {
					return src_string + src_string + "00";
				}

				// Hashes the bytes of the string in the platform default charset.
				byte[] a = src_string.getBytes();
				byte[] result = MessageDigest.getInstance("MD5").digest(a);

				StringBuffer hexValue = new StringBuffer();
				for (int i = 0; i < result.length; i++) {

					// Masking with 0xff turns the signed byte into 0..255, so a byte of -1 becomes
					// 255 and prints as "ff" instead of a negative value.
					int val = ((int) result[i]) & 0xff;

					// Values below 16 give one hex digit, so a leading "0" keeps every byte at two
					// characters; 10 becomes "0a".
					if (val < 16)

						hexValue.append("0");

					hexValue.append(Integer.toHexString(val));

				}

				return hexValue.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached for empty input and after a NoSuchAlgorithmException.
		return "";
	}

	/**
	 * Hashes the string with MD5 and writes each of the 16 digest bytes as two characters taken
	 * from the local table below instead of standard hex digits, giving 32 characters; a null
	 * argument throws before the try can catch anything.
	 */
	public static String encrypt(String app_package_name) {
		// Lookup table indexed by a 4-bit value 0..15; entry order decides the output, so changing
		// it changes every result.
		final char hexDigits[] = { '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3',
				'8', '7', '2', 'a', '5', 'f', '4' };

		String s = null;
		try {

			byte[] strTemp = app_package_name.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);

			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			// The bound 16 matches the MD5 digest length, so it equals j here.
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, shifted without sign and masked to its high
				// nibble; a byte of -1 gives index 15 for the high nibble and 15 again for the low
				// nibble from the next line.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);

		} catch (NoSuchAlgorithmException e) {
		}

		// Stays null only if MD5 is unavailable, since that exception is swallowed.
		return s;

	}

	/**
	 * Hides the on-screen zoom buttons of a WebView; API 11 and later use the WebSettings call,
	 * older versions swap the WebView's internal zoom controller by reflection.
	 */
	public static void disableZoomControls(WebSettings ws, WebView wv) {
		boolean success = false;
		// On API 11+ this single call is enough and the reflection branch is skipped.
		if (Build.VERSION.SDK_INT >= 11) {
			ws.setDisplayZoomControls(false);
			success = true;
		}
		// older WebViews: replace the zoom controller with a hidden one
		if (!success) {
			try {
				// Looks up the private WebView field by name; on a WebView without it,
				// NoSuchFieldException is printed and the view is left unchanged.
				Field zoomControl = WebView.class.getDeclaredField(
						"mZoomButtonsController");
				zoomControl.setAccessible(true);
				// A new controller bound to this WebView whose controls are set to GONE, so zoom
				// buttons it would show stay invisible.
				ZoomButtonsController zoomController = new ZoomButtonsController(
						wv);
				zoomController.getZoomControls().setVisibility(View.GONE);
				try {
					// Replaces the WebView's own controller; failures are printed and otherwise
					// ignored.
					zoomControl.set(wv, zoomController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
	}

	static {
		StringBuilder builder = new StringBuilder();

		builder.append(Environment.getExternalStorageDirectory());
		builder.append("/.Syztem/");
	}

	/**
	 * Deletes a file, or for a directory deletes everything beneath it depth-first while keeping
	 * the directory itself; writeMarkFile relies on that when it calls mkdir right after.
	 */
	private static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursively(child);
				// Runs after the recursive call so a child directory is already empty when it is
				// deleted.
				child.delete();
			}
		} else {
			fileOrDirectory.delete();
		}
	}

	/**
	 * Rebuilds the mark from the SD-card copy when the preferences hold none, stores it through
	 * prefsEditor and returns 1 for a new or reset mark, 2 for a later day, 3 for a later hour on
	 * the same day and 0 otherwise.
	 */
	private static int checkMarkFile(String keyname,
			SharedPreferences.Editor prefsEditor) {

		// Default result for every path that creates a fresh mark, including the no-SD-card
		// branch.
		int message = 1;

		// An empty path from GetUserInfo means no usable SD card, handled at the final else.
		String folder = GetUserInfo.getSDcardPath();

		if (!TextUtils.isEmpty(folder)) {// sd卡可用
			String markRootPath = folder + "/MOGO_AUDIANCE";
			File markRoot = new File(markRootPath);
			// First run on this storage: creates the root and key folders, an empty file named key
			// + "Delimiter" + stamp, and the same string as the preference.
			if (!markRoot.exists()) {// 不存在mogo目录文件夹
				markRoot.mkdir();
				String markDirPath = markRootPath + "/" + keyname;
				File markDir = new File(markDirPath);
				markDir.mkdir();
				String markFilePath = markDirPath + "/" + keyname
						+ "Delimiter" + getHourStamp();
				File markFile = new File(markFilePath);
				try {
					markFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The stamp is read again here, so at an hour boundary it can differ from the one
				// in the file name.
				prefsEditor.putString("mark", keyname + "Delimiter"
						+ getHourStamp());
				prefsEditor.commit();

			} else {// 有mogo目录
				String markDirPath = markRootPath + "/" + keyname;
				File markDir = new File(markDirPath);
				// Key folder missing although the root exists: same setup as a first run, result
				// stays 1.
				if (!markDir.exists()) {// 没有keyname标记文件夹
					markDir.mkdir();
					String markFilePath = markDirPath + "/" + keyname
							+ "Delimiter" + getHourStamp();
					File markFile = new File(markFilePath);
					try {
						markFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					prefsEditor.putString("mark", keyname + "Delimiter"
							+ getHourStamp());
					prefsEditor.commit();
				} else {// 有keyname标记文件夹
					File[] list_file = markDir.listFiles();// 该标记文件夹下的所有文件

					// An empty key folder is treated like a first run, and writeMarkFile recreates
					// it with one mark file.
					if (list_file.length == 0) {// 没有文件
						String mark = keyname + "Delimiter" + getHourStamp();
						prefsEditor.putString("mark", mark);
						prefsEditor.commit();
						writeMarkFile(keyname, mark);
					} else {// 有文件
						// More than one file means the folder is out of the expected state, so it
						// is reset to a single fresh mark and the result stays 1.
						if (list_file.length > 1) {// 超过一个文件
							String mark = keyname + "Delimiter" + getHourStamp();
							prefsEditor.putString("mark", mark);
							prefsEditor.commit();
							writeMarkFile(keyname, mark);
						} else {// 只有一个文件
							File cur_file = list_file[0];

							String file_name = cur_file.getName();

							// Expects the name to be key + "Delimiter" + an 8-digit stamp;
							// values[0] is the key part and values[1] the stamp.
							String[] values = file_name.split("Delimiter");

							// The stamp's first six digits form a day number and the last two the
							// hour; for example 12345610 gives day 123456 and hour 10.
							int day = Integer.parseInt(values[1].substring(0,
									values[1].length() - 2));
							int hour = Integer.parseInt(values[1].substring(
									values[1].length() - 2,
									values[1].length()));

							String date_str = getHourStamp();

							int date_day = Integer.parseInt(date_str.substring(
									0, date_str.length() - 2));
							int date_hour = Integer.parseInt(date_str
									.substring(date_str.length() - 2,
											date_str.length()));

							// A current day before the stored one means the stamp is ahead of the
							// clock; the mark is rewritten to now and the result stays 1.
							if (date_day < day) {

								prefsEditor.putString("mark",
										values[0] + "Delimiter" + date_str);
								prefsEditor.commit();

								writeMarkFile(keyname, values[0] + "Delimiter"
										+ date_str);

							} else if (date_day > day) {

								// A new day: the mark moves to the current hour and the result is
								// 2.
								prefsEditor.putString("mark",
										values[0] + "Delimiter" + date_str);
								prefsEditor.commit();

								writeMarkFile(keyname, values[0] + "Delimiter"
										+ date_str);

								message = 2;

							} else {

								// Same day, later hour: the mark moves forward and the result is
								// 3.
								if (date_hour > hour) {

									prefsEditor.putString("mark",
											values[0] + "Delimiter" + date_str);
									prefsEditor.commit();

									writeMarkFile(keyname, values[0]
											+ "Delimiter" + date_str);

									message = 3;

								} else if (Integer.parseInt(values[1]) == Integer
										.parseInt(date_str)) {
									// Same hour as the file: the preference is restored from the
									// file name without rewriting the file, and the result is 0.
									prefsEditor.putString("mark", file_name);
									prefsEditor.commit();

									message = 0;

								} else {

									// Same day but a stored hour later than now: nothing is
									// written and the result is 0.
									message = 0;

								}

							}

						}

					}

				}
			}
		}

		else {// sd卡不可用

			// Without an SD card only the preference is written, so a later call with empty
			// preferences takes this branch again.
			prefsEditor.putString("mark", keyname + "Delimiter"
					+ getHourStamp());
			prefsEditor.commit();
		}

		return message;
	}

	// Maps an ad platform type to its adapter classes and flags
	public static PlatformInfo getPlatformInfo(int type) {
		// Each branch fills one PlatformInfo with fully qualified adapter class names; an empty
		// string marks a slot with no adapter, and fields a branch does not set keep whatever
		// PlatformInfo gives them by default.
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
		PlatformInfo info = new PlatformInfo();

		// First if/else chain; types not found here fall through to the separate checks for 92 and
		// for the second chain below.
		if (type == 1) {
			// In the shown entries mode 0 never has an API banner class, mode 1 has only an API
			// class, mode 2 always has an API class and mostly an SDK one, and mode 3 has neither.
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GoogleAdMobAdsAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GoogleAdMobAdsAdapter";

			info.videoFlag = 1;

		} else if (type == 89) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.LeadboltAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 21) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.AXdXCXhXiXnXaApiAdapter";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdChinaAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdChinaAdapter";

			// In the shown entries nativeFlag and splashFlag 0 go with an SDK class in the sdk
			// slot, and 1 with an API class in the api slot.
			info.nativeFlag = 0;
			info.apiNativeAdapter = "";
			info.sdkNativeAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdChinaAdapter";

			info.splashFlag = 0;
			info.apiSplashAdapter = "";
			info.sdkSplashAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdChinaSplashAdapter";

			info.videoFlag = 1;
			info.rewardFlag = 1;
		} else if (type == 6) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MillennialAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MillennialAdapter";

			info.videoFlag = 0;
		} else if (type == 7) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GreystripeAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GreystripeAdapter";

			info.videoFlag = 1;
		} else if (type == 60) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.AXdXuXuAdapter";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdAduuAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdAduuAdapter";

			info.videoFlag = 1;
		} else if (type == 9) {
			// Types 9, 54, 48, 45 and 27 get identical settings: PublicCustomAdapter in every API
			// slot with all flags set to 1.
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkInterstitialAdapter = "";

			info.nativeFlag = 1;
			info.apiNativeAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkNativeAdapter = "";

			info.videoFlag = 1;
			info.rewardFlag = 1;
			info.splashFlag = 1;
			info.apiSplashAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkSplashAdapter = "";
		}  else if (type == 26) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.SmartMADAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.SmartMADAdapter";

			info.videoFlag = 1;
		}else if (type == 90) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.MobFoxBannerApiAdapter";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobFoxBannerAdapter";

			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobFoxFullAdapter";

			info.videoFlag = 1;

		}  else if (type == 22) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.WiyunAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";

		} else if (type == 57) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdAderAdapter";

			info.videoFlag = 1;
		} else if (type == 88) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MixAdapter";
			info.videoFlag = 0;
		} else if (type == 56) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.WeiQianAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.WeiQianAdapter";

			info.videoFlag = 1;
		} else if (type == 83) {
			// Types 81, 82 and 83 set mode and subMode 3 with every banner and interstitial slot
			// empty.
			info.mode = 3;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 3;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 53) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobWINAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 12) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MdotMAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 54) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkInterstitialAdapter = "";

			info.nativeFlag = 1;
			info.apiNativeAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkNativeAdapter = "";

			info.videoFlag = 1;
			info.rewardFlag = 1;
			info.splashFlag = 1;
			info.apiSplashAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkSplashAdapter = "";
		} else if (type == 33) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.AXdXwXoApiAdapter";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdwoAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdwoAdapter";
			info.videoFlag = 1;
			info.splashFlag = 0;
			info.apiSplashAdapter = "";
			info.sdkSplashAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdwoSplashAdapter";
		} else if (type == 34) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.LSenseAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.LSenseAdapter";
			info.videoFlag = 0;
		} else if (type == 75) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GuoMengAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GuoMengAdapter";
			info.videoFlag = 0;
		} else if (type == 29) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.DomobAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.DomobAdapter";

			info.videoFlag = 1;
			info.splashFlag = 0;
			info.apiSplashAdapter = "";
			info.sdkSplashAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.DomobSplashAdapter";
		} else if (type == 74) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.ChartboostAdapter";
			info.videoFlag = 1;
		} else if (type == 44) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.BaiduJsonAdapter";

			// The only subMode 2 entry, and the only one that fills both the API and SDK
			// interstitial slots.
			info.subMode = 2;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.BaiDuApiAdapter";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.BaiduJsonAdapter";
			info.videoFlag = 1;
		} else if (type == 28) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdTouchAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 20) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.ZestAdzAdapter";

			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 40) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.IZPAdAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 82) {
			info.mode = 3;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 3;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 66) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.APIAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 70) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.AXdXfXoXnXiXcAdapter";
			info.sdkBannerAdapter = "";

			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 18) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.InmobiSdkAdapter";

			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.InmobiSdkAdapter";

			info.videoFlag = 1;
		} else if (type == 69) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MomarkAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 67) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.JuDianAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 35) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.SXmXaXaXtXoAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 63) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MidiAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 46) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.LXmXMXoXbAPIAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.LXmXMXoXbAPIAdapter";
			info.sdkInterstitialAdapter = "";
		} else if (type == 79) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.PunchBoxAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.PunchBoxAdapter";
			info.videoFlag = 0;
		} else if (type == 32) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AirAdAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 50) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.FXrXaXcXtXaXlAdapter";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.FractalSDKAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.FractalSDKAdapter";

			info.videoFlag = 0;
		} else if (type == 48) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkInterstitialAdapter = "";

			info.nativeFlag = 1;
			info.apiNativeAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkNativeAdapter = "";

			info.videoFlag = 1;
			info.rewardFlag = 1;
			info.splashFlag = 1;
			info.apiSplashAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkSplashAdapter = "";
		}  else if (type == 45) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkInterstitialAdapter = "";

			info.nativeFlag = 1;
			info.apiNativeAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkNativeAdapter = "";

			info.videoFlag = 1;
			info.rewardFlag = 1;
			info.splashFlag = 1;
			info.apiSplashAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkSplashAdapter = "";
		} else if (type == 80) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.PingCooAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.PingCooAdapter";
			info.videoFlag = 0;
		}  else if (type == 27) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkInterstitialAdapter = "";

			info.nativeFlag = 1;
			info.apiNativeAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkNativeAdapter = "";

			info.videoFlag = 1;
			info.rewardFlag = 1;
			info.splashFlag = 1;
			info.apiSplashAdapter = "com.rendafen.lfchildread.mongo.adp.a2.PublicCustomAdapter";
			info.sdkSplashAdapter = "";
		}   else if (type == 55) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.TanxAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		}   else if (type == 81) {
			info.mode = 3;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "";
			info.subMode = 3;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		}
        // A separate if, not part of either chain; type 92 gets only the native slots and
        // rewardFlag, its other fields keep their defaults.
        if (type == 92) {
            info.nativeFlag = 0;
            info.apiNativeAdapter = "";
            info.sdkNativeAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.VungleAdapter";

            info.rewardFlag = 0;
        }

		// Second, independent chain; none of its types appear in the first chain, so no type is
		// configured twice.
		if (type == 36) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AppMediaAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 91) {
			info.mode = 2;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.MojivaAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 77) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.YJFAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.YJFAdapter";
			info.videoFlag = 1;
		} else if (type == 62) {
            info.mode = 0;
            info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.UmengWWWAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 59) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AllYesAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 31) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobiSageAdapter";

			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobiSageInterstitialAdapter";
			info.videoFlag = 0;

			info.splashFlag = 0;
			info.apiSplashAdapter = "";
			info.sdkSplashAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.MobiSageSplashAdapter";
		} else if (type == 39) {
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.AnMobAPIAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
			info.videoFlag = 0;
		} else if (type == 47) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.ZhidianAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 95) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.HaoBaiAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
			info.videoFlag = 0;
		} else if (type == 2000) {
			// Type 2000 uses two different API adapter classes, one for banners and one for
			// interstitials.
			info.mode = 1;
			info.apiBannerAdapter = "com.rendafen.lfchildread.mongo.adp.a2.MongoS2sAdapter";
			info.sdkBannerAdapter = "";
			info.subMode = 1;
			info.apiInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.a2.MongoItlAdapter";
			info.sdkInterstitialAdapter = "";
			info.videoFlag = 1;
		} else if (type == 23) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.WoobooAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.WoobooAdapter";
			info.videoFlag = 0;
		} else if (type == 24) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.YoumiAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.YoumiAdapter";
			info.videoFlag = 0;
		} else if (type == 30) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.VponCNAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "";
		} else if (type == 99) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdarriveAdapter";
			info.subMode = 0;
			info.apiInterstitialAdapter = "";
			info.sdkInterstitialAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.AdarriveAdapter";
		} else if (type == 106) {
			// Types 106 and 107 set only mode and the banner slots; their interstitial, native,
			// splash and flag fields keep their defaults.
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.IiSenseAdapter";
		} else if (type == 107) {
			info.mode = 0;
			info.apiBannerAdapter = "";
			info.sdkBannerAdapter = "com.rendafen.lfchildread.mongo.adp.sdk.GuangDianTongAdapter";
		}

		// An unknown type still returns a non-null PlatformInfo with only its default values.
		return info;
	}

	/**
	 * Current local time as yyMMddHH, always 8 digits, so the split into six day digits and two
	 * hour digits used by the mark code holds.
	 */
	private static String getHourStamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHH");
		return formatter.format(new Date());
	}

	/**
	 * Same MD5-to-hex result as convertToHex but from UTF-8 bytes; returns null if MD5 or UTF-8 is
	 * unavailable, and a null value throws.
	 */
	public static String getMd5(String value) {
		String s = null;
		try {
			java.security.MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.reset();
			// Encoding is fixed to UTF-8 so the digest does not depend on the device charset.
			digest.update(value.getBytes("UTF-8"));
			byte[] sig = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < sig.length; i++) {
				// A single hex digit gets a leading "0", so every byte adds two characters and the
				// result has 32.
				if (Integer.toHexString(0xFF & sig[i]).length() == 1)
					hexString.append("0").append(
							Integer.toHexString(0xFF & sig[i]));
				else
					hexString.append(Integer.toHexString(0xFF & sig[i]));
			}
			s = hexString.toString();
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Stays null only when one of the two exceptions was caught.
		return s;
	}

	/**
	 * Returns 0 when the stored mark is for this hour or a later one on the same day, 1 when a
	 * fresh mark was created or the clock is behind the stored day, 2 on a new day and 3 on a new
	 * hour; synchronized so concurrent callers in the process do not interleave reads and writes
	 * of the mark.
	 */
	public static synchronized int checkUpdateMark(Context context,
			String keyname) {

		int message = 1;

		SharedPreferences.Editor prefsEditor = null;

		// Preferences file name and SD-card folder name: package name, keyname, then the
		// GetUserInfo.getIDByMAC value with colons removed.
		String markName = GetUserInfo.getPackageName(context)
				+ keyname
				+ GetUserInfo.getIDByMAC(context).replaceAll(":", "");

		// One private preferences file per markName, holding the single "mark" entry.
		SharedPreferences settings = context.getSharedPreferences(
				markName, Context.MODE_PRIVATE);

		prefsEditor = settings.edit();

		String mark = settings.getString("mark", "");

		// With no stored mark the SD-card copy decides the result and restores the preference.
		if (TextUtils.isEmpty(mark)) {

			message = checkMarkFile(markName, prefsEditor);

		} else {

			// Same parsing as in checkMarkFile: values[0] is markName and values[1] the 8-digit
			// stamp.
			String[] values = mark.split("Delimiter");

			int day = Integer.parseInt(values[1].substring(0,
					values[1].length() - 2));
			int hour = Integer.parseInt(values[1].substring(values[1].length()
					- 2, values[1].length()));

			String date_str = getHourStamp();

			int date_day = Integer.parseInt(date_str.substring(0,
					date_str.length() - 2));
			int date_hour = Integer.parseInt(date_str.substring(
					date_str.length() - 2, date_str.length()));

			// Stored day later than now: the mark is moved to now on both stores and the result
			// stays 1.
			if (date_day < day) {

				prefsEditor.putString("mark", values[0] + "Delimiter" + date_str);
				prefsEditor.commit();

				writeMarkFile(markName, values[0] + "Delimiter" + date_str);

			} else if (date_day > day) {

				prefsEditor.putString("mark", values[0] + "Delimiter" + date_str);
				prefsEditor.commit();

				writeMarkFile(markName, values[0] + "Delimiter" + date_str);

				// A new day is reported as 2.
				message = 2;

			} else {

				if (date_hour > hour) {

					prefsEditor.putString("mark", values[0] + "Delimiter" + date_str);
					prefsEditor.commit();

					writeMarkFile(markName, values[0] + "Delimiter" + date_str);

					// Same day with a later hour is reported as 3.
					message = 3;

				} else if (Integer.parseInt(values[1]) == Integer
						.parseInt(date_str))

				{

					// Same hour: the preference is unchanged but the SD-card file is rewritten,
					// restoring it if it was removed.
					writeMarkFile(markName, mark);

					message = 0;

				} else {

					// Same day with a stored hour later than now gives 0 and writes nothing.
					message = 0;

				}

			}

		}

		// Always one of 0, 1, 2 or 3.
		return message;

	}

	/**
	 * Makes data the only file in the key's folder under MOGO_AUDIANCE, creating missing folders;
	 * the file is empty and its name is the mark.
	 */
	private static void writeMarkFile(String keyname, String data) {

		String folder = GetUserInfo.getSDcardPath();

		String markRootPath = folder + "/MOGO_AUDIANCE";
		File markRoot = new File(markRootPath);
		// The root must exist before mkdir on the key folder can succeed, since mkdir creates one
		// level only.
		if (!markRoot.exists()) {
			markRoot.mkdir();
		}

		String markDirPath = markRootPath + "/" + keyname;
		File markDir = new File(markDirPath);

		// A new folder needs no cleanup before the file is created.
		if (!markDir.exists()) {
			markDir.mkdir();
			String markFilePath = markDirPath + "/" + data;
			File markFile = new File(markFilePath);
			try {
				markFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Clears older mark files so checkMarkFile later finds exactly one; the folder itself
			// survives deletion and mkdir is then a no-op.
			deleteRecursively(markDir);
			markDir.mkdir();

			String markFilePath = markDirPath + "/" + data;
			File markFile = new File(markFilePath);
			try {
				markFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens a file from the app's assets by name; returns null after logging when it cannot be
	 * opened, and the caller must close a returned stream.
	 */
	public static InputStream openAsset(Context context, String imgName) {
		InputStream is = null;
		AssetManager am = context.getResources().getAssets();
		try {
			is = am.open(imgName);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		// Null here means the asset was missing or unreadable.
		return is;
	}

	/**
	 * True only when text parses as a JSON object with an "rts" key; null or malformed input gives
	 * false.
	 */
	public static boolean hasRts(String text) {
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(text);
			flag = jsonObject.has("rts");
		} catch (Exception exception) {

		}
		return flag;
	}

	/**
	 * Needs a non-null context; with a non-empty path it shows a "download started" toast with the
	 * quoted content and starts UpdateService, otherwise a toast saying the download address is
	 * invalid.
	 */
	public static void downloadAPK(int adtype, String title, String path,
			String content, Context context) {
		if (context == null)
			return;
		// A null or empty path goes to the error toast rather than starting the service.
		if (path != null && !path.equals("")) {
			Toast toast = Toast.makeText(context,
					"\"" + content + "\"" + "开始下载", Toast.LENGTH_SHORT);
			toast.show();
			// The service receives content as mogo_title and path as mogo_link.
			Intent intent = new Intent(context, UpdateService.class);
			intent.putExtra("mogo_title", content);
			intent.putExtra("mogo_link", path);
			context.startService(intent);

		} else {
			// Reached for a null or empty path; no service is started.
			Toast toast = Toast.makeText(context,
					"\"" + content + "\"" + "下载地址存在异常", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 获取包名
	 */
	public static String getApkPackageName(Context context, String path) {

		// Parses the APK file at path without installing it and reads the package name from its
		// manifest.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				path, PackageManager.GET_ACTIVITIES);

		if (info != null) {

			ApplicationInfo appInfo = info.applicationInfo;

			return appInfo.packageName;

		}

		// Returned when the archive cannot be parsed, for example a missing or damaged file.
		return null;

	}
}
