/*
 * Publishes this app as a _melririx._tcp DNS-SD service through Android's NsdManager and serves
 * incoming messages on a TCP port. start() runs PublisherThread, which first calls register() to
 * pick a free port from 8000 upwards and announce a name holding the mode, device name, address,
 * port and permission flags. It then calls startServer() to accept connections. Each connection is
 * read to its end and handed to the ServiceFilter as one string. stop() unregisters, clears
 * running and closes the server socket, which breaks the blocking accept.
 */
package com.melririx.player.discovery2;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.ServerSocket;
import java.net.Socket;

import javax.jmdns.JmDNS;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.util.net.AddressUtil;

public class FamilyPublisher {

	final static Logger logger = LoggerFactory.getLogger(FamilyPublisher.class);
	private ServerSocket serverSocket;
	private NsdManager nsdManager;
	private String serviceName;
	/**
	 * Read and cleared by PublisherCloseThread; unregister starts that thread only while this
	 * field is non-null.
	 */
	JmDNS jmdns;

	/**
	 * Checked after each accepted connection or failed accept; stop() sets it to false to end
	 * acceptLoop.
	 */
	private boolean running = true;
	/**
	 * A single listener serves both registration and unregistration, because NsdManager matches
	 * unregisterService to the listener that was passed to registerService.
	 */
	private NsdManager.RegistrationListener registrationListener = new PublisherRegistrationListener(this);

	private Context context;
	private RemoteConfig settings;
	private ServiceFilter callback;
	private String name;
	private boolean wifiMode;
	private AddressUtil networkMonitor;

	public FamilyPublisher(Context context, RemoteConfig settings, ServiceFilter callback, String name, boolean wifiMode) {
		this.context = context;
		this.settings = settings;
		this.callback = callback;
		this.name = name;
		this.wifiMode = wifiMode;
		this.networkMonitor = new AddressUtil();
	}

	public void start() {
		new PublisherThread(this, "MelririxFamilyPublisherThread").start();
	}

	public void stop() {
		// Unregistering comes first because it still needs nsdManager, which is set to null at the
		// end.
		unregister();
		this.running = false;
		if (this.serverSocket != null) {
			try {
				// Closing the socket makes a blocked accept throw, so acceptLoop reaches its
				// running check and ends.
				this.serverSocket.close();
			} catch (IOException e) {
			}
			this.serverSocket = null;
		}
		this.nsdManager = null;
	}

	protected void unregister() {
		if (this.nsdManager != null) {
			this.nsdManager.unregisterService(this.registrationListener);
		}
		if (this.jmdns != null) {
			new PublisherCloseThread(this).start();
		}
	}

	
	final void startServer(int apiPort) {
		// register() returns -1 when no local address was found, and no server is started in that
		// case.
		if (apiPort < 0)
			return;
		this.serverSocket = null;
		try {
			// Binding can fail if the port was taken between findFreePort and this call; the error
			// is logged and no loop runs.
			this.serverSocket = new ServerSocket(apiPort);
		} catch (IOException e) {
			logger.error("Error starting server.", e);
			return;
		}
		// Blocks the calling thread until stop() is called.
		acceptLoop();
	}

