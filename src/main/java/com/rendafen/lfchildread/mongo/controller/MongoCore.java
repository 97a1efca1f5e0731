/*
 * Drives a banner's ad rotation on the layout's handler. rotate() asks RationManager for a ration,
 * buildAndRequestAdapter() builds its adapter and calls handle(), and the adapter answers through
 * requestAdSuccess or requestAdFail. A success shows the view, reports the round's rations on a
 * background thread, and arms a Timer for the cycle time whose task starts a new round. A failure
 * retries within the round until RationManager runs out. stop() and isStop end the cycle.
 */
package com.rendafen.lfchildread.mongo.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.count.AdsCount;
import com.rendafen.lfchildread.mongo.controller.count.AdsReporter;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.ui.PushSubViewTask;
import com.rendafen.lfchildread.mongo.ui.RemoveViewRunnable;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The banner's rotation: picks a ration of the layout's config, has its adapter request an ad,
 * shows the ad it gets, reports the impression and the first click on it, and after the config's
 * cycle time picks again. A failed ration is followed by the next one of the round. Adapters are
 * kept weakly under adapter.toString(), in request order.
 */
public class MongoCore implements MongoCoreListener {

	/**
	 * Thirty minutes; a new round that starts this long after the last refresh, or after
	 * construction, calls refreshBanner() first.
	 */
	private static final long REFRESH_MILLIS = 30 * 60 * 1000L;

	public boolean isStop = false;
	public MongoLayout mongoLayout;
	protected AdsCount adsCount;
	/**
	 * Values are WeakReferences, so an entry can outlive its adapter; adapter() then gives null
	 * and callers skip it.
	 */
	protected LinkedHashMap adapterMap = new LinkedHashMap();
	/**
	 * Both keys are adapter toString() values; they are equal right after a success and differ
	 * while a newer request is pending.
	 */
	protected String requestedAdapterKey;
	protected String shownAdapterKey;
	private MongoListener listener;
	private RationManager rationManager;
	private Timer rotateTimer;
	/**
	 * Every shown ad resets this, so each ad reports at most one click.
	 */
	private boolean clickReported = false;
	private long lastRefresh = System.currentTimeMillis();

	public MongoCore(MongoLayout mongoLayout, MongoListener listener) {
		this(mongoLayout);
		this.listener = listener;
	}

	protected MongoCore(MongoLayout mongoLayout) {
		this.mongoLayout = mongoLayout;
		this.rationManager = new RationManager(mongoLayout.configCenter);
	}

	/**
	 * @param now true: pick a ration at once (a new round); false: go on with the timer, as after a
	 *        pause
	 */
	public void startRotate(boolean now) {
		this.isStop = false;
		if (now) {
			post(true);
		} else {
			scheduleRotate();
		}
	}

	/** Picks on the layout's thread: a new round, or the next ration after a failure. */
	private void post(final boolean newRound) {
		// Timer and callback threads reach rotate() only through the layout's handler, never by
		// calling it directly.
		this.mongoLayout.handler.post(new Runnable() {
			public void run() {
				rotate(newRound);
			}
		});
	}

	private void rotate(boolean newRound) {
		if (this.isStop) {
			return;
		}
		// Only new rounds can refresh; retries after a failure never do.
		if (newRound && System.currentTimeMillis() - this.lastRefresh >= REFRESH_MILLIS) {
			this.lastRefresh = System.currentTimeMillis();
			this.mongoLayout.refreshBanner();
		}
		Ration ration = null;
		try {
			// With no weight, or when getNextRation throws, ration stays null and is handled like
			// a finished round.
			if (this.rationManager.hasWeight()) {
				ration = this.rationManager.getNextRation(newRound);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "core getNextRation err:" + e);
		}
		L.i("AdsMOGO SDK", "banner core ration -->" + ration);
		if (ration == null) {
			if (this.listener != null) {
				this.listener.onFailedReceiveAd();
			}
			// Waits a full cycle before the next round instead of retrying at once.
			scheduleRotate();
			return;
		}
		buildAndRequestAdapter(ration);
	}

