/*
 * Finds the device's country code, trying each source in turn until one gives a non-empty value.
 */
package com.rendafen.lfchildread.mongo.controller;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Lower-case ISO country code of the device: the SIM's, else the network's, else the locale's,
 * else "cn". Never null.
 */
public final class CountryCodeHelper {

	public static String getCountryCode(Context context) {
		String code = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			code = tm.getSimCountryIso();
			if (TextUtils.isEmpty(code)) {
				code = tm.getNetworkCountryIso();
			}
		} catch (Exception e) {
		}
		// A missing telephony service or any exception from it arrives here with code still null
		// or empty.
		if (TextUtils.isEmpty(code)) {
			code = Locale.getDefault().getCountry();
		}
		// Locale.ENGLISH keeps the lower-casing fixed, so a Turkish default locale cannot change
		// how "I" is lowered.
		return TextUtils.isEmpty(code) ? "cn" : code.toLowerCase(Locale.ENGLISH);
	}
}
