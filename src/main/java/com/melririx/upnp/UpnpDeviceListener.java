package com.melririx.upnp;

import java.util.List;

import org.jupnp.model.meta.Device;

/**
 * Told by UpnpManager about the media servers it finds and loses. Calls come on jUPnP's
 * threads, not the UI thread.
 */
public interface UpnpDeviceListener {

	/**
	 * The whole list after each addition or removal.
	 */
	void onDeviceListChanged(List<Device> devices);

	void onDeviceAdded(Device device);

	void onDeviceRemoved(Device device);
}
