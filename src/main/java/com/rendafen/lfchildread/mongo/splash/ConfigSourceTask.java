/*
 * Scheduled by the setup task after the config center is filled, it starts a config refresh loader
 * on the scheduler thread, bound to the splash.
 */
package com.rendafen.lfchildread.mongo.splash;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.AdInfoLoader;

/**
 * 加载配置信息
 */
final class ConfigSourceTask implements Runnable {
	//MongoSplash对象
	private MongoSplash splash;

	ConfigSourceTask(MongoSplash adsMogoSplash) {
		this.splash = adsMogoSplash;
	}
	
	@Override
	public final void run() {
		//加载配置信息
		new AdInfoLoader(this.splash).startRefresh();
	}
}
