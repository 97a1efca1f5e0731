/*
 * Wraps a single-thread scheduled executor so tasks can be submitted and the pool shut down
 * without exceptions escaping; errors are logged instead. Both submit methods return false when
 * the task was accepted and true when the pool is gone or refused it.
 */
package com.rendafen.lfchildread.mongo.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutor {

	private ScheduledExecutorService scheduler = null;

	public ScheduledExecutor() {
		scheduler = 
			Executors.newScheduledThreadPool(1);
	}
	
	/**
	 * 安全关闭线程池
	 */
	public final void shutdown()
	{
		try
		{
			if(scheduler != null)
			{
				// Queued tasks still run after this; shutdownNow instead tries to interrupt
				// running tasks and drops waiting ones.
				scheduler.shutdown();
			}
		}catch(Exception ex){
			L.e("AdsMOGO SDK", "MongoScheduledExecutorService err:" + ex);
		}
	}
	
	/**
	 * 立即关闭线程池
	 */
	public final void shutdownNow(){
		try
		{
			if(scheduler != null)
			{
				scheduler.shutdownNow();
			}
		}catch(Exception ex){
			L.e("AdsMOGO SDK", "MongoScheduledExecutorService err:" + ex);
		}
	}
	
	/**
	 * 调度一个任务（延迟固定为0）
	 * @param runnable
	 * @param delay
	 * @return
	 */
	public final boolean schedule(
			Runnable runnable,long delay,TimeUnit unit){
		try {
			// A pool already shut down is reported by returning true rather than by an exception.
			if(scheduler != null && !scheduler.isShutdown()){
				scheduler.schedule(runnable, 0, unit);
				return false;
			}
		} catch (Exception ex) {
			L.e("AdsMOGO SDK", "MongoScheduledExecutorService err:" + ex);
		}
		L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
		return true;
	}

	/**
	 * 添加一个即时任务
	 * @param runnable
	 * @return
	 */
	public final boolean execute(Runnable runnable){
		try {
			if (scheduler != null && !scheduler.isShutdown()) {
				scheduler.execute(runnable);
				return false;
			}
		}catch (Exception ex) {
			L.e("AdsMOGO SDK", "MongoScheduledExecutorService err:" + ex);
		}
		L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
		return true;
	}

}
