/*
 * Timer task that reruns the core's rotation with a stored type on the timer thread. Exceptions
 * are logged rather than thrown, so they do not end the timer's thread.
 */
package com.rendafen.lfchildread.mongo.splash;

import com.rendafen.lfchildread.mongo.util.L;

import java.util.TimerTask;

/**
 * 继续轮询任务控制
 */
final class RotateTimerTask extends TimerTask {
	//闪屏广告核心对象对象
	private MongoSplashCore core;
	//轮询类型
	private int rotateType=0;
	
	public RotateTimerTask(MongoSplashCore core, int rotateType) {
		super();
		this.core = core;
		this.rotateType=rotateType;
	}

	@Override
	public final void run() {
		try {
			//开始轮询
			core.rotateRation(rotateType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:"+e);
		}
	}

}
