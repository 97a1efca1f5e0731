/*
 * Robolectric tests that drive the ad SDK's landing page activity, its APK download service, the
 * resend service for kept count reports, the update reminder and the crash log upload, each
 * against the HTTP server field inherited from AdServerTestBase. The assertions read that server's
 * per-path request counts and its list of received request lines. Each test starts from a resumed
 * plain Activity built in setUp and launches the component under test through Robolectric. It then
 * checks the side effects: loaded URLs, notifications, started intents, files and server hits.
 * Services finish on their own schedule, so await polls until they stop themselves while running
 * the main looper.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.AdServerTestBase;
import com.rendafen.lfchildread.mongo.controller.audience.AudienceReporter;
import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.controller.service.CountService;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;
import com.rendafen.lfchildread.mongo.util.CrashHandler;
import com.rendafen.lfchildread.mongo.util.MongoAppUpdateRemind;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's landing page (MongoWebView), its APK download (UpdateService), the resend of kept
 * reports (CountService, started by the audience report) and the app-update reminder, against
 * the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageAndServicesTest extends AdServerTestBase {

	/**
	 * Base of the landing link and of the two tracking links openPage passes in; the download test
	 * counts hits on their /t/durl and /t/iurl paths.
	 */
	private static final String HOST = "http://imp.adsrv.example.com";
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// setup() runs create, start and resume, so the activity is a live Context whose started
		// intents later tests can read.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The key goes in the sendClickSingleton extra: a test passes the AdCache key of its adapter,
	 * or null when the page should find none. durl and iurl are the tracking links the download
	 * test expects to be hit once each.
	 */
	private MongoWebView openPage(String key) {
		Intent intent = new Intent(activity, MongoWebView.class).putExtra("link", HOST + "/page.html")
				.putExtra("sendClickSingleton", key).putExtra("durl", HOST + "/t/durl").putExtra("iurl", HOST + "/t/iurl");
		return Robolectric.buildActivity(MongoWebView.class, intent).setup().get();
	}

	/**
	 * Runs onCreate and then onStartCommand with flags 0 and start id 7, synchronously on the test
	 * thread. It returns the instance so await can poll whether it has stopped.
	 */
	private static Service start(Class type, Intent intent) {
		return (Service) Robolectric.buildService(type, intent).create().startCommand(0, 7).get();
	}

	/** Waits until the service has stopped itself, running what it posts to the main thread. */
	private static void await(Service service) throws Exception {
		// Up to 100 rounds of 100 ms, about 10 seconds. Each round idles the main looper so that
		// work the service posted there can run and reach its stop.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here when the service has not stopped within the bound, so later assertions don't
		// fail for an unclear reason.
		assertTrue("service done", shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void landingPageLoadsLinkAndTheClickReachesTheAdapter() {
		// A one-element array lets the anonymous adapter below increment the count despite Java's
		// capture rule.
		final int[] completed = { 0 };
		// The adapter is put in the map under the same key openPage passes, so the page can reach
		// it; only onPageComplete does anything, by counting.
		AdCache.prepare();
		AdCache.getMap().put("client-1", new MongoAdapter(null, new Ration()) {
			public void handle() {
			}

			public void finish() {
			}

			public Ration click() {
				return null;
			}

			public void onPageComplete() {
				completed[0]++;
			}
		});
		MongoWebView page = openPage("client-1");
		WebView web = page.webView;
		// The link extra is what the WebView loads first.
		assertEquals(HOST + "/page.html", shadowOf(web).getLastLoadedUrl());

		// At progress 40 the control bar must be visible and the refresh button must carry id 6.
		// At 100 the bar is gone and the id is 3.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, page.controlBar.getVisibility());
		assertEquals("stop while loading", 6, page.refreshButton.getId());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, page.controlBar.getVisibility());
		assertEquals(3, page.refreshButton.getId());

		// Finishing the page must call onPageComplete exactly once and remove the adapter from
		// what AdCache.getAdapters returns.
		shadowOf(web).getWebViewClient().onPageFinished(web, HOST + "/page.html");
		assertEquals(1, completed[0]);
		assertFalse(AdCache.getAdapters().containsKey("client-1"));

		// The close view is found by id 5 and gets a raw down-then-up touch pair, not a click. The
		// page must finish, and the count stays 1, so closing does not report completion again.
		View close = page.findViewById(5);
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(page.isFinishing());
		assertEquals(1, completed[0]);
	}

	@Test
	public void pageDownloadFetchesTheApkWithANotificationThenOpensTheInstaller() throws Exception {
		// A null key, so no adapter is registered for this page.
		MongoWebView page = openPage(null);
		String apk = "http://cfg.adsrv.example.com/files/update.apk";
		// A download with the APK MIME type must make the page finish itself and start
		// UpdateService. That started intent is reused for both runs below.
		shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
		assertTrue(page.isFinishing());
		Intent intent = shadowOf(page).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());

		// The notification with id 7 and title "APK" must already be shown right after start
		// returns, before the service completes.
		Service service = start(UpdateService.class, intent);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(7);
		assertEquals("APK", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Once the service stops, the notification must be gone and an installer activity started
		// with the APK MIME type. The file it points at must hold the same bytes as
		// stubs/files/update.apk, and durl and iurl must each have been hit once.
		await(service);
		assertNull("cancelled", shadowOf(nm).getNotification(7));

		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/update.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(1, server.count("/t/durl"));
		assertEquals(1, server.count("/t/iurl"));

		// a link the server does not have: no installer, the notification still goes
		intent.putExtra("mogo_link", "http://cfg.adsrv.example.com/files/none.apk").removeExtra("durl");
		// mogo_link overrides the download link and durl is removed. After this run there must be
		// no started activity, no notification and still one durl hit.
		await(start(UpdateService.class, intent));
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertNull(shadowOf(nm).getNotification(7));
		assertEquals(1, server.count("/t/durl"));
	}

	@Test
	public void audienceReportStartsTheResendOfKeptReports() throws Exception {
		// backup() writes the record built from these nine values to FILE_NAME in the files
		// directory. The kept text is the reference for both resend runs.
		AdsCountSubmitter submitter = new AdsCountSubmitter();
		submitter.setContext(activity);
		submitter.setData(new Object[] { "test-app", "n1", 9, 128, "cn", "1", "0", "0", "0" });
		submitter.backup();
		File store = new File(activity.getFilesDir(), AdsCountSubmitter.FILE_NAME);
		String kept = new String(Files.readAllBytes(store.toPath()), "UTF-8");

		// The latch is released from the isReadyLoadAd override, and the test waits up to 20
		// seconds for it before touching the splash's config.
		final CountDownLatch ready = new CountDownLatch(1);
		MongoSplash splash = new MongoSplash(activity, "test-app", new FrameLayout(activity), 320, 480) {
			public void isReadyLoadAd() {
				ready.countDown();
			}
		};
		assertTrue(ready.await(20, TimeUnit.SECONDS));
		// with location on, the place goes to the geocoder over TLS only, never in plain HTTP
		splash.getMongoConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().locationOn = 1;
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		// The GPS provider's last known location is what the report should pick up.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Expected: no request to the geocode path and one Audiance request for the app id. The ll
		// parameter must carry the latitude and longitude set above, and the report must start
		// CountService.
		new AudienceReporter(splash).sendAudience();
		assertEquals(0, server.count("/maps/api/geocode"));
		assertEquals(1, server.count("/Audiance.ashx?aid=test-app&"));
		assertTrue(server.received().toString().contains("&ll=31.25,121.5&"));
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(CountService.class.getName(), intent.getComponent().getClassName());

		// With the server answering 500, the resend makes one backup.ashx request and must leave
		// the kept file byte for byte unchanged.
		server.reportStatus = 500;
		await(start(CountService.class, intent));
		assertEquals(1, server.count("/backup.ashx"));
		assertEquals("kept while refused", kept, new String(Files.readAllBytes(store.toPath()), "UTF-8"));

		// With 200, the last received request must end in backup.ashx?d= followed by the
		// URL-encoded, trimmed kept text, and the file must then be empty.
		server.reportStatus = 200;
		await(start(CountService.class, intent));
		String last = server.received().get(server.received().size() - 1);
		assertTrue(last, last.endsWith("/backup.ashx?d=" + java.net.URLEncoder.encode(kept.trim(), "UTF-8")));
		assertEquals("", new String(Files.readAllBytes(store.toPath()), "UTF-8"));
	}

	@Test
	public void updateReminderShowsTheDialogForANewerVersion() throws Exception {
		// The constructor alone starts the check. The loop then polls for about 10 seconds, idling
		// the main looper, until a dialog appears.
		new MongoAppUpdateRemind(activity, "test-app");
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message must name the newer version, and exactly one update.ashx request
		// must have been made for the app id.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
		assertEquals(1, server.count("/update.ashx?aid=test-app&"));

		// Clicking the positive button must start UpdateService with the APK link in mogo_link and
		// the app's name in mogo_title.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://cfg.adsrv.example.com/files/update.apk", intent.getStringExtra("mogo_link"));
		assertEquals("LF Child Read", intent.getStringExtra("mogo_title"));
	}

	@Test
	public void savedCrashLogIsPostedAtStart() throws Exception {
		// The saved log is a JSON object written under the external storage directory before
		// CrashHandler starts.
		File log = new File(Environment.getExternalStorageDirectory(), "MOGO/CrashInfos/MogoCrashLog.log");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), ("{\"aid\":\"test-app\",\"pk\":\"p\",\"uuid\":\"u\",\"mac\":\"m\",\"device\":\"d\",\"os\":\"o\","
				+ "\"sdkver\":\"317\",\"appver\":\"1\",\"date\":\"20260101000000\",\"conntype\":\"0\",\"runtime\":\"3\",\"log\":\"boom\"}").getBytes("UTF-8"));
		// The previous default uncaught handler is saved and put back right after getInstance, so
		// a handler CrashHandler installs does not outlive this test.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler.reset();
		CrashHandler.getInstance(activity, "test-app");
		Thread.setDefaultUncaughtExceptionHandler(before);
		// One crashlog request is expected, and it must be the first received line: a POST whose
		// form carries the app id and ends with the log text. The log file must be deleted
		// afterwards.
		assertEquals(1, server.count("/crashlog"));
		String post = server.received().get(0);
		assertTrue(post, post.startsWith("POST http://cfg.adsrv.example.") && post.contains("aid=test-app&") && post.endsWith("&log=boom"));
		assertFalse(log.exists());
	}
}
