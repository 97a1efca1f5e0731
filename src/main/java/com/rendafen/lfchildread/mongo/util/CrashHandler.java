/*
 * Installs itself as the process-wide uncaught-exception handler, saves each crash with device
 * details as one JSON file on external storage, and uploads and deletes that file the next time
 * the handler is constructed. getInstance builds one cached instance. Its constructor first sends
 * any leftover log, then fills the shared deviceInfo map and takes over from the previous default
 * handler. On a crash, uncaughtException calls handleException, which starts a toast thread and
 * has saveCrashLog add the per-crash keys before writing; the process is then killed. buildParams
 * reads back exactly the keys these methods put into the map.
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 处理程序异常的类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	/**
	 * Connect and socket timeout for the crash-log POST in milliseconds, so one upload can wait
	 * about 15 s to connect and 15 s more for data.
	 */
	private static int timeout = 15000;

	/**
	 * Read by CrashToastThread for its toast; stays null when the constructor returns early.
	 */
	Context context; // 上下文

	/**
	 * Crashes go back to this earlier handler only when handleException declines them.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Shared map: collectDeviceInfo sets the fixed device keys once, and saveCrashLog adds date,
	 * conntype, runtime and log at crash time.
	 */
	private HashMap deviceInfo = new HashMap();
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private String appId = "";// 平台id

	private CrashHandler() {
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @param appId
	 *            应用ID
	 */
	private CrashHandler(Context context, String appId) {
		L.i("AdsMOGO SDK", "MongoCrashHandler init");
		// On a null context or empty appId nothing is installed, yet getInstance still caches this
		// inert instance and returns it until reset() is called.
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			return;
		}
		L.i("AdsMOGO SDK", "init");
		// Runs on the calling thread before the fields are set, because sending only needs the
		// file on external storage; it can block for the HTTP timeouts.
		sendCrashLogs();
		startTime = System.currentTimeMillis();
		this.appId = appId;
		this.context = context;
		collectDeviceInfo(); // 获得deviceinfo参数
		// The old default handler is saved before replacing it so uncaughtException can hand
		// declined crashes back.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private static int postForm(String url, ArrayList params) {
		L.i("AdsMOGO SDK", "reUrl:" + url);
		// Stays -1 when building or executing the request throws, so callers get -1 for any
		// failure and the HTTP status otherwise.
		int statusCode = -1;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost(url);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			request.setEntity(entity);
			HttpResponse response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendCrashLog " + "httpRequesGetHtml err:" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return statusCode;
	}

	/**
	 * 构建一个CrashHandler
	 * 
	 * @return CrashHandler
	 */
	public static CrashHandler getInstance(Context context, String appId) {
		// Only the first call's context and appId are used; later calls ignore their arguments.
		if (instance == null) {
			instance = new CrashHandler(context, appId);
		}
		return instance;
	}

	private long startTime = 0;

	/**
	 * 保存CrashInfo到本地
	 */
	private String saveCrashLog(Throwable ex) {
		L.i("AdsMOGO SDK", "MongoCrashHandler saveCrashLogToFile");
		String time = dateFormat.format(new Date());
		deviceInfo.put("date", time);
		// The network type is remapped: empty becomes "0", "1" and "2" are swapped, any other
		// value is kept, e.g. "1" is stored as "2".
		String conntypeCross = GetUserInfo.getNetworkType(context);
		if (TextUtils.isEmpty(conntypeCross)) {
			conntypeCross = "0";
		} else {
			if ("1".equals(conntypeCross)) {
				conntypeCross = "2";
			} else if ("2".equals(conntypeCross)) {
				conntypeCross = "1";
			}
		}
		deviceInfo.put("conntype", conntypeCross);
		// Whole seconds since the constructor ran, e.g. 125,400 ms gives 125.
		long runTimeMs = System.currentTimeMillis() - startTime;
		int runTimeS = (int) (runTimeMs / 1000);
		deviceInfo.put("runtime", "" + runTimeS);
		StringBuffer sb = new StringBuffer();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		// After the full top-level trace, each cause in the chain is printed again in full,
		// separated by CRLF, until getCause returns null.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			printWriter.append("\r\n");
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		deviceInfo.put("log", sb.toString());
		JSONObject json = new JSONObject(deviceInfo);
		String fileName = "MogoCrashLog.log";
		// Only written when external storage is mounted; otherwise, or when writing fails, null is
		// returned and the crash is not kept.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File crashDir = new File(Environment
						.getExternalStorageDirectory() + "/MOGO/CrashInfos");
				if (!crashDir.exists()) {
					crashDir.mkdirs();
				}
				// Opened without append, so each crash overwrites the file and only the latest is
				// uploaded.
				try (FileOutputStream fos = new FileOutputStream(crashDir
						+ "/MogoCrashLog.log")) {
					fos.write(json.toString().getBytes());
				}
				return fileName;
			} catch (FileNotFoundException ex2) {
				ex2.printStackTrace();
			} catch (IOException ex3) {
				ex3.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Turns the saved JSON back into form fields in a fixed order; getString throws on any of the
	 * twelve keys being absent, and then null is returned instead of a partial list.
	 */
	private static ArrayList buildParams(String data) {
		try {
			JSONObject json = new JSONObject(data);
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("aid", json.getString("aid")));
			params.add(new BasicNameValuePair("pk", json.getString("pk")));
			params.add(new BasicNameValuePair("uuid", json.getString("uuid")));
			params.add(new BasicNameValuePair("mac", json.getString("mac")));
			params.add(new BasicNameValuePair("device", json
					.getString("device")));
			params.add(new BasicNameValuePair("os", json.getString("os")));
			params.add(new BasicNameValuePair("sdkver", json
					.getString("sdkver")));
			params.add(new BasicNameValuePair("appver", json
					.getString("appver")));
			params.add(new BasicNameValuePair("date", json.getString("date")));
			params.add(new BasicNameValuePair("conntype", json
					.getString("conntype")));
			params.add(new BasicNameValuePair("runtime", json
					.getString("runtime")));
			params.add(new BasicNameValuePair("log", json.getString("log")));
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * 
	 * @Description: 收集设备参数信息
	 */
	private void collectDeviceInfo() {
		L.i("AdsMOGO SDK", "MongoCrashHandler getDeviceInfo");
		try {
			if (deviceInfo == null) {
				deviceInfo = new HashMap();
			}
			// Clearing drops crash-time keys left from before; if a GetUserInfo call throws, the
			// keys after it stay unset and buildParams returns null for that log.
			deviceInfo.clear();
			deviceInfo.put("aid", appId);
			deviceInfo.put("pk", GetUserInfo.getPackageName(context));
			deviceInfo.put("uuid", GetUserInfo.getImei(context));
			deviceInfo.put("mac", GetUserInfo.getIDByMAC(context));
			deviceInfo.put("device", android.os.Build.MODEL);
			deviceInfo.put("os", "Android" + "_" + android.os.Build.VERSION.RELEASE);
			deviceInfo.put("sdkver", "317");
			deviceInfo.put("appver", "" + GetUserInfo.getVersionCode(context));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void sendCrashLogs() {

		L.i("AdsMOGO SDK", "MongoCrashHandler sendCrashLog2PM");
		String logPath = Environment.getExternalStorageDirectory()
				+ "/MOGO/CrashInfos/" + "MogoCrashLog.log";
		File log = new File(logPath);
		if (log.exists()) {
			L.i("AdsMOGO SDK", "sendCrashLog2PM");
			FileInputStream log_fis = null;
			InputStreamReader log_isr = null;
			BufferedReader log_br = null;
			StringBuffer sBuff = new StringBuffer();
			try {
				log_fis = new FileInputStream(logPath);
				log_isr = new InputStreamReader(log_fis, "UTF-8");
				log_br = new BufferedReader(log_isr);
				String str = "";
				String line = "";
				// readLine strips line breaks and the lines are joined with no separator before
				// parsing as JSON.
				while ((str = log_br.readLine()) != null) {
					line += str;
				}
				sBuff.append(line);
				ArrayList params = buildParams(sBuff.toString());
				Random random = new Random();
				// Random index in 0..size-1, e.g. size 3 and nextDouble 0.7 give (int) 2.1 = 2; an
				// empty list makes get(0) throw, which skips the delete and keeps the file for the
				// next start.
				int n = (int) (random.nextDouble() * MongoRequestDomain
						.getThirdDomains().size());
				String domain = MongoRequestDomain.getSecondDomain()
    					+ MongoRequestDomain
							.getThirdDomains().get(n);
				String crashLogUrl =
						"http://cfg." + domain + "/crashlog";
				L.i("AdsMOGO SDK", "parseJsonSendLog url:" + crashLogUrl);
				int responseCode = postForm(crashLogUrl, params);
				L.e("AdsMOGO SDK", "CrashLog code:" + responseCode);
				// Deleted after any POST attempt, whatever the status code, because postForm
				// catches its own errors.
				log.delete();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					instance = null;
					if (log_br != null) {
						log_br.close();
					}
					if (log_fis != null) {
						log_fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every non-null throwable is handled here, so the old handler only receives null; if the old
	 * handler is null too, the else branch still kills the process. The one-second sleep gives the
	 * toast thread time to show before killProcess and exit.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		/** 信息收集完成，弹出提示后，关闭应用程序 */
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex2) {
				ex2.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);

		}
	}

	/**
	 * 自定义错误处理
	 * 
	 * @param ex
	 * @return 如果处理了该异常信息就返回true，否则返回false
	 */

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The toast gets its own thread and Looper because the crashing thread may have none;
		// saveCrashLog's return value is not used.
		new CrashToastThread(this).start();
		saveCrashLog(ex);
		return true;
	}
}
