/*
 * Keeps one static HashMap for the whole process, reached through any of the static getters;
 * getInstance() and prepare() only create the singleton, which holds no state of its own.
 */
package com.rendafen.lfchildread.mongo.controller;

import java.util.HashMap;

/**
 * The adapters whose ad was clicked into the in-app browser, keyed by the web client's
 * toString() (the browser's "sendClickSingleton" extra). The browser takes the adapter out when
 * the page is done, to count the click. All accessors give the same map.
 */
public final class AdCache {

	private static AdCache instance = null;
	/**
	 * Created with the class, so it exists before prepare() is ever called.
	 */
	private static final HashMap adapters = new HashMap();

	public static synchronized AdCache getInstance() {
		if (instance == null) {
			instance = new AdCache();
		}
		return instance;
	}

	public static void prepare() {
		getInstance();
	}

	public static HashMap getAdapters() {
		return adapters;
	}

	public static HashMap getClickMap() {
		return adapters;
	}

	public static HashMap getAdapterMap() {
		return adapters;
	}

	public static HashMap getMap() {
		return adapters;
	}
}
