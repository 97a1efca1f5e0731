/*
 * Started service that works through the report file written by AdsCountSubmitter on a background
 * thread. It reads the records under the shared class lock and sends them with the lock released.
 * It then reads the file again under the lock and writes back every line except the accepted ones,
 * so records appended while sending are kept. The service stops itself with its own start id when
 * finished, error or not.
 */
package com.rendafen.lfchildread.mongo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Resends the reports AdsCountSubmitter kept (one JSON array a line) to the report server, each
 * as the "d" value of urlBackup, and deletes each record the server answers with 200.
 */
public class CountService extends Service {

	/** Resend path: the stored record. */
	public static String urlBackup = "/backup.ashx?d=%s";

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns at once because all the work runs on the new thread; START_NOT_STICKY means a killed
	 * run is not restarted, and its unsent records stay in the file for the next start.
	 */
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			public void run() {
				File store = new File(getFilesDir(), AdsCountSubmitter.FILE_NAME);
				ArrayList accepted = new ArrayList();
				try {
					ArrayList records;
					synchronized (AdsCountSubmitter.class) {
						records = readLines(store);
					}
					for (int i = 0; i < records.size(); i++) {
						// Each record goes URL-encoded into urlBackup's %s; records are sent one
						// at a time, and a non-200 answer just leaves that line in the file for a
						// later run.
						String url = "http://imp." + MongoRequestDomain.getSecondDomain() + MongoRequestDomain.getThirdDomain()
								+ String.format(urlBackup, URLEncoder.encode((String) records.get(i), "UTF-8"));
						if (new MongoNetWorkHelper().getStatusCodeByGetType(url) == 200) {
							accepted.add(records.get(i));
						}
					}
					// records added while sending stay
					synchronized (AdsCountSubmitter.class) {
						ArrayList left = readLines(store);
						for (int i = 0; i < accepted.size(); i++) {
							// remove(Object) drops the first equal line once per acceptance, so
							// duplicates are counted right: two identical lines with one of them
							// accepted leaves one.
							left.remove(accepted.get(i));
						}
						// Truncates and rewrites the file with the remaining lines; when none are
						// left the file stays as an empty file and is not deleted.
						FileOutputStream out = new FileOutputStream(store);
						for (int i = 0; i < left.size(); i++) {
							out.write((left.get(i) + "\n").getBytes("UTF-8"));
						}
						out.close();
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "count resend err:" + e);
				}
				L.i("AdsMOGO SDK", "count resend: " + accepted.size() + " accepted");
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * Reads UTF-8 lines and skips empty ones; a missing file gives an empty list, so the loop then
	 * sends nothing.
	 */
	private static ArrayList readLines(File file) throws Exception {
		ArrayList lines = new ArrayList();
		if (file.isFile()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.length() > 0) {
					lines.add(line);
				}
			}
			reader.close();
		}
		return lines;
	}
}
