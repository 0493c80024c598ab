package com.melririx.upnp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * jUPnP's default configuration, bound to one local address and the interface that holds it:
 * the address the app uses on the LAN. Unlike jUPnP's own choice it takes that interface even
 * when it is loopback, so a host whose Wi-Fi address is 127.0.0.1 searches and serves on lo. With
 * no address jUPnP finds no network and stays idle.
 */
public class LocalNetworkConfiguration extends DefaultUpnpServiceConfiguration {

	private final InetAddress address;

	public LocalNetworkConfiguration(InetAddress address) {
		// false: skip jUPnP's refusal of its default configuration on Android, where it wants a
		// configuration of its Android service instead.
		super(false);
		this.address = address;
	}

	@Override
	protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
		return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
			@Override
			protected boolean isUsableNetworkInterface(NetworkInterface networkInterface) throws Exception {
				return networkInterface.isUp() && Collections.list(networkInterface.getInetAddresses()).contains(address);
			}

			@Override
			protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress candidate) {
				return candidate.equals(address);
			}
		};
	}
}
