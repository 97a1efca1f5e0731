/*
 * Drives one splash rotation. It asks the ration manager for the next ration and posts a
 * ShowRationTask on the splash handler, which builds and runs that ration's adapter; the core then
 * reacts to the adapter's callbacks. Adapters are kept in adapterRefs through weak references,
 * keyed by their toString value, and currentKey names the latest one. The success, error and blank
 * paths use currentKey to find the shown ration. Impression, blank and click reports each go out
 * on a new thread, and failed ones are passed to submitCount.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.controller.MongoNetWorkHelper;
import com.rendafen.lfchildread.mongo.controller.RationManager;
import com.rendafen.lfchildread.mongo.controller.count.AdsCount;
import com.rendafen.lfchildread.mongo.controller.count.AdsCountSubmitter;
import com.rendafen.lfchildread.mongo.controller.listener.MongoCoreListener;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.GetUserInfo;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoUtilTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Timer;

/**
 * 闪屏广告核心轮询
 */
public class MongoSplashCore implements MongoCoreListener, MongoSplashListener {
	MongoSplash splash;
	private RationManager rationManager;//闪屏轮换管理器
	private MongoSplashListener listener;//监听器
	AdsCount adsCount;//计数器
	/**
	 * Insertion order matters: ShowRationTask treats the last key as the previous adapter and
	 * finishes it.
	 */
	LinkedHashMap adapterRefs;
	private Timer timer;
	
	/**
	 * The test-mode flag selects which template is used; ShowRationTask fills its eight
	 * placeholders in order.
	 */
	String requestUrlHimogo = "http://req.himogo.com/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
	String requestUrlAdsmogo = "http://req.adsmogo.com/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
	String currentKey;
	
	/**
	 * Same fields as the request template plus a ninth slot for the device id, filled in
	 * onSplashSucceed.
	 */
	private String impressionUrlHimogo= "http://imp.himogo.com/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	private String impressionUrlAdsmogo = "http://imp.adsmogo.com/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";

	/**
	 * The type and sdkver slots are %d, so the arguments placed there must be integers or
	 * String.format throws.
	 */
	private String blankUrlHimogo = "http://blk.himogo.com/blank.ashx?appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&sdkver=%d&country=%s";
	private String blankUrlAdsmogo = "http://blk.adsmogo.com/blank.ashx?appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&sdkver=%d&country=%s";

	/**
	 * rotateRation passes true to getNextRation only when its type equals this value;
	 * RotateTimerTask is created with 0, so retries pass false.
	 */
	private int initialType=1;//初始轮询类型
	
