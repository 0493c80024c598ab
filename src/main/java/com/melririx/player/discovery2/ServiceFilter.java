package com.melririx.player.discovery2;

public interface ServiceFilter {

	boolean isKnownService(String string);

	void setLocalName(String serviceName);

}
