/*
 * Declares a refresh hook and a NetworkState change callback, both with empty bodies.
 */
package com.jallefen.sdk.dlplugin.util.netstate;

public class NetworkMonitor{

	public void refresh(){
		
	}
	
	public void onNetworkChanged(NetworkState info){
	}
	
}
