/*
 * A reduced MongoCore that lets a MongoS2sAdapter run one sub-adapter at a time instead of
 * rotating ads itself. buildAndRequestAdapter creates the adapter for a Ration, finishes the
 * previously requested one, stores the new one in adapterMap as a weak reference under its
 * toString key, and calls handle. The adapter then reports back through requestAdSuccess or
 * requestAdFail. requestedAdapterKey tracks the adapter in flight and shownAdapterKey the one
 * whose result was shown; success copies the former into the latter. Listener, rotation and
 * lifecycle hooks are empty here, so control stays with the owning MongoS2sAdapter.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.ui.MongoLayout;
import com.rendafen.lfchildread.mongo.controller.MongoCore;
import com.rendafen.lfchildread.mongo.controller.count.AdsCount;
import com.rendafen.lfchildread.mongo.controller.listener.MongoListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class S2sAdapterCore extends MongoCore {
    /**
     * Owning adapter; results, click counting and the next-network step all go back to it.
     */
    private MongoS2sAdapter s2sAdapter;

    public S2sAdapterCore(MongoS2sAdapter mongoS2sAdapter, MongoLayout mongoLayout) {
        super(mongoLayout);
        this.s2sAdapter = mongoS2sAdapter;
    }

    @Override
    public final void setMongoListener(MongoListener mongoListener) {
    }

    @Override
    protected final void buildAndRequestAdapter(Ration ration) {
        L.i("AdsMOGO SDK", "s2s bulidAndRequestAdapter");
        // adsCount is built lazily, on first use, from the activity returned by the layout's weak
        // activity reference.
        if (this.adsCount == null) {
            this.adsCount = new AdsCount((Context) this.mongoLayout.activityReference.get());
        }
        MongoAdapter adapter = AdapterFactory.createAdapter(this.mongoLayout, ration, true);
        if (adapter != null) {
            String key = null;
            L.i("AdsMOGO SDK", String.format("s2s request sdkad info: \nkey: %s\ntype: %s", new Object[]{ration.key, Integer.valueOf(ration.type)}));
            // Example: a ration of type 5 stores "/2005" as both key and value; the same 2000
            // offset is applied to the ration type on success.
            this.adsCount.getNidAndType().put("/" + (ration.type + 2000), "/" + (ration.type + 2000));
            if (this.adapterMap != null && this.adapterMap.size() > 0) {
                // the last key in iteration order is the previously requested adapter
                Iterator iterator = this.adapterMap.keySet().iterator();
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                }
                // Only the last-iterated adapter is finished; an empty key or an already collected
                // adapter is skipped.
                if (!TextUtils.isEmpty(key)) {
                    MongoAdapter mongoAdapter = (MongoAdapter) ((WeakReference) this.adapterMap.get(key)).get();
                    if (mongoAdapter != null) {
                        mongoAdapter.finish();
                    }
                }
            }
            // The adapter object's toString becomes its map key, so later success or failure
            // callbacks find it through requestedAdapterKey.
            this.requestedAdapterKey = adapter.toString();
            WeakReference weakReference = new WeakReference(adapter);
            if (this.adapterMap != null) {
                this.adapterMap.put(this.requestedAdapterKey, weakReference);
            }
            // Listener and core are set before handle, so results reported from inside handle
            // already reach this core.
            adapter.setMongoCoreListener(this);
            adapter.setMongoCore(this);
            adapter.handle();
            return;
        }
        // If no adapter can be created for this ration, the request is treated as failed, which
        // posts ShowRunnable to move on to the next network.
        requestAdFail(null);
    }

    @Override
    public final void adwoPuseRotate() {
    }

    public final AdsCount getAdsCount() {
        return this.adsCount;
    }

    /**
     * Returns null when nothing has been shown yet or the map is absent; the referenced adapter
     * itself may also be null once collected.
     */
    public final MongoAdapter getCurrentAdapter() {
        return (TextUtils.isEmpty(this.shownAdapterKey) || this.adapterMap == null) ? null : (MongoAdapter) ((WeakReference) this.adapterMap.get(this.shownAdapterKey)).get();
    }

    public final MongoAdapter removeCurrentAdapter() {
        // Works like getCurrentAdapter but also drops the entry, so the map no longer holds the
        // shown adapter.
        return (TextUtils.isEmpty(this.shownAdapterKey) || this.adapterMap == null) ? null : (MongoAdapter) ((WeakReference) this.adapterMap.remove(this.shownAdapterKey)).get();
    }

    @Override
    public final void countClick(Ration ration) {
        // The passed ration is ignored; clicks are always counted against the owning adapter's
        // ration.
        super.countClick(this.s2sAdapter.getRation());
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void stopRequests() {
    }

    @Override
    public final MongoListener getMongoListener() {
        return null;
    }

    @Override
    public final void restartRequests() {
    }

    @Override
    public final void requestAdFail(ViewGroup viewGroup) {
        L.i("AdsMOGO SDK", "S2sAdapterCore (requestAdFail)");
        if (viewGroup != null && this.mongoLayout != null) {
            this.mongoLayout.handler.post(new RemoveViewRunnable(this, viewGroup));
        }
        // The in-flight entry is removed and handed to AdapterCleanupRunnable, which finishes and
        // clears it. ShowRunnable is posted after it, so on the handler the cleanup runs before
        // the next network is tried.
        WeakReference weakReference = (WeakReference) this.adapterMap.remove(this.requestedAdapterKey);
        if (this.mongoLayout != null) {
            this.mongoLayout.handler.post(new AdapterCleanupRunnable(this, weakReference));
            this.mongoLayout.handler.post(new ShowRunnable(this.s2sAdapter));
        }
    }

    @Override
    public final void requestAdSuccess(ViewGroup viewGroup, int type) {
        // Success ends the requesting state and records the shown adapter before notifying, so
        // getCurrentAdapter already returns the new ad. Example: a sub-adapter reporting type 5
        // sets the ration type to 2005.
        MongoS2sAdapter.setRequesting(this.s2sAdapter, false);
        this.shownAdapterKey = this.requestedAdapterKey;
        this.s2sAdapter.getRation().type = type + 2000;
        this.s2sAdapter.notifyViewResult(true, viewGroup, true);
    }

    @Override
    public final void requestAdSuccess(ViewGroup viewGroup, int type, int width, int height) {
        // Works like the two-argument variant but passes width and height on to notifySizedResult.
        MongoS2sAdapter.setRequesting(this.s2sAdapter, false);
        this.shownAdapterKey = this.requestedAdapterKey;
        this.s2sAdapter.getRation().type = type + 2000;
        this.s2sAdapter.notifySizedResult(true, viewGroup, width, height);
    }

    @Override
    public final void startRotate(boolean now) {
    }
}
