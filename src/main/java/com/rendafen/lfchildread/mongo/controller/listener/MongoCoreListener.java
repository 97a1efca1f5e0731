/*
 * Callbacks through which an adapter reports one request's outcome; the second success form also
 * carries the ad's width and height, and playEnd and ErrorPlayEnd mark the end of playback,
 * normally or after an error.
 */
package com.rendafen.lfchildread.mongo.controller.listener;

import android.view.ViewGroup;

/**
 * How an adapter tells the core that asked for an ad what became of it.
 */
public interface MongoCoreListener {

	void requestAdFail(ViewGroup view);

	void requestAdSuccess(ViewGroup view, int type);

	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void playEnd();

	void ErrorPlayEnd();
}
