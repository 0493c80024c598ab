/*
 * Interface for a store of named items keyed by AirportDevice, offering removal, lookup and an
 * enabled switch.
 */
package com.melririx.player.discovery2;

import java.util.Collection;

import com.melririx.player.device.AirportDevice;

public interface ItemRegistry {

	void removeItem(AirportDevice dev);

	Collection<NamedItem> findItems(AirportDevice dev);

	void setEnabled(boolean b);

}
