package com.jallefen.sdk.dlplugin.util.netstate;

/**
 * The network state handed to NetworkMonitor.onNetworkChanged.
 */
public class NetworkState{

}
