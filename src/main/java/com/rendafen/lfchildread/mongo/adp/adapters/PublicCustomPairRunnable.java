/*
 * Calls the static PublicCustomAdapter.saveValue with the key and value captured at construction,
 * so the save can be scheduled as a task.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class PublicCustomPairRunnable implements Runnable {
    private PublicCustomAdapter adapter;
    private String key = "";
    private String value = "";

    PublicCustomPairRunnable(PublicCustomAdapter adapter, String key, String value) {
        this.adapter = adapter;
        this.key = key;
        this.value = value;
    }

    public final void run() {
        PublicCustomAdapter.saveValue(this.key, this.value);
    }
}
