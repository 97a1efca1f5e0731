/*
 * Scheduled once per process by the splash's first ready callback; it sends the audience report on
 * the scheduler thread.
 */
package com.rendafen.lfchildread.mongo.splash;

import com.rendafen.lfchildread.mongo.controller.audience.AudienceReporter;

/**
 * 数据统计
 */
final class SplashInfoTask implements Runnable {
	
	private MongoSplash splash;

	SplashInfoTask(MongoSplash adsMogoSplash) {
		this.splash = adsMogoSplash;
	}
	
	@Override
	public final void run() {
		//启动统计模块
		new AudienceReporter(this.splash).sendAudience();
	}
}
