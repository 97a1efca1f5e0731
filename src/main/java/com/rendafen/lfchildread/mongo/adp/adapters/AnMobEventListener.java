/*
 * Handles the actions an ad creative requests through the SZEventListener base class: download,
 * launch an app, call, external or inner browser, mail and SMS. Each action starts an Android
 * intent from the wrapped adapter's context and reports the click through adapter.sendClick. Most
 * handlers also call completeAction from the base class once the action starts. A download may
 * first show a confirm dialog, whose listeners receive this listener and the URL. The
 * inner-browser path stores the adapter in the AdCache map under this listener's toString key, so
 * the MongoWebView activity can find it and report the click later.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cc.admore.mobile.ads.lite.SZEventListener;

import com.rendafen.lfchildread.mongo.ui.MongoWebView;
import com.rendafen.lfchildread.mongo.controller.AdCache;
import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.util.L;

final class AnMobEventListener extends SZEventListener {
		/**
		 * Supplies the context, config and click reporting to every handler; it is set once, in
		 * the constructor.
		 */
		final AnMobAPIAdapter adapter;
		
		public AnMobEventListener(AnMobAPIAdapter anMobAPIAdapter, Context ctx,
				WebView webView) {
			super(ctx, webView);
			adapter = anMobAPIAdapter;
		}

		@Override
		public final void downloadApp(String url, String packageUrl, String appName) {
			L.d("AdsMOGO SDK", "downloadApp:>" + url);
			// A null or empty URL stops here with nothing started and no click sent. Any other URL
			// runs completeAction before either download branch.
			if (TextUtils.isEmpty(url)) {
				L.e("AdsMOGO SDK", "downloadApp url is null");
			
			}else {
				
			completeAction();
			
			// When the config asks for a dialog, the download waits for the user:
			// AnMobDownloadListener gets this listener and the URL, and no click is sent here.
			if(adapter.adConfig.getDownloadIsShowDialog()){
				String tip_title = "";
				String tip_text = "";
				String bt_ok = "";
				String bt_cancel = "";
				// The Chinese texts are used only when the country code is cn, case ignored; any
				// other code gets the English texts.
				if (adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {
					tip_title = "提示";
					tip_text = "确定要下载吗?";
					bt_ok = "确认";
					bt_cancel = "取消";
				} else {
					tip_title = "Message";
					tip_text = "Are you sure you want to download?";
					bt_ok = "OK";
					bt_cancel = "Cancel";
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
				builder.setMessage(tip_text).setTitle(tip_title)
						.setPositiveButton(bt_ok, new AnMobDownloadListener(this,url))
						.setNegativeButton(bt_cancel, new DialogCancelListener(this));
				builder.create();
				builder.show();

			}else{
				// Without a dialog, the URL goes to UpdateService with its title and flag extras.
				// If starting the service throws, the URL opens through a VIEW intent instead, and
				// both branches send the click.
				try {
					Intent intent = new Intent(adapter.context,
							UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", url);
					intent.putExtra("aduuValidaction", "3");
					adapter.context.startService(intent);
					adapter.sendClick();
				} catch (Exception ex) {
					L.e("AdsMOGO SDK", "adsmogo not UpdateService");
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					adapter.context.startActivity(intent);
					adapter.sendClick();
				}
			}
			}

		}

		@Override
		public final void launchApp(String scheme, String packageUrl) {
			L.d("AdsMOGO SDK", "launchApp:" + packageUrl);
			
			// The scheme URI is tried first, and completeAction runs only if that activity starts.
			// If it throws, packageUrl is opened instead and any failure there is swallowed. The
			// click is sent on every path, even when neither intent starts.
			try {
				Uri uri =  Uri.parse(scheme);
				Intent intent = new Intent (Intent.ACTION_VIEW, uri); 
				adapter.context.startActivity(intent);

				completeAction();
				
			} catch (Exception e) {
				try {
					Intent intent = new Intent(); 
					intent.setAction("android.intent.action.VIEW");  
					intent.setData(Uri.parse(packageUrl)); 
					adapter.context.startActivity(intent);
				} catch (Exception ex) {
				}
		}
			adapter.sendClick();
		}
		
		@Override
		public final void launchWeiboApp(boolean isInstalled, String packageUrl) {
			L.d("AdsMOGO SDK", "launchWeiboApp");
			
			// When the app is installed, only completeAction runs. Otherwise packageUrl is opened
			// with failures ignored and completeAction is skipped. Either way the click is sent.
			if(isInstalled){
				completeAction();
			}else{
				try {
					Intent intent = new Intent();     
			        intent.setAction(Intent.ACTION_VIEW);    
			        intent.setData(Uri.parse(packageUrl));    
					adapter.context.startActivity(intent);
				} catch (Exception ex) {
				}
			}
			adapter.sendClick();
		}
		
		@Override
		public final void makeCall(String phoneNumber) {
			L.d("AdsMOGO SDK", "makeCall");
			
			// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets it start
			// from a context that is not an activity. The click and completeAction happen only if
			// startActivity does not throw.
			try {
				Uri numberUri = Uri.parse("tel:" + phoneNumber);
				Intent intent = new Intent(Intent.ACTION_DIAL, numberUri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);

				adapter.sendClick();
				completeAction();
				
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Can't call");
		}
		}

		@Override
		public final void openExternalBrowser(String url) {
			L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
			// The click and completion are reported only after the activity starts; a failure
			// leaves both unreported.
			try {
				Intent intent = new Intent();     
		        intent.setAction(Intent.ACTION_VIEW);    
		        intent.setData(Uri.parse(url));    
				adapter.context.startActivity(intent);
				
				adapter.sendClick();
				completeAction();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
			}
		}
		
		@Override
		public final void openInnerBrowser(String url) {
			L.d("AdsMOGO SDK", "openInnerBrowser");
			
			// This is the same empty-URL guard as in downloadApp, message included.
			if (TextUtils.isEmpty(url)) {
				L.e("AdsMOGO SDK", "downloadApp url is null");
		
			}else {
			
			completeAction();
			
			AdCache.getInstance();
			// The key is this listener's toString, so each listener instance maps to one adapter
			// entry. The web view receives the key as sendClickSingleton, and no click is sent on
			// this success path.
			String singleton = toString();
			try {
				Intent intent = new Intent(adapter.context,
						MongoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				AdCache.getAdapterMap().put(singleton, adapter);
				bundle.putString("sendClickSingleton", singleton);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
				
			} catch (Exception e) {
				 
				// On failure the map entry is dropped so it does not linger. The URL then falls
				// back to an external VIEW intent, and the click is sent here instead.
				AdCache.getAdapterMap().remove(singleton);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				adapter.context.startActivity(intent);
				adapter.sendClick();
			}
		}
		}

		@Override
		public final void sendMail(String sendTo, String subject, String bodyContent) {
			L.d("AdsMOGO SDK", "sendMail");
			
			try {
				// The message/rfc822 type narrows the chooser to mail apps. EXTRA_EMAIL takes an
				// array, hence the one-element to.
				Intent i = new Intent(Intent.ACTION_SEND);
				String[] to = { sendTo };
				i.putExtra(Intent.EXTRA_SUBJECT, subject);
				i.putExtra(Intent.EXTRA_TEXT, bodyContent);
				i.putExtra(Intent.EXTRA_EMAIL, to);
				i.setType("message/rfc822");
				adapter.context.startActivity(i);
				
				adapter.sendClick();
				completeAction();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Cannot  sendMail");
			}
			
		}
		
		@Override
		public final void sendSMS(String phone, String smsBody) {
			L.d("AdsMOGO SDK", "sendSMS");
			
			try {
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to phone, and
				// sms_body prefills the text.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
				sendIntent.putExtra("sms_body", smsBody); 
				adapter.context.startActivity(sendIntent);
				
				adapter.sendClick();
				completeAction();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Cannot send a message");
			}
			
		}
	}
