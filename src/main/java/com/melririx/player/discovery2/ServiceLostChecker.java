/*
 * Thread that, unless the owner allows duplicates and uses a multicast lock, first waits 5 s. It
 * then reports the service as removed if serviceCounts no longer holds its name. A service found
 * again during the wait is therefore not reported.
 */
package com.melririx.player.discovery2;

class ServiceLostChecker extends Thread {
	
	final FamilyServiceDiscovery owner;
	private final String serviceName;

	ServiceLostChecker(FamilyServiceDiscovery familyServiceDiscovery, String serviceName) {
		this.owner = familyServiceDiscovery;
		this.serviceName = serviceName;
	}

	@Override
	public void run() {
		if (!this.owner.allowDuplicates || !FamilyServiceDiscovery.useMulticastLock) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}
		if (!this.owner.serviceCounts.containsKey(this.serviceName)) {
			FamilyServiceDiscovery.log.error("service lost: " + this.serviceName);
			this.owner.callback.onServiceRemoved(this.serviceName);
		}
	}
}
