package com.rendafen.lfchildread.mongo.ui;

/**
 * 视频下载任务
 * 
 * @Description: 本类用于视频文件的下载
 *
 */
final class VideoDownloadTask implements Runnable {
	/**
	 * WebView对象
	 */
	private MongoWebView webView;
	/**
	 * 下载路径
	 */
	private String url = "";
	/**
	 * 下载文件名
	 */
	private String fileName = "";

	/**
	 * 构造函数
	 * @param webView WebView对象
	 * @param url 下载路径
	 * @param fileName 下载文件名
	 */
	VideoDownloadTask(MongoWebView webView, String url, String fileName) {
		this.webView = webView;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * Calls the static MongoWebView.downloadFile with the url and file name given at construction.
	 */
	public final void run() {
		MongoWebView.downloadFile(url, fileName);
	}
}
