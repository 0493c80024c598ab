package com.melririx.upnp;

import android.content.Context;

import com.melririx.util.net.AddressUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.model.message.header.ServiceTypeHeader;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the UPnP devices on the LAN that offer one type of service (the app asks for
 * ContentDirectory: media servers), keeps them in jUPnP's registry and tells the registered
 * listeners when one comes or goes. jUPnP runs on the address the app uses on the LAN; callers
 * send their actions through getUpnpService().
 */
public class UpnpManager {

	private static final Logger log = LoggerFactory.getLogger(UpnpManager.class);

	/**
	 * Namespace of the service type that start() looks for: the UPnP forum's.
	 */
	public static final String SERVICE_TYPE = UDAServiceType.DEFAULT_NAMESPACE;

	private final List<UpnpDeviceListener> listeners = new CopyOnWriteArrayList<UpnpDeviceListener>();
	private UpnpService upnpService;
	private ServiceType serviceType;

	/**
	 * Starts jUPnP and searches for devices with a service of the named type in the given
	 * namespace, version 1 or later.
	 */
	public void start(Context context, String serviceTypeName, String serviceTypeNamespace) {
		serviceType = new ServiceType(serviceTypeNamespace, serviceTypeName);
		AddressUtil.LocalAddress local = new AddressUtil().findLocalAddress(context);
		log.info("Starting UPnP on " + (local != null ? local.getAddress() : "no network") + " for " + serviceType);
		upnpService = new UpnpServiceImpl(new LocalNetworkConfiguration(local != null ? local.getAddress() : null));
		upnpService.startup();
		upnpService.getRegistry().addListener(new DefaultRegistryListener() {
			@Override
			public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
				for (Device found : device.findDevices(serviceType)) {
					for (UpnpDeviceListener listener : listeners) {
						listener.onDeviceAdded(found);
					}
				}
				fireDeviceListChanged(device);
			}

			@Override
			public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
				for (Device found : device.findDevices(serviceType)) {
					for (UpnpDeviceListener listener : listeners) {
						listener.onDeviceRemoved(found);
					}
				}
				fireDeviceListChanged(device);
			}
		});
		upnpService.getControlPoint().search(new ServiceTypeHeader(serviceType));
	}

	private void fireDeviceListChanged(RemoteDevice device) {
		if (device.findDevices(serviceType).length > 0) {
			List<Device> devices = new ArrayList<Device>(getDevices());
			for (UpnpDeviceListener listener : listeners) {
				listener.onDeviceListChanged(devices);
			}
		}
	}

	/**
	 * Stops jUPnP; its registry and the devices it held are gone.
	 */
	public void release(Context context) {
		upnpService.shutdown();
	}

	/**
	 * The devices known now that offer the service type.
	 */
	public Collection<Device> getDevices() {
		return upnpService.getRegistry().getDevices(serviceType);
	}

	public void registerListener(UpnpDeviceListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(UpnpDeviceListener listener) {
		listeners.remove(listener);
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}
}
