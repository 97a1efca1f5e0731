/*
 * Construction starts the check at once: it makes the handler on the calling thread and runs
 * UpdateCheckTask on a new thread. The helpers split the work. getUpdateUrl builds the host and
 * path template, requestUpdate fetches and parses the answer, and getTime and addTimeStamp read
 * and write the last reminder time in private preferences keyed by appId.
 */
package com.rendafen.lfchildread.mongo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.model.obj.Update;

import org.json.JSONObject;

/**
 * App-update reminder: asks the update URL whether a newer version of the app exists and shows
 * the reminder dialog (whose button downloads it through UpdateService), or hands the answer to
 * the listener when one is given. Without forceRemind it reminds at most once per "ut" hours.
 */
public class MongoAppUpdateRemind {

	/** Gets the update found instead of the dialog. */
	public interface AppUpdateRemindListener {
		void onAppUpdateRemindReturnedInfo(Update update);
	}

	/** Update path: appid, uuid, app version name, os, model, version code. */
	public static String urlUpdate = "/update.ashx?aid=%s&uuid=%s&ver=%s&os=%s&dn=%s&vc=%d";

	/**
	 * One preferences file holds the timestamps of every appId.
	 */
	private static final String PREFS = "mongo_update_remind";

	Activity activity;
	String appId;
	boolean forceRemind;
	AppUpdateRemindListener listener;
	Handler handler;
	String downloadingText;

	public MongoAppUpdateRemind(Activity activity, String appId) {
		this(activity, appId, false, null);
	}

	/** Runs on the UI thread: the answer comes back through a handler made here. */
	public MongoAppUpdateRemind(Activity activity, String appId, boolean forceRemind, AppUpdateRemindListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.forceRemind = forceRemind;
		this.listener = listener;
		this.handler = new UpdateRemindHandler(this);
		new Thread(new UpdateCheckTask(this, (byte) 0)).start();
	}

	String getAppCode(Activity activity) {
		return GetUserInfo.getVersionName(activity);
	}

	String getDeviceId(Activity activity) {
		return GetUserInfo.getDeviceID(activity);
	}

	String getUpdateUrl() {
		// The result still holds urlUpdate's format specifiers, so it must be formatted before
		// use; the third domain is drawn at random on each call.
		return "http://cfg." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain() + urlUpdate;
	}

	String getFormatedURLString(String url) {
		return url.trim().replace(" ", "%20");
	}

	/** The update the URL answers, or null when it answers no newer version. */
	Update requestUpdate(String url) {
		String body = new MongoNetWorkHelper().getContentByGetType(url);
		// A failed or empty fetch counts as no update.
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			// An answer without download_url means no newer version, whatever else it holds.
			if (TextUtils.isEmpty(json.optString("download_url"))) {
				return null;
			}
			Update update = new Update();
			update.appName = json.optString("appName");
			update.download_url = json.optString("download_url");
			update.version = json.optString("version");
			update.date = json.optString("date");
			update.description = json.optString("description");
			// A missing "ut" reads as 0.
			update.ut = json.optLong("ut");
			return update;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "update answer err:" + e);
			return null;
		}
	}

	/** When the last reminder was shown, in ms (0 = never). */
	long getTime() {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(appId, 0);
	}

	void addTimeStamp() {
		// commit writes synchronously, so a getTime right after it sees the new time.
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(appId, System.currentTimeMillis()).commit();
	}
}