	//构造方法
	public MongoSplashCore(MongoSplash splash,MongoSplashListener listener) {
		this.splash = splash;
		this.listener = listener;
		this.rationManager = new RationManager(splash.getMongoConfigCenter());
		// The context comes from the splash's weak activity reference, read once at construction.
		this.adsCount = new AdsCount((Context) splash.getActivityReference().get());
		this.adapterRefs = new LinkedHashMap();
	}

	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public final void setListener(MongoSplashListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取监听器
	 */
	public final MongoSplashListener getListener() {
		return listener;
	}
	
	/**
	 * 开始轮询
	 * @param type
	 */
	void rotateRation(int type) {
		//校验轮换管理器
		if (rationManager == null) {
			L.e("AdsMOGO SDK", "splash core rationManager is null");
			if (listener!=null) {
				listener.onSplashError("Gets the configuration failed");
				listener.onSplashClose();
			}
			return;
		}else
		//校验权重
		if (!rationManager.hasWeights()) {
			L.e("AdsMOGO SDK", "splash Sum of ration weights is 0 - no ads to be shown");
			Context context = null;
			if (splash!=null) {
				context = (Context) splash.getActivityReference().get();
			}
			// The cache path is the app's data directory plus the MD5 of the app id, computed by
			// MongoUtilTool.
			String directory = "/data/data/"+GetUserInfo.getPackageName(context) + "/"+MongoUtilTool.getMd5(splash.configCenter.getAppid());
			File file = new File(directory);
			if (file.exists()) {
				boolean isSuccessful = file.delete();
				L.e("AdsMOGO SDK", ""+isSuccessful);
				SharedPreferences sharedPreferences = context.getSharedPreferences(splash.configCenter.getAppid(), Context.MODE_PRIVATE);
				sharedPreferences.edit().clear().commit();
			}
			if (listener!=null) {
				listener.onSplashError("Gets the configuration failed");
				listener.onSplashClose();
			}
			return;
		}
		Ration ration = null;
		
		try {
			// An exception from the manager leaves ration null, which sends control to the
			// blank-report branch below.
			ration = this.rationManager.getNextRation(type==initialType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full core getNextRation err:"+e);
		}
		L.i("AdsMOGO SDK", "private void core ration -->"+ration);
		
		if (ration != null) {
			// Posted to the handler so the adapter is built on the looper that the handler was
			// bound to when the splash was constructed.
			splash.handler.post(new ShowRationTask(this,ration));
		}else{
			L.e("AdsMOGO SDK", "adsmogosplashcore ration is null");
			if (splash!=null) {
				Context context = (Context) splash.getActivityReference().get();
				// Looks up the adapter shown last, so the blank report carries the previous
				// ration's nid and type. On the first rotation the map is empty and no blank
				// report is sent.
				WeakReference weakReference = (WeakReference) adapterRefs.get(currentKey);
				if (weakReference!=null) {
					MongoAdapter adapter = (MongoAdapter) weakReference.get();
					if (adapter.getRation()!=null) {
						if (context!=null) {
							sendBlankRequest(context, adapter.getRation());
						}
					}
				}
			}
			if (listener!=null) {
				listener.onSplashError("Gets the configuration failed");
				listener.onSplashClose();
			}
		}
	}
	
	/**
	 * 广告未命中空请求上报
	 * @param context
	 * @param ration
	 */
	private void sendBlankRequest(Context context, Ration ration) {
		String randURL = null;
		if (MongoRequestDomain.isTestModel) {
			randURL = blankUrlHimogo;
		}else{
			randURL = blankUrlAdsmogo;
		}
		// For example, for a ration of type 5, the URL gets type=5, adtype=12 and sdkver=317, plus
		// the device id and the country code.
		randURL = String.format(randURL, splash.configCenter.getAppid(),ration.nid,ration.type,
				GetUserInfo.getDeviceID(context), 12, 317, CountryCodeHelper.getCountryCode(context));
		// The order here differs from the URL and matches the impression parameters; HttpGetTask
		// passes it to submitCount only if the request fails.
		Object[] params = new Object[] {splash.configCenter.getAppid(), ration.nid, 317,
				CountryCodeHelper.getCountryCode(context), ration.type,
				12, 0, 0,
				GetUserInfo.getDeviceID(context)};
		
		Thread exmetUrlThread = new Thread(new HttpGetTask(this,randURL,params,context));
		exmetUrlThread.start();
	}
	
	/**
	 * 闪屏广告计数
	 */
	static synchronized void submitCount(Object[] params,Context context) {
		// Static and synchronized on the class, so failure reports coming from several worker
		// threads are submitted one at a time.
		AdsCountSubmitter submitter = new AdsCountSubmitter();
		submitter.setContext(context);
		submitter.setParams(params);
		submitter.submit();
	}
	
	//重写内部接口方法
	@Override
	public void ErrorPlayEnd() {
		L.d("AdsMOGO SDK", "ErrorPlayEnd");
		Ration ration = null;
		try {
			// The fallback ration is fetched only to decide whether a blank report is sent; a
			// close follows whether or not one is found.
			ration=this.rationManager.getNextRationAfterError(false, true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full core getNextRation err:"+e);
		}
		if (ration==null) {
			if (splash!=null) {
				Context context = (Context) splash.getActivityReference().get();
				WeakReference weakReference = (WeakReference) adapterRefs.get(currentKey);
				MongoAdapter adapter = (MongoAdapter) weakReference.get();
				sendBlankRequest(context,adapter.getRation());
			}
		}
		if (listener!=null) {
			listener.onSplashClose();
		}
	}

	@Override
	public void playEnd() {
		if (listener!=null) {
			listener.onSplashClose();
		}
	}
	

	@Override
	public void requestAdFail(ViewGroup adsMogoLayoutCore) {
		// Cancelling the old timer before creating a new one leaves at most one pending retry from
		// this core.
		if (timer!=null) {
			timer.cancel();
		}
		int second = 0;
			timer = new Timer();
			// A zero delay runs the retry at once on the timer's thread, with type 0, so it never
			// counts as the initial pick.
			timer.schedule(new RotateTimerTask(this, second), 0L);
	}

	@Override
	public void requestAdSuccess(ViewGroup adsMogoLayoutCore, int adSize) {
		this.onSplashSucceed();
	}
	
	@Override
	public void requestAdSuccess(ViewGroup adsMogoLayoutCore, int adId,
			int type, int isCddebug) {
		this.onSplashSucceed();
	}

	@Override
	public void onSplashClickAd(String name) {
		if (listener!=null) {
			listener.onSplashClickAd(name);
		}
	}

	@Override
	public void onSplashRealClickAd(String name) {
		if (listener!=null) {
			listener.onSplashRealClickAd(name);
		}
	}


	@Override
	public void onSplashClose() {
		
		if (listener!=null) {
			listener.onSplashClose();
		}
		
	}

	@Override
	public void onSplashSucceed() {
		
		// currentKey is set by ShowRationTask before handle is called, so this reads the ration of
		// the adapter that just succeeded.
		WeakReference weakReference = (WeakReference) adapterRefs.get(currentKey);
		Context context = null;
		if (splash!=null) {
			context = (Context) splash.getActivityReference().get();
		}
		
		Ration ration = ((MongoAdapter) weakReference.get()).getRation();
		
		String randURL = null;
		
		if (MongoRequestDomain.isTestModel) {
			randURL = impressionUrlHimogo;
		}else{
			randURL = impressionUrlAdsmogo;
		}

		randURL = String.format(randURL, splash.configCenter.getAppid(),ration.nid,
				317,CountryCodeHelper.getCountryCode(context),
				ration.type,12,0,0,
				GetUserInfo.getDeviceID(context));
		
		Object[] params = new Object[] {splash.configCenter.getAppid(), ration.nid, 317,
				CountryCodeHelper.getCountryCode(context), ration.type,
				12, 0, 0,
				GetUserInfo.getDeviceID(context)};
		
		// The impression report runs on its own thread, so the listener below is told of success
		// without waiting for the network.
		Thread exmetUrlThread = new Thread(new HttpGetTask(this,randURL,params,context));
		exmetUrlThread.start();
		
		if (listener!=null) {
			listener.onSplashSucceed();
		}
	}

	@Override
	public void onSplashError(String error) {
		
		if (listener!=null) {
			listener.onSplashError(error);
		}
		
	}
	
	//开始轮询
	public final void startRotate() {
		L.d("AdsMOGO SDK", "core startRotate");
		try{
			this.rotateRation(initialType);
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "splash Core core err:"+e);
		}
	}
	
	/**
	 * 上报点击，失败时记录计数
	 */
	public final void reportClick(Ration ration, Context mContext) {
		// Runs on the ClickReportTask thread, because the status-code request below blocks until
		// the server answers.
		String countryCode = splash.configCenter.getCountryCode();
	
		// Picks a third-level domain at random as the absolute value of a random int modulo the
		// list size. For example, with three entries, nextInt returning 7 gives index 1.
		String clickUrl = "http://imp."+ MongoRequestDomain.getSecondDomain() +(String) MongoRequestDomain.getThirdDomains().get(Math.abs((new Random().nextInt()))%MongoRequestDomain.getThirdDomains().size())+ MongoRequestDomain.urlClick;
		String appid = splash.configCenter.getAppid();
		String nid = ration.nid;
		int type = ration.type;
		final int adtype = 12;
		
		String deviceID = GetUserInfo.getDeviceID(mContext);
		
		String cc;
		// The country tag comes from the ration only when isCc is set; a missing or empty tag
		// becomes "?".
		if(ration.isCc) {
			cc = ration.cc;
		} else {
			cc = "?";
		}
		
		if(TextUtils.isEmpty(cc)) {
			cc = "?";
		}
			
		String tag = TextUtils.isEmpty(ration.tag)?"0":ration.tag;
			
		clickUrl = String.format(clickUrl, appid,countryCode,nid,type,adtype,"0",tag,cc,deviceID);
		L.i("AdsMOGO SDK", "clickUrl:"+clickUrl);
		
		// Builds the validation input by joining the fields, lowercasing the result and appending
		// the key; convertToHex turns it into the value sent as parameter c.
		String md5String = countryCode + appid + nid + type + adtype + deviceID;
		md5String = md5String.toLowerCase() + "YOUR_CLICK_VALIDATION_KEY";
		
		String validateClickString = MongoUtilTool.convertToHex(md5String);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", validateClickString);
		MongoNetWorkHelper helper = new MongoNetWorkHelper();
		int code = helper.getStatusCodeByGetType(clickUrl, map);
		L.i("AdsMOGO SDK", "countClick finish code-->"+code);
		
		if (code!=200) {
			// Field order differs from the impression parameters: here the country code sits fifth
			// rather than fourth.
			Object[] params = new Object[]{appid,nid,type,adtype,countryCode,0,0,1,0};
			// Counting is skipped when no context was available, because the submitter needs one.
			if (null != mContext) {
				MongoSplashCore.submitCount(params, mContext);
			}
		}
		
	}

	public void countClick(Ration ration) {
		if (listener!=null) {
			// The listener is told synchronously on the caller's thread, before the network report
			// starts.
			listener.onSplashClickAd(ration.name);
		}
		if (splash!=null) {
			Context context = (Context) splash.getActivityReference().get();
			new Thread(new ClickReportTask(this,ration,context)).start();
		}
	}
}
