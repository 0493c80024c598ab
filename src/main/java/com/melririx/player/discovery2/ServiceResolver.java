/*
 * Thread that asks JmDNS for a service's details and passes them to onServiceResolved. When no
 * info comes back, it waits 2.5 s and hands the service back to addService for another try.
 */
package com.melririx.player.discovery2;

import javax.jmdns.ServiceInfo;

class ServiceResolver extends Thread {

	final FamilyServiceDiscovery owner;
	private final String serviceType;
	private final String serviceName;

	ServiceResolver(FamilyServiceDiscovery familyServiceDiscovery, String serviceType, String serviceName) {
		this.owner = familyServiceDiscovery;
		this.serviceType = serviceType;
		this.serviceName = serviceName;
	}

	@Override
	public void run() {
		ServiceInfo info = null;
		try {
			// A null jmDns or any other exception leaves info null, so the thread takes the retry
			// path.
			info = this.owner.jmDns.getServiceInfo(this.serviceType,
					this.serviceName);
		} catch (Exception e) {
			FamilyServiceDiscovery.log.error("Error discovering...");
		}
		if (info != null) {
			FamilyServiceDiscovery.log.warn(""
					+ info.getName() + " ------> " + this.owner.resolveHostUrl(info));
			this.owner.onServiceResolved(info);
		} else {
			FamilyServiceDiscovery.log.warn("No address for '"
							+ this.serviceName + "'. Trying to resolve again...");
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This method sets no retry limit; each failure calls addService again.
			this.owner.addService(this.serviceType, this.serviceName);
		}
	}
}
