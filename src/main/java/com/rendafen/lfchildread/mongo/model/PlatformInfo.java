/*
 * Plain holder with public fields whose defaults mean "nothing offered": an empty adapter name for
 * every slot and -1 for every mode and flag.
 */
package com.rendafen.lfchildread.mongo.model;

/**
 * What one network type offers: the adapter class per ad slot ("" = none) and the slot modes.
 * mode (banner) and subMode (interstitial): 0 SDK adapter, 1 API adapter, 2 both, 3 none;
 * -1 when the type is unknown.
 */
public class PlatformInfo {
	public int mode = -1;
	public int subMode = -1;
	public String apiBannerAdapter = "";
	public String sdkBannerAdapter = "";
	public String apiInterstitialAdapter = "";
	public String sdkInterstitialAdapter = "";
	public String apiNativeAdapter = "";
	public String sdkNativeAdapter = "";
	public String apiSplashAdapter = "";
	public String sdkSplashAdapter = "";
	/**
	 * Support flags for native, splash, video and reward ads; like the modes, they stay -1 until
	 * they are filled in.
	 */
	public int nativeFlag = -1;
	public int splashFlag = -1;
	public int videoFlag = -1;
	public int rewardFlag = -1;
}
