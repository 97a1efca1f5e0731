/*
 * Activity that shows an ad target in one of two modes chosen by the "isItl" extra. In web mode
 * onCreate builds a WebView above a five-button toolbar, then either hands the link to another app
 * through handleScheme or loads it in the WebView. Helper classes such as PageClient, ChromeClient
 * and ButtonTouchListener drive the toolbar through the package-level static methods. A click key
 * in the extras ties the page to an adapter in AdCache, which notifyPageComplete notifies at most
 * once. In video mode setupVideo builds a full-screen landscape player, optionally backed by a
 * file cached on external storage, and startVideo begins playback a single time.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.encryption.MD5;
import com.rendafen.lfchildread.mongo.interstitial.VideoSendCounter;
import com.rendafen.lfchildread.mongo.model.obj.S2sEntity;
import com.rendafen.lfchildread.mongo.splash.MongoSplash;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MongoWebView extends Activity {

	/**
	 * Stays null in video mode; onDestroy destroys it and sets it back to null.
	 */
	WebView webView;
	String linkUrl; // 跳转链接地址或广告落地页
	String downloadUrl; // 直接下载地址
	String redirectUrl; // 下载跳转地址
	String installUrl; // 安装跳转地址
	String packageName; // 下载包名
	/**
	 * Key into the VideoSendCounter map. It must be non-empty in video mode, and its entry is
	 * removed in onDestroy.
	 */
	String sendCount;

	/**
	 * When non-empty, onCreate starts the two-second HideTask timer, and the matching AdCache
	 * adapter is removed either by notifyPageComplete (with a callback) or by onDestroy (without
	 * one).
	 */
	private String clickSingletonKey; // 点击上传key
	/**
	 * Holds at most one pending HideTask; cancelTimer cancels it and clears it.
	 */
	private Timer timer;

	/**
	 * True after showPauseButton and false after updateToolbarButtons, so it records which icon
	 * refreshButton currently shows.
	 */
	boolean isPaused = false;

	/**
	 * Makes sure notifyPageComplete calls the adapter back at most once, however many times it is
	 * called.
	 */
	private boolean pageCompleteSent = false;// 页面完成通知标识

	/**
	 * Starts GONE and is laid over the top of the page at the shadow height.
	 */
	AutoHideView controlBar;
	ImageView nextButton;
	ImageView backButton;
	ImageView refreshButton;
	BitmapDrawable barBackground;
	BitmapDrawable barBackgroundPressed;

	boolean isSplash = false;
	private S2sEntity s2sEntity;
	MeasuredVideoView videoView = null;
	TextView adLabel = null;
	ImageView videoCloseButton = null;
	boolean videoStarted = false;
	/**
	 * Any value of 0 or more is the playback position in ms saved when the window lost focus.
	 */
	private int savedPosition = -2;// -2时表示没暂停过时,-1时表示(暂停过的)正常开始播放
	boolean videoPaused = false;
	/**
	 * Matches one CJK unified ideograph at a time, and setupVideo percent-encodes each match.
	 */
	private String chineseCharPattern = "[\\u4e00-\\u9fa5]";
	/**
	 * Written by helper classes through setFirstLoad.
	 */
	boolean firstLoad = true;
	/**
	 * Left empty when the video is streamed rather than played from or saved to the cache file.
	 */
	public String videoLocalPath = "";
	/**
	 * Created while the activity is being constructed, so posted work runs on the main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Chooses video mode in onCreate, onDestroy and onKeyDown.
	 */
	private boolean isInterstitial = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds one of the two modes from the intent extras. Video mode returns early, so none of the
	 * web layout, timer or WebView setup below runs for it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent inIntent = this.getIntent();
		isInterstitial = inIntent.getBooleanExtra("isItl", false);

		if (isInterstitial) {
			L.d("AdsMOGO SDK", "adsmogowebview :　s2s video ");
			// A window feature must be requested before any content is set, and setupVideo only
			// calls setContentView later.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			try {
				// If the extra is not an S2sEntity the cast throws, and the activity finishes
				// without a UI.
				s2sEntity = (S2sEntity) inIntent.getSerializableExtra("s2s");
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "MongoInterstitialActivity getS2s err:" + e);
				finish();
				return;
			}

			sendCount = getIntent().getStringExtra("adsMogoInterstitialSendCount");

			// Both the entity and the send-count key are required; without either the activity
			// closes before building anything.
			if ((null == s2sEntity || TextUtils.isEmpty(sendCount))) {
				finish();
				L.e("AdsMOGO SDK",
						"MongoInterstitialActivity s2s:" + s2sEntity + " and adsMogoInterstitialSendCount:"
								+ sendCount);
				return;
			}

			setupVideo();

			return;

		}

		// The 43 dp toolbar height and the 10 dp shadow height are converted to pixels for this
		// screen's density.
		double screenDensity = MongoScreenCalc.getDensity(this);
		double controlHeightDp = 43;
		double controlHeight = MongoScreenCalc.convertToScreenPixels((int) controlHeightDp, screenDensity);
		double shadowHeight = MongoScreenCalc.convertToScreenPixels(10, screenDensity);

		FrameLayout rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams rLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		FrameLayout.LayoutParams shadowLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				(int) shadowHeight);
		controlBar = new AutoHideView(this);
		controlBar.setVisibility(View.GONE); // 设置默认隐藏

		RelativeLayout innerRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams innerLayoutParameters = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Places the WebView above the view with id 51, which is the bottom bar set up below; the
		// two ids must match.
		innerLayoutParameters.addRule(RelativeLayout.ABOVE, 51);

		RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) controlHeight);
		bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		webView = new WebView(this);
		// 禁用垂直滑动条
		webView.setVerticalScrollBarEnabled(false);

		LinearLayout bottomBarLinearLayout = new LinearLayout(this);
		// The id that the WebView's ABOVE rule refers to.
		bottomBarLinearLayout.setId(51);
		bottomBarLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams imageButtonLayoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				(int) controlHeight, 1);
		imageButtonLayoutParameters.gravity = Gravity.CENTER_VERTICAL;

		addToolbarButtons(bottomBarLinearLayout, imageButtonLayoutParameters);

		innerRelativeLayout.addView(bottomBarLinearLayout, bottomBarLayoutParams);
		innerRelativeLayout.addView(webView, innerLayoutParameters);

		rootLayout.addView(innerRelativeLayout, rLayoutParams);
		// Added after the inner layout so it draws on top of the page, pinned to the top of the
		// frame.
		rootLayout.addView(controlBar, shadowLayoutParams);

		addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		webView.setWebViewClient(new PageClient(this));

		Bundle b = getIntent().getExtras();
		// The link is required: every later step, handleScheme included, reads it.
		linkUrl = b.getString("link");
		clickSingletonKey = b.getString("sendClickSingleton");
		isSplash = b.getBoolean("isSplash", false);

		if (!isSplash) {
			L.d("AdsMOGO SDK", "adsmogowebview :　mogo public webview ");
			// 闪屏里不用到的参数
			downloadUrl = b.getString("durl");
			redirectUrl = b.getString("rurl");
			installUrl = b.getString("iurl");
			packageName = b.getString("pkg");

		} else {
			L.d("AdsMOGO SDK", "adsmogowebview :　mogo splash webview ");
		}
		
		// The timer only exists when a click key came in; any earlier timer is cancelled first, so
		// at most one HideTask is pending.
		if (!TextUtils.isEmpty(clickSingletonKey)) {
			// 启动两秒定时器
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			timer.schedule(new HideTask(this), 2000);
		}

		// -1 means no other app took the URL, so the WebView is configured and loads it. Any other
		// result counts the page as complete at once and closes the activity unless it is a splash
		// page.
		if (handleScheme(linkUrl) == -1) {
			webView.setDownloadListener(new PageDownloadListener(this));

			webView.setWebChromeClient(new ChromeClient(this));

			WebSettings webSettings = webView.getSettings();
			// 设置自适应超出屏幕的webview页面
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			int apiVersion = android.os.Build.VERSION.SDK_INT;
			// API level 8 added setPluginState; older devices fall back to the plain plugin
			// switch.
			if (apiVersion >= 8) {
				webSettings.setPluginState(PluginState.ON);
			} else {
				webSettings.setPluginsEnabled(true);// 旧API
			}
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			// Zoom stays possible through gestures while the on-screen controls are hidden, and
			// the page opens at 25 percent scale inside a wide viewport.
			MongoUtilTool.disableZoomControls(webSettings, webView);
			webView.setInitialScale(25);// 初始缩放为25

			webView.loadUrl(linkUrl);

		} else {
			notifyPageComplete();
			if (!isSplash)
				this.finish();
		}
	}

	/**
	 * Video mode only drops its send-count entry. Web mode stops the timer, tears down the WebView
	 * and removes the click adapter from AdCache without calling onPageComplete.
	 */
	@Override
	protected void onDestroy() {
		if (isInterstitial) {
			VideoSendCounter.getInstance();
			HashMap sendCounts = VideoSendCounter.getSendCounts();
			if (sendCounts != null) {
				if (sendCounts.containsKey(sendCount))
					sendCounts.remove(sendCount);
			}
		} else {
			cancelTimer();
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			}

			if (!TextUtils.isEmpty(clickSingletonKey)) {
				AdCache.getInstance();
				if (AdCache.getAdapters().containsKey(clickSingletonKey)) {
					AdCache.getAdapters().remove(clickSingletonKey);
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * The inner check applies only in web mode, where Back also tells the splash listener (for
	 * splash pages only) and finishes the activity. The method always returns false after letting
	 * the superclass see the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (!isInterstitial)
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MongoSplash.listener != null && isSplash)
				MongoSplash.listener.onSplashClose();
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Losing focus hides the overlays, saves the position and pauses. Regaining focus restarts
	 * playback only if focus was lost before. For example, losing focus at 12000 ms stores 12000,
	 * and regaining focus seeks there, stores -1 and restarts. The first focus at launch leaves
	 * savedPosition at -2, so playback waits for startVideo.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (videoView != null) { // 已设置播放
				if (savedPosition != -2) { // 不是初始化时获得焦点
					if (savedPosition >= 0) { // 暂停过
						videoView.seekTo(savedPosition);
						savedPosition = -1;
					}
					adLabel.setVisibility(View.VISIBLE);
					if (videoCloseButton != null) {
						videoCloseButton.setVisibility(View.VISIBLE);
					}
					videoView.start();
					// clear paused flag
					videoPaused = false;
				}
			}
		} else {
			if (videoView != null) { // 已设置播放
				adLabel.setVisibility(View.GONE);
				if (videoCloseButton != null) {
					videoCloseButton.setVisibility(View.GONE);
				}
				savedPosition = videoView.getCurrentPosition();
				videoView.pause();
			}
		}
	}

	/**
	 * 添加底部按钮
	 */
	private void addToolbarButtons(LinearLayout bottomBarLinearLayout,
			LinearLayout.LayoutParams imageButtonLayoutParameters) {

		// Each image is read from the class resources first and falls back to the app assets. Any
		// exception is printed and stops the remaining buttons from being added.
		try {
			InputStream in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_bgimg.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(in);
			in.close();
			in = getClass()
					.getResourceAsStream(
							"/com/rendafen/lfchildread/mongo/assets/webview_bar_bgimg_prs.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(in);
			in.close();

			// 上一页
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_back_grey.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_back_grey.png");
			}
			BitmapDrawable lastPageDrawable = new BitmapDrawable(in);
			in.close();

			// 下一页
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_next_grey.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_next_grey.png");
			}
			BitmapDrawable nextPageDrawable = new BitmapDrawable(in);
			in.close();
			// 播放/暂停
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_pause.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_pause.png");
			}
			BitmapDrawable refreshDrawable = new BitmapDrawable(in);
			in.close();
			// 分享
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_share.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_share.png");
			}
			BitmapDrawable shareImageDrawable = new BitmapDrawable(in);
			in.close();
			// 关闭
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_close.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_close.png");
			}
			BitmapDrawable closeImageDrawable = new BitmapDrawable(in);
			in.close();

			backButton = new ImageView(this);
			// The ids tell the buttons apart: 1 back, 2 next, 4 share, 5 close, and the refresh
			// button uses 6 while it shows the pause icon.
			backButton.setId(1);
			// Back and next get no touch listener here; updateToolbarButtons adds one only when
			// the WebView can move in that direction.
			backButton.setImageDrawable(lastPageDrawable);
			backButton.setBackgroundDrawable(barBackground);
			backButton.setPadding(0, 12, 0, 12);

			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setBackgroundDrawable(barBackground);
			nextButton.setImageDrawable(nextPageDrawable);
			nextButton.setPadding(0, 12, 0, 12);

			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(refreshDrawable);
			refreshButton.setBackgroundDrawable(barBackground);
			refreshButton.setPadding(0, 12, 0, 12);

			ImageView shareImageButton = new ImageView(this);
			shareImageButton.setId(4);
			shareImageButton.setImageDrawable(shareImageDrawable);
			shareImageButton.setBackgroundDrawable(barBackground);
			shareImageButton.setOnTouchListener(new ButtonTouchListener(this));
			shareImageButton.setPadding(0, 12, 0, 12);

			ImageView closeImageButton = new ImageView(this);
			closeImageButton.setId(5);
			closeImageButton.setImageDrawable(closeImageDrawable);
			closeImageButton.setBackgroundDrawable(barBackground);
			closeImageButton.setOnTouchListener(new ButtonTouchListener(this));
			closeImageButton.setPadding(0, 12, 0, 12);

			bottomBarLinearLayout.addView(backButton, imageButtonLayoutParameters);
			bottomBarLinearLayout.addView(nextButton, imageButtonLayoutParameters);
			bottomBarLinearLayout.addView(refreshButton, imageButtonLayoutParameters);
			bottomBarLinearLayout.addView(shareImageButton, imageButtonLayoutParameters);
			bottomBarLinearLayout.addView(closeImageButton, imageButtonLayoutParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理跳转
	 *
	 * @param url
	 * @return http 正常加载 -1 其他跳转 0
	 */
	final int handleScheme(String url) {
		int ret = 0;
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {
			// 市场跳转
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
			PackageManager packageManager = getPackageManager();
			// Checking for a matching activity first keeps startActivity from throwing when no
			// store app is installed.
			if (packageManager.queryIntentActivities(viewIntent, 0).size() > 0) {
				startActivity(viewIntent);
			} else {
				Toast.makeText(this, "无可用市场", 200).show();
			}
		} else if ((url.startsWith("http:") && url.toLowerCase().endsWith(".mp3"))
				|| (url.startsWith("http:") && url.toLowerCase().endsWith(".mp4"))) {
			if (url.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.parse(url), "audio/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			} else if (url.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * Blocking download that streams the URL into saveFilePath in 1 KB chunks. It returns true
	 * once the stream ends, and false when any IOException occurs, which includes an HTTP error
	 * status raised by getInputStream.
	 */
	public static boolean downloadFile(String url, String saveFilePath) {
		// 下载函数
		try {
			// 构造URL
			java.net.URL url2 = new java.net.URL(url);
			// 打开连接
			HttpURLConnection con = (HttpURLConnection) url2.openConnection();
			// Connecting and each read give up after 30 seconds, and the timeout surfaces as an
			// IOException, so the method returns false.
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setDoInput(true);
			con.connect();
			// Both streams are closed and the connection dropped on every path.
			try (InputStream is = con.getInputStream();
					FileOutputStream os = new FileOutputStream(saveFilePath)) {
				// 1K的数据缓冲
				byte[] bs = new byte[1024 * 1];
				// 读取到的数据长度
				int len;
				// 开始读取
				while ((len = is.read(bs)) > 0) {
					// read returns -1 at end of stream, which ends the loop; only the len bytes
					// just read are written.
					os.write(bs, 0, len);
				}
			} finally {
				con.disconnect();
			}

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears the field after cancelling, so repeated calls do nothing.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 结束当前页
	 */
	final void notifyPageComplete() {
		// The timer is cancelled on every call. Only the first call removes the adapter from
		// AdCache and calls onPageComplete on it, so onDestroy later finds nothing left to remove.
		cancelTimer();
		if (!pageCompleteSent) {
			pageCompleteSent = true;
			if (!TextUtils.isEmpty(clickSingletonKey)) {
				AdCache.getInstance();
				if (AdCache.getAdapters().containsKey(clickSingletonKey)) {
					MongoAdapter thisAdapter = (MongoAdapter) AdCache.getAdapters().remove(clickSingletonKey);
					thisAdapter.onPageComplete();
				}
			}
		}
	}

	/**
	 * 分享当前链接
	 */
	void shareLink() {
		// Sends the current link as plain text with an empty subject through a system chooser.
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.SUBJECT", "");
		intent.putExtra("android.intent.extra.TEXT", linkUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	/**
	 * 刷新底部按钮状态（后退/前进/刷新）
	 */
	void updateToolbarButtons() {
		// Back and next get their active icon and a touch listener only when the WebView history
		// allows that move; otherwise they show the grey icon and a null listener so touches do
		// nothing. The refresh button always gets its refresh icon and id 3.
		try {
			isPaused = false;
			InputStream in;
			if (webView.canGoBack()) {
				in = getClass().getResourceAsStream(
						"/com/rendafen/lfchildread/mongo/assets/webview_bar_back.png");
				if (in == null) {
					in = MongoUtilTool.openAsset(this, "webview_bar_back.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(in));
				in.close();
				backButton.setOnTouchListener(new ButtonTouchListener(this));
			} else {
				in = getClass().getResourceAsStream(
						"/com/rendafen/lfchildread/mongo/assets/webview_bar_back_grey.png");
				if (in == null) {
					in = MongoUtilTool.openAsset(this, "webview_bar_back_grey.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(in));
				in.close();
				backButton.setOnTouchListener(null);
			}
			if (webView.canGoForward()) {
				in = getClass().getResourceAsStream(
						"/com/rendafen/lfchildread/mongo/assets/webview_bar_next.png");
				if (in == null) {
					in = MongoUtilTool.openAsset(this, "webview_bar_next.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(in));
				in.close();
				nextButton.setOnTouchListener(new ButtonTouchListener(this));
			} else {
				in = getClass().getResourceAsStream(
						"/com/rendafen/lfchildread/mongo/assets/webview_bar_next_grey.png");
				if (in == null) {
					in = MongoUtilTool.openAsset(this, "webview_bar_next_grey.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(in));
				in.close();
				nextButton.setOnTouchListener(null);
			}
			in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_refresh.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_refresh.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(in));
			in.close();
			// The id flips between 3 here and 6 in showPauseButton, so it records which action the
			// button currently offers.
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new ButtonTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新按钮切换为暂停图标
	 */
	void showPauseButton() {
		// Called while a page is loading; it switches the refresh button to the pause icon with id
		// 6 and sets isPaused.
		try {
			isPaused = true;
			InputStream in = getClass().getResourceAsStream(
					"/com/rendafen/lfchildread/mongo/assets/webview_bar_pause.png");
			if (in == null) {
				in = MongoUtilTool.openAsset(this, "webview_bar_pause.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(in));
			in.close();
			refreshButton.setId(6);
			refreshButton.setOnTouchListener(new ButtonTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These static accessors let helper classes in this package set fields and trigger toolbar
	 * updates.
	 */
	static void setVideoView(MongoWebView webView, MeasuredVideoView videoView) {
		webView.videoView = videoView;
	}

	static void setVideoStarted(MongoWebView webView, boolean started) {
		webView.videoStarted = started;
	}

	static void setFirstLoad(MongoWebView webView, boolean firstLoad) {
		webView.firstLoad = firstLoad;
	}

	static void share(MongoWebView webView) {
		webView.shareLink();
	}

	static void setVideoPaused(MongoWebView webView, boolean paused) {
		webView.videoPaused = paused;
	}

	static void updateToolbar(MongoWebView webView) {
		webView.updateToolbarButtons();
	}

	static void showPause(MongoWebView webView) {
		webView.showPauseButton();
	}

	private void setupVideo() {
		// Percent-encodes in UTF-8 each CJK character in the URL before parsing it. groupCount is
		// 0 here, so only the whole match is used, and replaceAll swaps every copy of that
		// character at once, so matching it again later changes nothing.
		String videoUrl = s2sEntity.getVideoUrl();

		// 对url中的中文字符进行编码
		Pattern pFix = Pattern.compile(chineseCharPattern);
		Matcher mFix = pFix.matcher(videoUrl);
		while (mFix.find()) {
			for (int i = 0; i <= mFix.groupCount(); i++) {
				String res = "";
				String ss = mFix.group(i);
				try {
					res = java.net.URLEncoder.encode(mFix.group(i), "utf-8");
					videoUrl = videoUrl.replaceAll(ss, res);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Uri videoUri = Uri.parse(videoUrl);
		adLabel = new TextView(this);
		adLabel.setVisibility(View.GONE);
		// Semi-transparent background (alpha 100 of 255) so the label stays readable over the
		// video.
		adLabel.setBackgroundColor(Color.argb(100, 128, 155, 173));
		adLabel.setTextColor(Color.WHITE);

		// A close button is built only when the entity marks the video closable with 1.
		if (s2sEntity.getVideoClosable() == 1) {
			videoCloseButton = new ImageView(this);
			videoCloseButton.setVisibility(View.GONE); // 默认隐藏
			try {
				InputStream in = getClass().getResourceAsStream("/com/rendafen/lfchildread/mongo/assets/adsmogo_fullad_close.png");
				if (in == null) {
					in = MongoUtilTool.openAsset(this, "adsmogo_fullad_close.png");
				}
				BitmapDrawable closeImageDrawable = null;
				closeImageDrawable = new BitmapDrawable(in);
				in.close();
				videoCloseButton.setBackgroundDrawable(closeImageDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			videoCloseButton.setOnClickListener(new CloseClickListener(this));
		}

		videoView = new MeasuredVideoView(this);
		RelativeLayout myRelativeLayout = new RelativeLayout(this);
		MediaController mediaController = new MediaController(this);
		mediaController.hide();

		// 本地缓存
		if (!TextUtils.isEmpty(s2sEntity.getVideoExt())) {
			File direction = new File("/sdcard/MOGO_VIDEO");
			if (!direction.exists()) {
				direction.mkdir();
			}

			videoLocalPath = "/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(videoUrl) + "." + s2sEntity.getVideoExt();
			File f = new File(videoLocalPath);
			// If the resolved path falls outside the cache folder, caching is dropped and the
			// video streams. A missing file streams now while a background task saves it for next
			// time, and an existing file plays locally.
			if (!isInsideFolder(direction, f)) {
				videoLocalPath = "";
				videoView.setVideoURI(videoUri);
			} else if (!f.exists()) {
				videoView.setVideoURI(videoUri);
				new Thread(new VideoDownloadTask(this, videoUrl, videoLocalPath)).start();
			} else {
				videoView.setVideoPath(videoLocalPath);
			}
		} else {
			videoView.setVideoURI(videoUri);
		}

		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));

		RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// setMargins takes left, top, right, bottom, so the label sits 2 px below the top and 2 px
		// in from its right side.
		adLabelParams.setMargins(0, 2, 2, 0);

		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeBtnParams.setMargins(0, 0, 0, 0);

		// The video is added first so the close button and the label are drawn on top of it.
		myRelativeLayout.addView(videoView);
		if (videoCloseButton != null) {
			myRelativeLayout.addView(videoCloseButton, closeBtnParams);
		}
		myRelativeLayout.addView(adLabel, adLabelParams);
		// Replaces the whole window content with the player layout.
		this.setContentView(myRelativeLayout);
	}

	private static boolean isInsideFolder(File folder, File file) {
		// Canonical paths resolve ".." and symbolic links before the comparison. The trailing
		// separator keeps a sibling such as a folder named base + "2" from counting as inside. An
		// I/O error counts as outside.
		try {
			String base = folder.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 开始播放 视频文件
	 */
	public final void startVideo() {
		// Does nothing until setupVideo has created the player and label. After that it runs once:
		// it starts the ProgressTicker thread and playback, then shows the label and close button.
		if (videoView != null && adLabel != null) {
			if (!videoStarted) {
				videoStarted = true;
				// 展示字样广告
				new ProgressTicker(this).start();

				videoView.start();

				adLabel.setVisibility(View.VISIBLE);
				if (videoCloseButton != null) {
					videoCloseButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
