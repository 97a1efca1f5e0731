package com.rendafen.lfchildread.mongo.ui;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 子view入栈任务
 * 
 * @Description: 本类用于创建子view入栈的线程任务
 * 
 */
public final class PushSubViewTask implements Runnable {
	/**
	 * 弱引用的layout
	 */
	private WeakReference layoutRef;
	/**
	 * 容纳layout的控制ui
	 */
	private ViewGroup container;
	/**
	 * 控制参数
	 */
	private int option;
	/**
	 * 广告宽度
	 */
	private int width = -3;
	/**
	 * 广告高度
	 */
	private int height = -3;

	/**
	 * 无动效参数构造函数
	 * 
	 * @param adsMogoLayout
	 *            layout对象
	 * @param container
	 *            容纳layout的控制ui
	 * @param option
	 *            控制参数
	 */
	public PushSubViewTask(MongoLayout adsMogoLayout, ViewGroup container,
			int option) {
		// The layout is held weakly so a queued task does not keep it alive. run does nothing once
		// it is gone.
		this.layoutRef = new WeakReference(adsMogoLayout);
		this.container = container;
		this.option = option;
	}

	/**
	 * 带有宽高参数
	 * 
	 * @param adsMogoLayout
	 *            layout对象
	 * @param container
	 *            容纳layout的控制ui
	 * @param option
	 *            控制参数
	 * @param width
	 *            广告宽度
	 * @param height
	 *            广告高度
	 */
	public PushSubViewTask(MongoLayout adsMogoLayout, ViewGroup container,
			int option, int width, int height) {
		// With the three-argument constructor, width and height keep -3.
		this.layoutRef = new WeakReference(adsMogoLayout);
		this.container = container;
		this.width = width;
		this.height = height;
		this.option = option;
	}

	public final void run() {
		MongoLayout layout = (MongoLayout) this.layoutRef.get();
		if (layout != null) {
			// currentSubView is read when the task runs, not when it was created.
			layout.pushSubView(layout.currentSubView, this.container,
					this.width, this.height);
		}
	}
}
