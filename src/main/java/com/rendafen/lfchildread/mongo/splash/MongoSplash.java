/*
 * Public entry point for the splash ad. The constructor climbs to the top-level activity, keeps it
 * weakly, and schedules setup on this instance's executor. Setup fills the config center, and
 * config loading then calls back into isReadyLoadAd. On the first load in the process, that
 * callback also schedules audience reporting, then creates or reuses the core and starts rotation.
 * The listener is static, so every instance shares it, and it can be set before or after the core
 * exists.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoUtil;
import com.rendafen.lfchildread.mongo.util.NetworkJudge;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MongoSplash implements MongoConfigInterface{
	protected MongoConfigCenter configCenter;
	protected final Handler handler = new Handler();//消息处理
	final ScheduledExecutor scheduler = new ScheduledExecutor();//任务调度器
	/**
	 * Static, so audience reporting is scheduled once per process rather than once per instance.
	 */
	private static boolean firstLoad = true;//是否首次加载
	private WeakReference activityRef;//activity弱引用
	private MongoSplashCore core;//核心
	public static MongoSplashListener listener = null;//监听器

	public MongoSplash(Activity activity, String appid, ViewGroup view, int width, int height) {
		this.startSplash(activity, appid, view, width, height);
	}
	
	
	
	/**
	 * 启动SplashSDK
	 * @param activity
	 * @param appid
	 * @param view
	 * @param width
	 * @param height
	 */
	private void startSplash(Activity activity, String appid, ViewGroup view, int width, int height) {
		Activity activityTemp = activity;
		try {
			// Follows parent links until an activity that is not a child is reached; any exception
			// falls back to the activity that was passed in.
			do {
				if (!activityTemp.isChild()) {
					break;
				}
				activityTemp = activityTemp.getParent();
			} while (true);
		} catch (Exception e) {
			activityTemp = activity;
		}

		
		//判断广告位模式
		File sdcardFile=new File("/sdcard/adwo/entryad");
		// Sets a global flag, read elsewhere, from whether this path exists on external storage.
		if (!sdcardFile.exists()) {
			MongoUtil.isAdwoSplashSD=false;
		}else {
			MongoUtil.isAdwoSplashSD=true;
		}
		
		L.d("AdsMOGO SDK", "Welcome to use MogoSplash SDK 1.4.3\nYour appId is "+appid);
		
		//将Activity转换为弱引用
		activityRef = new WeakReference(activityTemp);
		
		//启动配置线程
		scheduler.schedule(new SplashSetupTask(this,this,activityTemp, appid, view, width, height), 0L, TimeUnit.SECONDS);
	}

	/**
	 * 清空历史缓存
	 */
	public static void clear() {
		L.d("AdsMOGO SDK", "cache Is Cleaning");
		NetworkJudge.clearRunnables();
		MongoAdapter.mogoAdapterList.clear();
	}
	
	/**
	 * 停止调度线程
	 */
	public void clearThread(){
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (this.scheduler!=null) {
			this.scheduler.shutdown();
			this.scheduler.shutdownNow();
		}
	}

	@Override
	public void addMogoView(ViewGroup parent, RelativeLayout.LayoutParams lp) {
	}

	@Override
	public WeakReference getActivityReference() {
		return this.activityRef;
	}
	
	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}
	
	@Override
	public MongoConfigCenter getMongoConfigCenter(){
		return configCenter;
	}
	
	@Override
	public ScheduledExecutor getScheduler() {
		return this.scheduler;
	}
	
	@Override
	public boolean isGetinfoRefresh(){
		return false;
	}
	
	@Override
	public void isReadyLoadAd() {
		L.i("AdsMOGO SDK", "getInfo finish");
		//首次加载
		if(firstLoad){
			firstLoad = false;
			scheduler.schedule(new SplashInfoTask(this), 0L, TimeUnit.SECONDS);
		}
		
		//开始请求
		if(core==null){
			// The core is built only once per instance; later ready callbacks reuse it and restart
			// rotation from the initial type.
			core = new MongoSplashCore(this, listener);
		}
		
		core.startRotate();
	}
	
	@Override
	public void isSplashNotGetInfo() {
		// Reached when no configuration could be obtained; the listener only gets a close, with no
		// error callback.
		L.e("AdsMOGO SDK", "rom and service not configured");
		if (listener!=null) {
			listener.onSplashClose();
		}
	}
	
	@Override
	public void setCloseButtonVisibility(int visibility){
		
	}

	public void setMongoSplashListener(MongoSplashListener splashListener){
		// Writes the static field, so this replaces the listener for all instances. The core keeps
		// the value it was built with, so it is given this one only if it has none yet.
		this.listener = splashListener;
		//补填充core的listener，使内外两部都有引用
		if(core!=null && core.getListener()==null){
			core.setListener(splashListener);
		}
	}
}
