package com.melririx.player.discovery2;

public interface PublisherCallback {

	boolean onMessage(String message);

	void setLocalName(String serviceName);

}
