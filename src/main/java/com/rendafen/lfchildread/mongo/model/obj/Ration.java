/*
 * Mutable description of one ad source, with a field-by-field copy through clone and a short form
 * for logs.
 */
package com.rendafen.lfchildread.mongo.model.obj;

/**
 * One ad source of a config: the network (type, nid, key) with its weight and priority in the
 * rotation.
 */
public class Ration implements Cloneable {
	public String nid = "";
	public int type;
	public String name = "";
	/** The network's key: plain, or a JSON text of the network's ids. */
	public String key = "";
	/** Share of the weighted rotation; 0 never shows by weight. */
	public double weight;
	/** Order when retrying after a failure: lower first. */
	public int priority;
	public String tag = "";
	public String cc = "";
	public boolean isCc;
	public boolean isS2s;
	public boolean testmodel;
	public int isVideo = 0;
	public int videoend = 0;
	public String videoplaytime = "";

	/**
	 * Shallow copy: the primitive fields are copied and the String fields are shared, which cannot
	 * change because Strings are immutable. The class implements Cloneable, so the exception is
	 * only wrapped to satisfy the compiler.
	 */
	public Ration clone() {
		try {
			return (Ration) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Log form only; key, tag, cc and the flags are left out of it.
	 */
	public String toString() {
		return "Ration[" + name + " type=" + type + " nid=" + nid + " weight=" + weight + " priority=" + priority + "]";
	}
}
