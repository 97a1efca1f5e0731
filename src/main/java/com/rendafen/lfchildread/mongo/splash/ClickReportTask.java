/*
 * Runnable that carries one ration and its context onto a worker thread and hands both to the
 * core's click report, which blocks on network I/O.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.content.Context;

import com.rendafen.lfchildread.mongo.model.obj.Ration;

final class ClickReportTask implements Runnable {

	private Ration ration;
	private MongoSplashCore core;
	private Context context;
	
	public ClickReportTask(MongoSplashCore core, Ration ration, Context context) {
		this.core=core;
		this.ration=ration;
		this.context=context;
	}

	@Override
	public final void run() {
		core.reportClick(ration, context);
	}

}