	protected void buildAndRequestAdapter(Ration ration) {
		// Created once and reused; showAd swaps its ration list for a new one after each report.
		if (this.adsCount == null) {
			this.adsCount = new AdsCount((Context) this.mongoLayout.activityReference.get());
			this.adsCount.setAid(this.mongoLayout.configCenter.getAppid());
			this.adsCount.setCn(this.mongoLayout.configCenter.getCountryCode());
			// A config ad type of 16 is reported as 10, any other as 1.
			this.adsCount.setAdtype(this.mongoLayout.configCenter.getAdType() == 16 ? 10 : 1);
		}
		MongoAdapter adapter = AdapterFactory.createAdapter(this.mongoLayout, ration.clone(), false);
		if (adapter == null) {
			L.w("AdsMOGO SDK", "Request Adapter is null");
			// Counts as a failed ration: the round goes on with its next ration by priority.
			post(false);
			return;
		}
		L.i("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid, Integer.valueOf(ration.type), ration.name));
		// as the splash's ShowRationTask: the round's report names every ration asked; the house
		// ad types add themselves once shown, the S2S adapter the networks it asks
		if (ration.type != 9 && ration.type != 27 && ration.type != 45 && ration.type != 48 && ration.type != 54) {
			// Key and value are the same text, so a ration asked twice in one round is listed
			// once; nid n with type 35 gives "n|35".
			this.adsCount.getNidAndType().put(ration.nid + "|" + ration.type, ration.nid + "|" + ration.type);
		}
		adapter.setAdCount(this.adsCount);
		// After a success, the previously requested adapter is also the one shown, so that adapter
		// is finished here as well.
		MongoAdapter last = adapter(this.requestedAdapterKey);
		if (last != null) {
			last.finish();
		}
		this.requestedAdapterKey = adapter.toString();
		this.adapterMap.put(this.requestedAdapterKey, new WeakReference(adapter));
		// Both must be set before handle(), which can report a result before it returns.
		adapter.setMongoCoreListener(this);
		adapter.setMongoCore(this);
		adapter.handle();
	}

	private MongoAdapter adapter(String key) {
		WeakReference reference = key == null ? null : (WeakReference) this.adapterMap.get(key);
		return reference == null ? null : (MongoAdapter) reference.get();
	}

	/** The next rotation, after the current config's cycle time. */
	private synchronized void scheduleRotate() {
		// Cancels any pending timer first, so at most one rotation is armed at a time.
		stopRequests();
		if (this.isStop) {
			return;
		}
		// Used when the current config or its extra cannot be read; a cycleTime of 30 means 30000
		// ms.
		int cycleTime = 30;
		try {
			cycleTime = this.mongoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime;
		} catch (Exception e) {
		}
		this.rotateTimer = new Timer();
		this.rotateTimer.schedule(new TimerTask() {
			public void run() {
				post(true);
			}
		}, cycleTime * 1000L);
	}

	public void stop() {
		// Set before cancelling, so a timer task already running posts a rotate() that returns at
		// once.
		this.isStop = true;
		stopRequests();
	}

	/** Cancels the next rotation. */
	public synchronized void stopRequests() {
		if (this.rotateTimer != null) {
			this.rotateTimer.cancel();
			this.rotateTimer = null;
		}
	}

	/** Schedules the next rotation again. */
	public void restartRequests() {
		// Does nothing after stop(), because scheduleRotate checks isStop.
		scheduleRotate();
	}

	/** The network's ad asked to stop rotating (it is expanded or opened); startRotate(false) goes on. */
	public void adwoPuseRotate() {
		stopRequests();
	}

	public void clearThread() {
		stop();
		releaseResources();
	}

	/** Finishes every adapter of the rotation. */
	public void releaseResources() {
		Iterator iterator = this.adapterMap.keySet().iterator();
		while (iterator.hasNext()) {
			// Collected adapters come back null; the clear below is the only thing that drops
			// them.
			MongoAdapter adapter = adapter((String) iterator.next());
			if (adapter != null) {
				MongoAdapter.mogoAdapterList.remove(adapter);
				adapter.finish();
			}
		}
		// The requested and shown keys stay set but now find nothing, so later clicks and failures
		// see no adapter.
		this.adapterMap.clear();
	}

	/**
	 * A touch on the banner (not on its close button) counts the ration that the shown adapter's
	 * click() gives; adapters that count their own clicks give null.
	 */
	public void onLayoutTouched() {
		MongoAdapter adapter = adapter(this.shownAdapterKey);
		if (adapter != null) {
			countClick(adapter.click());
		}
	}

	/** Counts the first click on the ad shown: the listener hears it, the click is reported. */
	public void countClick(final Ration ration) {
		// No ration from click(), a click already counted, or no ad shown yet all end here.
		if (ration == null || this.clickReported || TextUtils.isEmpty(this.shownAdapterKey)) {
			return;
		}
		this.clickReported = true;
		if (this.listener != null) {
			this.listener.onClickAd(name(ration));
		}
		// The report runs on its own thread, so the touch does not wait for it.
		new Thread() {
			public void run() {
				AdsReporter.countClick(mongoLayout, ration);
			}
		}.start();
	}

	private static String name(Ration ration) {
		// A ration without a name is reported under a fixed fallback name.
		return TextUtils.isEmpty(ration.name) ? "\u8865\u4f59" : ration.name;
	}

	public MongoListener getMongoListener() {
		return this.listener;
	}

	public void setMongoListener(MongoListener listener) {
		this.listener = listener;
	}

	/** The requested adapter got no ad: its view goes, the next ration of the round is tried. */
	public void requestAdFail(ViewGroup view) {
		L.i("AdsMOGO SDK", "core requestAdFail");
		if (view != null) {
			this.mongoLayout.handler.post(new RemoveViewRunnable(this.mongoLayout, view));
		}
		MongoAdapter adapter = adapter(this.requestedAdapterKey);
		// An adapter that is also on screen keeps its entry; only a pending adapter that failed is
		// dropped and finished.
		if (adapter != null && !this.requestedAdapterKey.equals(this.shownAdapterKey)) {
			this.adapterMap.remove(this.requestedAdapterKey);
			MongoAdapter.mogoAdapterList.remove(adapter);
			adapter.finish();
		}
		// Tries the next ration of the round by priority; an exhausted round makes rotate() wait a
		// cycle.
		post(false);
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		showAd(new PushSubViewTask(this.mongoLayout, view, type));
	}

	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		showAd(new PushSubViewTask(this.mongoLayout, view, type, width, height));
	}

