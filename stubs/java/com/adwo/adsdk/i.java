// Stand-in for an outside ad SDK (can't be had here): a request error, its code and message.
package com.adwo.adsdk;

public class i {
	private int code;
	private String message;

	i(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int a() {
		return code;
	}

	public String b() {
		return message;
	}

	public String toString() {
		return code + " " + message;
	}
}
