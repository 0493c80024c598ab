/*
 * Callback interface that reports a peer service name that has been added or removed.
 */
package com.melririx.player.discovery2;

public interface PeerCallback {

	void onServiceRemoved(String wifiServiceName);

	void onServiceAdded(String serviceName);

}
