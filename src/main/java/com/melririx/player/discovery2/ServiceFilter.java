/*
 * Receiver of incoming text messages, which is also told the local service name once that name is
 * built.
 */
package com.melririx.player.discovery2;

public interface ServiceFilter {

	boolean onMessage(String message);

	void setLocalName(String serviceName);

}