	private void acceptLoop() {
		logger.debug("Server started, waiting for connections...");
		Socket socket;
		String string;
		do {
			socket = null;
			try {
				socket = this.serverSocket.accept();
				InputStreamReader reader = new InputStreamReader(socket.getInputStream(), "UTF-8");
				BufferedReader buffer = new BufferedReader(reader);
				string = "";
				String chunk;
				// readLine strips line breaks, so lines are joined with nothing between them: a
				// message "a\nb" arrives as "ab". Reading ends only when the sender closes its
				// side.
				while ((chunk = buffer.readLine()) != null)
					string = string + chunk;
				// Empty messages are dropped.
				if (string != null && string.length() > 0) {
					this.callback.onMessage(string);
				}
				socket.close();
			} catch (IOException e) {
				// A failed accept or read is logged, and the loop goes on while running is true.
				logger.warn("Error waiting for requests.");
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException closeEx) {
					}
				}
			}
		} while (this.running);
	}

	public int register() {
		// Without a usable local address no port is chosen and -1 is returned.
		AddressUtil.LocalAddress preference = this.networkMonitor.findLocalAddress(this.context);
		int apiPort = -1;
		if (preference == null) {
			logger.error("Cannot register service: no WiFi Manager and other network information found.");
		} else {
			Inet4Address address = preference.getAddress();
			apiPort = findFreePort();
			this.serviceName = buildServiceName("" + address.getHostAddress() + "+" + apiPort, truncateName());
			this.callback.setLocalName(this.serviceName);
			registerWithAddress(apiPort, this.serviceName, preference);
		}

		return apiPort;
	}

	private void registerWithAddress(int apiPort, String serviceName, AddressUtil.LocalAddress preference) {
		registerService(apiPort, serviceName);
	}

	private void registerService(int apiPort, String serviceName) {
		// "servicediscovery" is the value of Context.NSD_SERVICE.
		this.nsdManager = (NsdManager) this.context.getSystemService("servicediscovery");

		NsdServiceInfo serviceInfo = new NsdServiceInfo();
		serviceInfo.setServiceName(serviceName);
		serviceInfo.setServiceType("_melririx._tcp");
		serviceInfo.setPort(apiPort);
		logger.debug("Registering myself under name: '" + serviceName + ":" + apiPort + "'");
		// The system may rename the service on a name conflict; serviceName keeps the name that
		// was requested.
		this.nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, this.registrationListener);
	}

	/**
	 * Builds the published service name from the mode prefix, the device name,
	 * the address and the allowed remote features.
	 */
	private String buildServiceName(String address, String serviceName) {

		// The prefix R@ or W@ records the mode, chosen by wifiMode.
		String prefix = "R@";

		if (this.wifiMode)
			prefix = "W@";

		if (serviceName.length() > 30)
			serviceName = serviceName.substring(30);

		serviceName = prefix + serviceName + "+-+" + address;

		// Each allowed remote feature adds one flag, in fixed order: v for volume, p for playback,
		// t for speaker disconnect, a for speaker assign.
		if (this.settings.isAllowRemoteVolumeControl())
			serviceName += ";v";

		if (this.settings.isAllowPlaybackControl())
			serviceName += ";p";

		if (this.settings.isAllowRemoteDisconnectOfSpeakers())
			serviceName += ";t";

		if (this.settings.isAllowRemoteSpeakerAssign())
			serviceName += ";a";

		return serviceName;
	}

	/**
	 * Cuts the name to at most 30 characters.
	 */
	private String truncateName() {
		if (this.name.length() > 30) {
			// This overwrites the name field, so the shortened name is kept for later calls.
			this.name = this.name.substring(0, 30);
		}
		return this.name;
	}

	/**
	 * Returns the first free port from 8000 upwards.
	 */
	private int findFreePort() {
		int startPort = 8000;

		// There is no upper bound: the loop keeps testing ports until one is free.
		for (int i = startPort;; i++) {
			if (isPortFree(i))
				return i;
		}
	}

	public boolean isPortFree(int port) {
		ServerSocket ss = null;
		DatagramSocket ds = null;
		boolean status = true;
		try {
			// A port counts as free only when both a TCP server socket and a UDP socket can bind
			// to it; if either fails, the port counts as busy.
			ss = new ServerSocket(port);
			ss.setReuseAddress(true);
			ds = new DatagramSocket(port);
			ds.setReuseAddress(true);
		} catch (IOException e) {
			status = false;
		} finally {
			// Both test sockets are closed before returning, so the port is left unbound for the
			// real server.
			if (ds != null)
				ds.close();
			if (ss != null)
				try {
					ss.close();
				} catch (IOException ioEx) {
				}
		}
		return status;
	}

	public String getServiceName() {
		return this.serviceName;
	}
}
