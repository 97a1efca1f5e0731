// Stand-in for an outside ad SDK (can't be had here): the interstitial type its listener is
// handed.
package com.baidu.mobads;

public class InterstitialAd {
}
