/*
 * Makes blocking GETs over HttpURLConnection. One method returns a 200 body as text; the others
 * return only the status code. All use the same connect and read timeout.
 */
package com.rendafen.lfchildread.mongo.controller;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking HTTP GET for the SDK's worker threads.
 */
public class MongoNetWorkHelper {

	/**
	 * 15000 ms unless the constructor gives another value; it is used for both connecting and
	 * reading.
	 */
	private int timeout = 15000;

	public MongoNetWorkHelper() {
	}

	/**
	 * @param timeout connect and read timeout in ms
	 */
	public MongoNetWorkHelper(int timeout) {
		this.timeout = timeout;
	}

	private HttpURLConnection open(String url, HashMap<String, String> headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		// A null map sends no extra headers.
		if (headers != null) {
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}
		}
		return conn;
	}

	/**
	 * The body (UTF-8) of a 200 answer, else null.
	 */
	public String getContentByGetType(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, null);
			// Any other status, 204 included, gives null without reading the body.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the stream in 4096-byte chunks until read() gives -1, then decodes the whole
			// body at once, so multi-byte characters split across chunks stay whole.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get " + url + " err:" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public int getStatusCodeByGetType(String url) {
		return getStatusCodeByGetType(url, null);
	}

	/**
	 * The status code of the answer, or -1 when there is none.
	 */
	public int getStatusCodeByGetType(String url, HashMap<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers);
			// Only the status line is awaited; the body is never read.
			return conn.getResponseCode();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get " + url + " err:" + e);
			// Timeouts, malformed URLs and unreachable hosts all end here.
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