	/** Shows the requested adapter's ad in place of the one before, reports it, and waits a cycle. */
	private void showAd(PushSubViewTask push) {
		MongoAdapter adapter = adapter(this.requestedAdapterKey);
		// The ad being replaced is cleared rather than finished and leaves the map; a repeat
		// success of the same adapter skips this.
		if (this.shownAdapterKey != null && !this.shownAdapterKey.equals(this.requestedAdapterKey)) {
			WeakReference old = (WeakReference) this.adapterMap.remove(this.shownAdapterKey);
			if (old != null && old.get() != null) {
				MongoAdapter.mogoAdapterList.remove(old.get());
				((MongoAdapter) old.get()).clearCache();
			}
		}
		this.shownAdapterKey = this.requestedAdapterKey;
		this.clickReported = false;
		this.mongoLayout.handler.post(push);
		// A collected adapter still gets its view shown and the next cycle armed, but no listener
		// call and no report.
		if (adapter != null) {
			final Ration ration = adapter.getRation();
			if (this.listener != null) {
				this.listener.onReceiveAd(name(ration));
			}
			// the report takes the round's list, and the next round starts a new one
			final AdsCount count = this.adsCount.clone();
			this.adsCount.setNidAndType(new LinkedHashMap());
			final Context context = (Context) this.mongoLayout.activityReference.get();
			new Thread() {
				public void run() {
					new AdsReporter().countRib(count, context);
				}
			}.start();
		}
		// Arms the next new round one cycle after this ad appears.
		scheduleRotate();
	}

	public void playEnd() {
	}

	public void ErrorPlayEnd() {
	}
}
