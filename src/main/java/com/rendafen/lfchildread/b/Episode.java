/*
 * Builds an episode from JSON and ties its file to DownloadManager's path for its name.
 */
package com.rendafen.lfchildread.b;

import com.rendafen.lfchildread.a.DownloadManager;

import java.io.File;

import org.json.JSONObject;

/**
 * One video. name is the file key: the local copy is "<video dir>/<name>.mp4" and the bundled one
 * "mp4/<name>.mp4", so name holds the id. title is shown on the cell, url is the download path on
 * the content server.
 */
public class Episode {
	public String id;
	public String name;
	public String title;
	public String url;
	public boolean downloaded;
	public boolean queued;

	public static Episode fromJson(JSONObject json, String id) {
		Episode episode = new Episode();
		episode.id = id;
		episode.name = id;
		// A missing "n" falls back to the id as title; a missing "u" gives an empty url.
		episode.title = json.optString("n", id);
		episode.url = json.optString("u");
		// downloaded reflects whether the file exists at parse time; queued starts false.
		episode.downloaded = new File(DownloadManager.getInstance().buildPath(id)).exists();
		return episode;
	}

	public void deleteLocalFile() {
		new File(DownloadManager.getInstance().buildPath(this.name)).delete();
		this.downloaded = false;
	}
}
