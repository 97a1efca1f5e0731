// Stand-in for an outside ad SDK's event listener (the SDK can't be had here; the ad service is not
// rebuilt). The SDK calls these methods when an ad page asks for an action; subclasses override them.
// It keeps the context and the ad's WebView; the actions do nothing here.
package cc.admore.mobile.ads.lite;

import android.content.Context;
import android.webkit.WebView;

public abstract class SZEventListener {
	private Context context;
	private WebView webView;

	public SZEventListener(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/** Marks the ad page's current action as done. */
	protected void completeAction() {
	}

	public void downloadApp(String url, String packageUrl, String appName) {
	}

	public void launchApp(String scheme, String packageUrl) {
	}

	public void launchWeiboApp(boolean installed, String url) {
	}

	public void makeCall(String number) {
	}

	public void openExternalBrowser(String url) {
	}

	public void openInnerBrowser(String url) {
	}

	public void sendMail(String to, String subject, String body) {
	}

	public void sendSMS(String number, String body) {
	}
}
