/*
 * Plain holder of the update check's answer; every field is public and starts as null or 0.
 */
package com.rendafen.lfchildread.mongo.model.obj;

/**
 * Answer of the app-update check.
 */
public class Update {
	public String appName;
	public String download_url;
	public String version;
	public String date;
	public String description;
	/** Hours between two reminders. */
	public long ut;
}
