/*
 * Runs cleanup on an adapter held through a weak reference, finishing it and then clearing its
 * cache if it has not been collected.
 */
package com.rendafen.lfchildread.mongo.interstitial;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;

import java.lang.ref.WeakReference;

final class AdapterReleaseTask
  implements Runnable
{
  private WeakReference adapterRef;

  AdapterReleaseTask(MongoInterstitialCore core, WeakReference reference)
  {
    this.adapterRef = reference;
  }

  public final void run()
  {
    if (this.adapterRef != null)
    {
      MongoAdapter adapter;
      if ((adapter = (MongoAdapter)this.adapterRef.get()) != null)
      {
        adapter.finish();
        adapter.clearCache();
      }
      // Cleared even when the adapter was already gone, so a repeat run skips all work.
      this.adapterRef.clear();
    }
  }
}
