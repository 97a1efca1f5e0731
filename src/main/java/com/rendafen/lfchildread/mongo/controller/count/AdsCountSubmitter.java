/*
 * Appends one report record as a line of JSON array text to a file in the app's files folder,
 * where CountService later finds and resends it. A caller sets a context and the record through
 * either of the paired setters, then calls backup, save or submit, which all do the same append.
 * The lock on AdsCountSubmitter.class is shared with CountService, so an append never falls
 * between that service's read and its rewrite of the file.
 */
package com.rendafen.lfchildread.mongo.controller.count;

import android.content.Context;

import com.rendafen.lfchildread.mongo.util.L;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a report the server did not take (not 200) for a later resend: each record is one line,
 * a JSON array, of the file FILE_NAME in the app's files folder. Records are laid out as appid,
 * nid, type, adtype, country (or tid), request, impression, click, blank flags.
 */
public class AdsCountSubmitter {

	public static final String FILE_NAME = "mongo_counts";

	private Context context;
	private Object[] data;

	public void setContext(Context context) {
		this.context = context;
	}

	public void init(Context context) {
		setContext(context);
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	public void setParams(Object[] params) {
		setData(params);
	}

	/** Appends the record; nothing is stored without a context or a record. */
	public void backup() {
		if (context == null || data == null) {
			return;
		}
		try {
			synchronized (AdsCountSubmitter.class) {
				// Append mode keeps the earlier records, and the trailing newline keeps one record
				// per line, which is how CountService.readLines splits them.
				FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true);
				out.write((new JSONArray(data).toString() + "\n").getBytes("UTF-8"));
				out.close();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "count backup err:" + e);
		}
	}

	public void save() {
		backup();
	}

	public void submit() {
		backup();
	}
}
