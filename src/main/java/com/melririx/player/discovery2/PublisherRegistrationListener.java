/*
 * NsdManager registration callback for FamilyPublisher that only logs. It records the registered
 * name on success, and the service name with the error code when registration or unregistration
 * fails. Nothing is retried.
 */
package com.melririx.player.discovery2;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

class PublisherRegistrationListener implements NsdManager.RegistrationListener {
	
	final FamilyPublisher owner;

	PublisherRegistrationListener(FamilyPublisher familyPublisher) {
		this.owner = familyPublisher;
	}

	@Override
	public void onServiceRegistered(NsdServiceInfo serviceInfo) {
		// This is the name the system actually registered, which can differ from the requested
		// name after a conflict.
		String serviceName = serviceInfo.getServiceName();
		FamilyPublisher.logger.debug("***************** Registered name : " + serviceName);
	}

	@Override
	public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		FamilyPublisher.logger.error("***************** Registration failed : " + serviceInfo.getServiceName() + "  " + errorCode);
	}

	@Override
	public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
		FamilyPublisher.logger.debug("***************** Service Unregistered : " + serviceInfo.getServiceName());
	}

	@Override
	public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		FamilyPublisher.logger.warn("***************** Unegistration failed : " + serviceInfo.getServiceName() + "  " + errorCode);
	}
}
