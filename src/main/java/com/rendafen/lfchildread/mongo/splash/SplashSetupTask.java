/*
 * On the scheduler thread, creates a new config center for the splash and fills it with the size,
 * app id, container, country code and image size. It then schedules the config loading task on the
 * same scheduler. The splash's config center stays null until this runs, so nothing that reads it
 * should run earlier.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.util.concurrent.TimeUnit;

/**
 * 引擎配置部分
 */
final class SplashSetupTask implements Runnable {

	private Activity activity;
	private MongoSplash splash;

	private String appId;//账号id
	private ViewGroup container;//容器
	private int width;//宽度
	private int height;//高度
	
	public SplashSetupTask(MongoSplash splash, MongoSplash splash2, Activity activity, String appId,
			ViewGroup container, int width, int height) {
		this.splash = splash;
		this.activity = activity;
		this.appId = appId;
		this.container = container;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final void run() {
		// Replaces any config center the splash already had; the core's ration manager reads it
		// later, after loading calls back.
		this.splash.configCenter = new MongoConfigCenter();
		this.splash.configCenter.setWidth(this.width);
		this.splash.configCenter.setHeight(this.height);
		this.splash.configCenter.setAppid(this.appId);
		this.splash.configCenter.setView(this.container);
		this.splash.configCenter.setExpressMode(true);
		this.splash.configCenter.setAdType(32);
		this.splash.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));
		this.splash.configCenter.setPngSize(MongoScreenCalc.getPngSize(this.activity));
		
		// Scheduled only after every setter above has run, so the loader sees a fully filled
		// center.
		this.splash.scheduler.schedule(new ConfigSourceTask(this.splash), 0L, TimeUnit.SECONDS);
	}
}
