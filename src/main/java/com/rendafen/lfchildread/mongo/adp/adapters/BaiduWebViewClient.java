/*
 * WebView client for a Baidu ad page: a finished page counts as a loaded interstitial when the
 * config's ad type is 128, and every link the page follows is intercepted and handled by the Baidu
 * record's action instead of loading in the view.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.model.obj.Baidu;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

final class BaiduWebViewClient extends WebViewClient {
	private BaiDuApiAdapter adapter;
	private Baidu baidu;
	
	BaiduWebViewClient(BaiDuApiAdapter adapter, Baidu baidu) {
		this.adapter = adapter;
		this.baidu = baidu;
	}
	
	@Override
	public final void onPageFinished(WebView webView, String url) {
        if (adapter.configCenter.getAdType() == 128) {
            adapter.onInterstitialLoaded();
        }
        super.onPageFinished(webView, url);
    }
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {

		// With no Baidu record the click is swallowed: nothing opens, yet true is still returned.
		if (this.baidu != null) {
			// Act 1 opens the URL through the adapter; act 2 downloads it as an APK and reports a
			// click; any other value does nothing.
			switch (this.baidu.getAct()) {
			case 1:
				adapter.openUrl(url);
				break;
			case 2:
				// If the download throws, the exception is ignored and no click is reported,
				// because reportClick follows the download call.
				try {
					MongoUtilTool.downloadAPK(adapter.getRation().type, null, url, baidu.getAppName(),
							adapter.context);
					adapter.reportClick();
				} catch (Exception e) {
				}
				break;
			}
		}

		return true;
	}
}
