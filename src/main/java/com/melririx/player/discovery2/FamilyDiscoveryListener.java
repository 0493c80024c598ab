/*
 * NsdManager discovery callback that passes the names of found and lost services to the owning
 * FamilyServiceDiscovery's addServiceEntry and removeServiceEntry, and logs start and stop. Only
 * the service name is used; no resolution happens here.
 */
package com.melririx.player.discovery2;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

class FamilyDiscoveryListener implements NsdManager.DiscoveryListener {
	
	final FamilyServiceDiscovery owner;

	FamilyDiscoveryListener(FamilyServiceDiscovery familyServiceDiscovery) {
		this.owner = familyServiceDiscovery;
	}

	@Override
    public void onDiscoveryStarted(String regType) {
		FamilyServiceDiscovery.log.debug("Family Service discovery started");
    }

	@Override
    public void onServiceFound(NsdServiceInfo service) {
    	String name = service.getServiceName();
    	this.owner.addServiceEntry(name);
    }

	@Override
    public void onServiceLost(NsdServiceInfo service) {
		String name = service.getServiceName();
    	this.owner.removeServiceEntry(name);
    }

	@Override
    public void onDiscoveryStopped(String serviceType) {
        FamilyServiceDiscovery.log.info("Family discovery stopped: " + serviceType);
    }

	@Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        FamilyServiceDiscovery.log.error("Family Discovery failed: Error code:" + errorCode);
        // On a failed start, this listener is passed back to stopServiceDiscovery through the
        // owner's nsdManager, so nsdManager must still be set when this callback fires.
        this.owner.nsdManager.stopServiceDiscovery(this);
    }

	@Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        FamilyServiceDiscovery.log.error("Family Discovery failed: Error code:" + errorCode);
        // A failed stop gets the same response: another stop request with this listener.
        this.owner.nsdManager.stopServiceDiscovery(this);
    }
}
