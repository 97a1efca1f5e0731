/*
 * Runs on the splash handler and turns one ration into a live adapter. It builds the adapter from
 * a clone of the ration and finishes the previous adapter. It then registers the new one under
 * currentKey, wires the core in as its listeners, starts it with handle, and sends the request
 * report on a new thread. When no adapter can be built, it falls back to the core's immediate
 * retry.
 */
package com.rendafen.lfchildread.mongo.splash;

import android.content.Context;
import android.text.TextUtils;

import com.rendafen.lfchildread.mongo.adp.AdapterFactory;
import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.controller.count.AdsCount;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;

import java.lang.ref.WeakReference;

final class ShowRationTask implements Runnable 
{
	private Ration ration;
	private MongoSplashCore core;
	
	public ShowRationTask(MongoSplashCore core,Ration ration)
	{
		this.core=core;
		this.ration=ration;
	}

	@Override
	public final void run() {
		//实例化对象
		MongoAdapter mongoAdapter = AdapterFactory.createAdapter(core.splash, ration.clone(),false);
		
		if (mongoAdapter!=null) {
			if (core.adsCount==null) {
				core.adsCount = new AdsCount((Context) core.splash.getActivityReference().get());;
			}
			
			// For these five types the adapter is given the shared counter; for all other types
			// the nid|type pair is recorded in the counter's map. For example, nid abc with type 5
			// is stored as abc|5.
			if (9!=ration.type&&
				27!=ration.type&&
				45!=ration.type&&
				48!=ration.type&&
				54!=ration.type) {
				core.adsCount.getNidAndType().put((ration.nid+"|"+ration.type), (ration.nid+"|"+ration.type));
			}else {
				mongoAdapter.setAdCount(core.adsCount);
			}
	
			L.i("AdsMOGO SDK", String.format( "request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", 
					ration.key, ration.nid, ration.type,ration.name));
	
			//清理上一次的实例
			if (core.adapterRefs!=null && core.adapterRefs.size()>0) {
				String lastKey = null;
				// Walks to the end of the insertion-ordered map to reach the most recently added
				// key, which belongs to the adapter shown before this one.
				for (Object object : core.adapterRefs.keySet()) {
					lastKey = (String) object;
				}
				if (!TextUtils.isEmpty(lastKey)) {
					WeakReference lastreference = (WeakReference) core.adapterRefs.get(lastKey);
					MongoAdapter adapter = null;
					if(lastreference!=null&& (adapter=(MongoAdapter) lastreference.get())!=null)
					{
						adapter.finish();
					}
				}
			}
		
			// Set before handle so that success and failure callbacks find this adapter rather
			// than the previous one.
			core.currentKey = mongoAdapter.toString();
			WeakReference mongoAdapterReference = new WeakReference(mongoAdapter);
			core.adapterRefs.put(core.currentKey, mongoAdapterReference);
			//注册回调函数
			mongoAdapter.setMongoCoreListener(core);
			mongoAdapter.setMongoSplashListener(core);
			
			mongoAdapter.setMongoSplashCore(core);
			
			//请求广告
			mongoAdapter.handle();
			
			Context context = null;
			if (core.splash!=null) {
				context = (Context) core.splash.getActivityReference().get();
			}
			String randURL = null;
			
			if (MongoRequestDomain.isTestModel) {
				randURL = core.requestUrlHimogo;
			}else{
				randURL = core.requestUrlAdsmogo;
			}
			
		
			randURL = String.format(randURL, core.splash.configCenter.getAppid(),ration.nid,
					317,CountryCodeHelper.getCountryCode(context),
					ration.type,12,0,0);
			
			Object[] params = new Object[]{core.splash.configCenter.getAppid(),ration.nid,
					317,CountryCodeHelper.getCountryCode(context),
					ration.type,12,0,0};
			

			// The request report is sent after handle has started the adapter, on a separate
			// thread so the handler is not blocked.
			new Thread(new HttpGetTask(core,randURL,params,context)).start();
			
		}else {
			L.w("AdsMOGO SDK", "Request Adapter is null");
			// A null layout is passed because requestAdFail only cancels any pending timer and
			// schedules an immediate retry.
			core.requestAdFail(null);
		}
	}
}
