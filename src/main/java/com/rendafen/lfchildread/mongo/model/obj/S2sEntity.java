package com.rendafen.lfchildread.mongo.model.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad answered by the server-to-server request (passed to the in-app browser as extra "s2s").
 * The S2S adapters fill it from the server's answer.
 */
public class S2sEntity implements Serializable {
	String sid;
	String adid;
	int type;
	int videoType;
	String videoUrl;
	String videoExt;
	int videoClosable;
	ArrayList imp_url = new ArrayList();
	List networks;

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
}
