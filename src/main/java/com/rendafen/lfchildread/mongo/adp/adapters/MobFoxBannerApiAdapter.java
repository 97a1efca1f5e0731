/*
 * Fetches a type-90 banner answered in XML. handle stores the host activity, the config center and
 * its app id, sizes the banner and schedules MobFoxRequestTask. parseAd turns the XML into a
 * MobFox or null, and displayHtml shows its HTML through loadHtml with a MobFoxWebClient. Every
 * result carries type 90 and the size from handle.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rendafen.lfchildread.mongo.adp.MongoAdapter;
import com.rendafen.lfchildread.mongo.interstitial.MongoConfigInterface;
import com.rendafen.lfchildread.mongo.model.obj.Ration;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.model.obj.MobFox;
import com.rendafen.lfchildread.mongo.util.L;
import com.rendafen.lfchildread.mongo.util.MongoRequestDomain;
import com.rendafen.lfchildread.mongo.util.MongoScreenCalc;

import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * API banner (type 90): MobFoxRequestTask asks the network for the ad (XML, parseAd: a root whose
 * "type" attribute is textAd, noAd or another kind, with htmlString, clickurl and clicktype
 * children); a text ad's HTML shows in a WebView (displayHtml) whose MobFoxWebClient reports the
 * load and opens the ad's click URL.
 */
public class MobFoxBannerApiAdapter extends MongoAdapter {

	/** publisherId, site id, ip, "test"/"live", "0", imei, "2.0", location ("&longitude=..&latitude=.." or ""), w, h. */
	String requestUrlFormat = "http://" + MongoRequestDomain.networkHost + "/n90/%s?site=%s&ip=%s&m=%s&ctx=%s&imei=%s&v=%s%s&w=%s&h=%s";
	String siteId;
	Activity activity;
	MongoConfigCenter location;
	MobFox adInfo;
	MongoConfigInterface layout;
	WebView webView;
	private int width;
	private int height;

	public MobFoxBannerApiAdapter(MongoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		layout = adsMogoConfigInterfaceReference.get();
		activity = hostActivity(layout, false);
		if (activity == null) {
			return;
		}
		location = layout.getMongoConfigCenter();
		// A null config center gives an empty siteId instead of failing.
		siteId = location == null ? "" : location.getAppid();
		double density = MongoScreenCalc.getDensity(activity);
		width = MongoScreenCalc.convertToScreenPixels(320, density);
		height = MongoScreenCalc.convertToScreenPixels(50, density);
		startTimer(TIMEOUT_TIME + 8000);
		if (layout.getScheduler().schedule(new MobFoxRequestTask(this), 0, TimeUnit.SECONDS)) {
			sendResult(false, null);
		}
	}

	/** The ad of the answer, or null when there is none or it can't be read. */
	static MobFox parseAd(String xml) {
		// A null or empty answer means no ad.
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references are left unexpanded, so entity content declared in the answer is
			// not substituted into the text.
			factory.setExpandEntityReferences(false);
			// Any parse error lands in the catch and gives null, the same as an empty answer.
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			MobFox ad = new MobFox();
			// getAttribute returns an empty string when the root has no type attribute.
			ad.setType(root.getAttribute("type"));
			ad.setHtmlString(text(root, "htmlString"));
			ad.setClickurl(text(root, "clickurl"));
			ad.setClicktype(text(root, "clicktype"));
			return ad;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "mobfox xml err:" + e);
			return null;
		}
	}

	private static String text(Element root, String name) {
		NodeList list = root.getElementsByTagName(name);
		// getElementsByTagName searches all descendants, so the first matching element anywhere
		// under the root is taken and its text trimmed. A missing element gives an empty string;
		// for example, <clicktype> 1 </clicktype> gives "1".
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	/** Shows the ad's HTML. */
	static void displayHtml(MobFoxBannerApiAdapter adapter, String html) {
		// Stores the WebView that loadHtml returns, for clearCache to drop.
		adapter.webView = loadHtml(adapter.activity, new MobFoxWebClient(adapter, (byte) 0), html);
	}

	final void sendResult(boolean isOK, ViewGroup adView) {
		reportResultOnce(isOK, adView, 90, width, height);
	}

	final void sendClick() {
		countBannerClick();
	}

	@Override
	public void onPageComplete() {
		sendClick();
	}

	@Override
	public void requestTimeOut() {
		sendResult(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}
}
