package com.rendafen.lfchildread.mongo.splash;

/**
 * 闪屏广告消息处理监听
 *
 */
public interface MongoSplashListener {
	
	/**
	 * 显示
	 */
	public void onSplashSucceed();
	
	/**
	 * 点击
	 */
	public void onSplashClickAd(String adName);
	
	/**
	 * 展示有效点击计数
	 */
	public void onSplashRealClickAd(String adName);
	
	/**
	 * 关闭
	 */
	public void onSplashClose();
	
	/**
	 * 获取信息失败
	 * @param error
	 */
	public void onSplashError(String error);
	
}
