/*
 * WebView client for an ad whose clicks are routed by the ad info's click type. A finished page
 * marks the load as successful and queues event "1" on the config's scheduler; any link the page
 * tries to follow queues event "2" and is then handled by click type: open a web page, download an
 * APK, open the dialer, or compose an SMS. The view itself never navigates, since
 * shouldOverrideUrlLoading always returns true.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.ScheduledExecutor;

final class ClickWebViewClient extends WebViewClient {
	final AXdXuXuAdapter adapter;

	private ClickWebViewClient(AXdXuXuAdapter adapter) {
		this.adapter = adapter;
	}

	ClickWebViewClient(AXdXuXuAdapter adapter, byte dummy) {
		this(adapter);
	}

	/**
	 * Success is reported only when ad info, config and scheduler all exist; otherwise this does
	 * nothing, and super is not called on either path.
	 */
	public final void onPageFinished(WebView view, String url) {

		if (adapter.adInfo != null && adapter.config != null){
			ScheduledExecutor scheduler = adapter.config
					.getScheduler();
			if (scheduler != null) {
				adapter.onLoadResult(true, view);
				scheduler.execute(new EventReporter(adapter, "1"));
				return;
			}
		}
	}

	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// The click event is queued before ad info is examined, so it is sent even when the checks
		// below return without acting.
		ScheduledExecutor scheduler = adapter.config.getScheduler();
		if (scheduler != null) {
			scheduler.execute(new EventReporter(adapter, "2"));
		}

		if (adapter.adInfo == null) {
			return true;
		}
		String clickContent = adapter.adInfo.getClickcontent();
		String clicktype = adapter.adInfo.getClicktype();
		if (TextUtils.isEmpty(clicktype) || TextUtils.isEmpty(clickContent)) {
			return true;
		}
		if (adapter.context == null) {
			return true;
		}
		// Web page: the adapter is stored in AdCache under this client's toString key, and that
		// key goes to MongoWebView in the "sendClickSingleton" extra along with the link.
		if (clicktype.equals("1")) { // 网页
			AdCache.prepare();
			String sendClickSingleton = ClickWebViewClient.this.toString();
			try {
				AdCache.getMap().put(
						sendClickSingleton,
						adapter);
				Intent intent = new Intent(adapter.context,
						MongoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", clickContent);
				bundle.putString("sendClickSingleton", sendClickSingleton);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
			} catch (Exception e1) {
				AdCache.getMap().remove(
						sendClickSingleton);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(clickContent));
				adapter.context.startActivity(intent);
				adapter.reportClick();
			}
		} else if (clicktype.equals("2")) { // 下载
			// With a confirmation dialog this branch reports no click itself; what follows a
			// choice is left to ClickWebDownloadListener and ClickWebCancelListener.
			if (adapter.config.getDownloadIsShowDialog()) {
				DialogInterface.OnClickListener downloadListener;
				DialogInterface.OnClickListener cancelListener;
				String title;
				String message;
				String ok;
				String cancel;
				// Country code "cn", in any case, selects Chinese dialog text; every other code
				// selects English.
				if(adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")){
					//是否在中国
					title = "提示";
					message = "确定要下载吗?";
					ok = "确认";
					cancel = "取消";
				}else{
					//不在中国
					title = "Message";
					message = "Are you sure you want to download?";
					ok = "OK";
					cancel = "Cancel";
				}
				
				downloadListener = new ClickWebDownloadListener(ClickWebViewClient.this, clickContent);
				cancelListener = new ClickWebCancelListener(ClickWebViewClient.this);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						adapter.context);
				dialog.setMessage(message)
						.setTitle(title)
						.setPositiveButton(ok, downloadListener)
						.setNegativeButton(cancel, cancelListener);
				dialog.create();
				dialog.show();
			} else {
				// Without a dialog, UpdateService gets the link plus keys[0] as uuid and the ad's
				// reqid and adid; if starting it throws, the link opens through a VIEW intent, and
				// the click is reported once either start succeeds.
				try {
					Intent intent = new Intent(
							adapter.context,
							UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", clickContent);
					intent.putExtra("isAduu", true);
					intent.putExtra("uuid", adapter.keys[0]);
					
					intent.putExtra("reqid", adapter.adInfo.getReqid());
					intent.putExtra("adid", adapter.adInfo.getAdid());
					
					adapter.context.startService(intent);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(clickContent));
					adapter.context.startActivity(intent);
				}
				adapter.reportClick();
			}
		} else if (clicktype.equals("3")) { // 打电话
			// DIAL only opens the dialer with the number filled in; it does not place the call.
			try {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + clickContent));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
				adapter.reportClick();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Can't call");
			}
		} else if (clicktype.equals("4")) { // 发短信
			try {
				// Content is "number,body": "12345,hi" sends "hi" to 12345, text after a second
				// comma is dropped, and with no comma nothing is sent.
				String[] contents = clickContent.split(",");
				if (contents.length < 2)
					return true;
				Intent intent = new Intent("android.intent.action.SENDTO",
						Uri.parse("smsto:" + contents[0]));
				intent.putExtra("sms_body", contents[1]);
				adapter.context.startActivity(intent);
				adapter.reportClick();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Cannot send a message");
			}
		}

		return true;
	}
}
