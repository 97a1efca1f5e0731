/*
 * Builds the server-to-server ad answer in one pull-parser pass, then exposes its parts through
 * getters. Each start tag fills its own part. The s2s element creates the entity, each network
 * element adds a Ration to a list made on first use, and each imp element appends a URL. Click,
 * html and video set single fields, so the last one of each wins.
 */
package com.rendafen.lfchildread.mongo.model.obj;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad answered by the server-to-server request (passed to the in-app browser as extra "s2s").
 * The S2S adapters fill it from the server's answer, an XML document:
 * <pre>
 * &lt;s2s sid="" adid="" type="" videotype="" cc=""&gt;
 *   &lt;network type="" nid="" name="" key=""/&gt;   (networks to try in turn, each a Ration)
 *   &lt;imp&gt;impression URL&lt;/imp&gt;              (any number)
 *   &lt;click&gt;click URL&lt;/click&gt;
 *   &lt;html&gt;the creative's page&lt;/html&gt;
 *   &lt;video url="" ext="" closable=""/&gt;
 * &lt;/s2s&gt;
 * </pre>
 */
public class S2sEntity implements Serializable {
	/**
	 * Package-private, so classes of this package can read or set them directly as well as through
	 * the getters.
	 */
	String sid;
	String adid;
	int type;
	int videoType;
	String videoUrl;
	String videoExt;
	int videoClosable;
	/**
	 * Starts empty, so getImp_url never returns null, even for an answer with no imp element.
	 */
	ArrayList imp_url = new ArrayList();
	List networks;
	String cc;
	String clickUrl;
	String html;

	/** Reads the server's answer; throws when it is no S2S document. */
	public static S2sEntity parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		S2sEntity entity = null;
		// Only start tags are handled; text content is read by nextText inside the matching
		// branch, which moves the parser to that element's end tag.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			// A second s2s element starts a new entity, and everything read before it is dropped.
			if ("s2s".equals(tag)) {
				entity = new S2sEntity();
				entity.sid = parser.getAttributeValue(null, "sid");
				entity.adid = parser.getAttributeValue(null, "adid");
				entity.type = number(parser.getAttributeValue(null, "type"));
				entity.videoType = number(parser.getAttributeValue(null, "videotype"));
				entity.cc = parser.getAttributeValue(null, "cc");
			} else if ("network".equals(tag)) {
				Ration ration = new Ration();
				ration.type = number(parser.getAttributeValue(null, "type"));
				ration.nid = text(parser.getAttributeValue(null, "nid"));
				ration.name = text(parser.getAttributeValue(null, "name"));
				ration.key = text(parser.getAttributeValue(null, "key"));
				// The list is created only when a network element appears, so getNetworks stays
				// null for an answer that has none.
				if (entity.networks == null) {
					entity.networks = new ArrayList();
				}
				entity.networks.add(ration);
			} else if ("imp".equals(tag)) {
				// Impression and click URLs are trimmed of surrounding whitespace; the html text
				// is kept exactly as it is.
				entity.imp_url.add(parser.nextText().trim());
			} else if ("click".equals(tag)) {
				entity.clickUrl = parser.nextText().trim();
			} else if ("html".equals(tag)) {
				entity.html = parser.nextText();
			} else if ("video".equals(tag)) {
				entity.videoUrl = parser.getAttributeValue(null, "url");
				entity.videoExt = parser.getAttributeValue(null, "ext");
				entity.videoClosable = number(parser.getAttributeValue(null, "closable"));
			}
		}
		if (entity == null) {
			throw new Exception("no s2s element");
		}
		return entity;
	}

	/**
	 * A missing or empty attribute gives 0; any other text that is not a number makes
	 * Integer.parseInt throw, and parse passes that on to its caller.
	 */
	private static int number(String value) {
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	/**
	 * Turns a missing network attribute into "", which matches Ration's own field defaults.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	public String getSid() {
		return sid;
	}

	public String getAdid() {
		return adid;
	}

	public int getType() {
		return type;
	}

	/** 8 = a video ad. */
	public int getVideoType() {
		return videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoExt() {
		return videoExt;
	}

	/** 1 = the video may be closed. */
	public int getVideoClosable() {
		return videoClosable;
	}

	/** Impression tracking URLs. */
	public ArrayList getImp_url() {
		return imp_url;
	}

	/** The networks (rations) to try for this ad, or null. */
	public List getNetworks() {
		return networks;
	}

	/** True when the ad is clicked by the touch point ("cc" gives the margins, left,top,right,bottom). */
	public boolean isCc() {
		// An empty cc attribute counts the same as a missing one.
		return cc != null && cc.length() > 0;
	}

	public String getCc() {
		return cc;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	/** The creative's page, or null. */
	public String getHtml() {
		return html;
	}
}
