/*
 * Web view client for an S2S ad page that decides when the ad counts as loaded and routes clicks.
 * Pages that report script loads through the callback URL succeed once loadedJsCount reaches
 * adsmogoJsCount; pages with no such scripts succeed when the page finishes. Success goes through
 * adapter.notifyResult, and when an impression URL exists, a LoadUrlThread fetches it. Any other
 * URL is treated as a click, optionally checked against an inner touch area before openClickUrl.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

final class S2sWebViewClient extends WebViewClient{
		
		private MongoS2sAdapter adapter;
		
		S2sWebViewClient(MongoS2sAdapter adapter) {
			super();
			this.adapter=adapter;
		}

		@Override
		public final void onPageFinished(WebView webView, String url) {
			// With no callback scripts expected, the finished page is itself the success signal.
			if (adapter.adsmogoJsCount <= 0) {
				L.d("AdsMOGO SDK", "s2s succeed");
				adapter.notifyResult(true, webView);
				
				if(adapter.s2sEntity.getImp_url()!=null){
					new LoadUrlThread(adapter,adapter.s2sEntity.getImp_url()).start();
				}
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// These are the default click-area margins; the entity's cc value may override them.
			int left = 32;
			int top = 10;
			int right = 32;
			int below = 10;
			// Callback URLs share a prefix built from callbackUrlFormat, and only the exact
			// ?action=load and ?action=error forms are acted on.
			if (url.startsWith(String.format(adapter.callbackUrlFormat, "adsmogo", "www", "adsmogo"))) {
				if (adapter.adsmogoJsCount > 0) {
					if (url.equals(String.format(adapter.callbackUrlFormat, "adsmogo", "www", "adsmogo") + "?action=load")) {
						adapter.loadedJsCount++;
						// Each load callback counts one script. With adsmogoJsCount 3, success
						// fires on the third load and again on any later one.
						if (adapter.loadedJsCount >= adapter.adsmogoJsCount) {
							L.d("AdsMOGO SDK", "s2s succeed");
							adapter.notifyResult(true, webView);
							
							if(adapter.s2sEntity.getImp_url()!=null){
								new LoadUrlThread(adapter,adapter.s2sEntity.getImp_url()).start();
							}
						}
					} else if (url.equals(String.format(adapter.callbackUrlFormat, "adsmogo", "www", "adsmogo") + "?action=error")) {
						L.e("AdsMOGO SDK", "s2s img err");
					adapter.notifyResult(false, null);
					}else{
						L.e("AdsMOGO SDK", "nonsupport url:" + url);
					}
				} else {
					L.e("AdsMOGO SDK", "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
				}
			} else {
				//玩游戏广告打开类型
				int gameType = adapter.s2sEntity.getType();
				
				// For these type codes the URL is consumed with no click, so the page stays as it
				// is.
				if( gameType == 1051||gameType ==2051||
					gameType==1039||gameType ==2039)
				//如果是小游戏则不处理该url
				return true;
				
				// 如果该广告位支持坐标点进
				if (adapter.s2sEntity != null&& adapter.s2sEntity.isCc()) {
					// The URL is stored even when canClick is false, in which case it is not
					// opened.
					adapter.clickUrl = url;
					if (!adapter.canClick) {
						return true;
					}

					try {
						if (adapter.s2sEntity != null
								&& !TextUtils.isEmpty(adapter.s2sEntity
										.getCc())
								&& !adapter.s2sEntity.getCc()
										.equals("cc")) {
							String[] touchXYValue = adapter.s2sEntity
									.getCc().split(",");
							// cc is read as left,top,right,below; fewer than four parts keep the
							// defaults. For example, 20,5,20,5 sets margins of 20 at the sides and
							// 5 at top and bottom.
							if (touchXYValue.length > 3) {
								left = Integer
										.parseInt(touchXYValue[0]);
								top = Integer
										.parseInt(touchXYValue[1]);
								right = Integer
										.parseInt(touchXYValue[2]);
								below = Integer
										.parseInt(touchXYValue[3]);
							}
						}
					} catch (Exception e) {
						L.i("AdsMOGO SDK", "get xy err:" + e);
						left = 32;
						top = 10;
						right = 32;
					}

					// The margins go through MongoScreenCalc before being compared with the touch
					// point.
					int xStart = MongoScreenCalc
							.convertToScreenPixels(left, adapter.activity);
					int yStart = MongoScreenCalc.convertToScreenPixels(
							top, adapter.activity);

					int touchToRight = MongoScreenCalc.convertToScreenPixels(
							right, adapter.activity);
					
					int touchToBelow = MongoScreenCalc.convertToScreenPixels(
							below, adapter.activity);

					int width = adapter.adWidth;
					int height = adapter.adHeight;

					L.i("AdsMOGO SDK",
							 "ad onTouch" + " , touchX:"
							+ adapter.touchX + ",touchY:"
							+ adapter.touchY + ",left："
							+ xStart + ",top:"
							+ yStart + ",right:" + touchToRight
							+ ",below:" + touchToBelow);

					// A touch within a margin of the ad's edges is only reported through
					// reportTwoClick, and the URL is not opened. For example, with width 320 and
					// side margins of 32, touchX from 32 to 288 is accepted.
					if (adapter.touchX < xStart
							|| adapter.touchX > width - touchToRight
							|| adapter.touchY < yStart
							|| adapter.touchY > height
									- touchToBelow) {

						adapter.reportTwoClick((int) adapter.touchX,
								(int) adapter.touchY);
					} else {
						// Inside the area, a visible coverView reports a click at 0,0 and returns
						// false, so the web view loads the URL itself. Otherwise the touch point
						// is written into the ration's cc and the URL is opened.
						if (null != adapter.coverView
								&& adapter.coverView
										.getVisibility() == View.VISIBLE) {
							if (null != adapter.coverView) {
								adapter.reportTwoClick(0, 0);
								return false;
							}
						} else {
							adapter.getRation().cc = "/0?cp="
									+ (int) adapter.touchX
									+ ","
									+ (int) adapter.touchY + "&";
							adapter.openClickUrl(url);
						}
					}

					return true;
				}
				
				
				//如果不是坐标view点进
				adapter.openClickUrl(url);
			}
			// Returning true keeps the web view from loading the click URL on its own.
			return true;
		}
	}
