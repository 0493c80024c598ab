/*
 * Keeps the app's device lists in step with services of type _raop._tcp found on the local
 * network, through a JmDNS listener and an NSD listener that run on their own threads. Services
 * found by JmDNS are queued as type and name keys, and InfoRequestThread drains that queue every
 * 2.5 seconds, looks each key up in JmDNS and passes the result to handleResolvedService; NSD
 * results arrive in handleNsdService. Both paths find the device by service name in the used or
 * unused list, move it back to the used list, update it or create it together with a driving
 * SpeakerModel, and mark both available. Device-list changes here happen inside synchronized
 * (deviceManager) blocks, while jmDns and nsdDiscovery are created and torn down under this
 * object's monitor. startDiscovery and stopDiscovery toggle the volatile discovering flag that
 * both worker loops poll.
 */
package com.melririx.player.discovery;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.Devices;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.layout.StageList;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.util.net.AddressUtil;
import com.melririx.util2.Checks;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplayDiscoverer implements ModelListener, ServiceListener {
	static final Logger log = LoggerFactory.getLogger(AirplayDiscoverer.class);
	/**
	 * Read by the worker threads without a lock, so it is volatile; it is set true in
	 * startDiscovery before any worker starts and false in stopDiscovery before teardown begins.
	 */
	volatile boolean discovering;
	/**
	 * Services reported by serviceAdded and not removed since; consulted only when
	 * skipDuplicateCheck is false, and guarded by its own monitor.
	 */
	private Collection<ServiceInfo> seenServices = new HashSet<ServiceInfo>();
	/**
	 * Lookups waiting for InfoRequestThread; being a set, a service queued several times between
	 * two drains is looked up once per drain.
	 */
	private Set<ServiceKey> pendingRequests = new HashSet<ServiceKey>();
	/**
	 * Overwritten on every startDiscovery call; when true, every added and removed event is acted
	 * on, and DiscoveryThread also runs in restart mode.
	 */
	private boolean skipDuplicateCheck;
	private InfoRequestThread infoRequestThread;
	/**
	 * Holds the used and unused device lists, and its monitor guards the changes made to them
	 * here.
	 */
	AbstractSettings deviceManager;
	/**
	 * Created by DiscoveryThread and closed and cleared by DiscoveryStopperThread;
	 * requestServiceInfo checks it for null.
	 */
	JmDNS jmDns;
	private StageList eventRegistry;
	private WifiManager wifiManager;
	/**
	 * Acquired once in the constructor when an activity is given, and released by
	 * DiscoveryStopperThread.
	 */
	WifiManager.MulticastLock multicastLock;
	Activity activity;
	/**
	 * Set by NsdDiscoveryThread and released by stopNsdDiscovery.
	 */
	NsdDiscoveryListener nsdDiscovery;
	AddressUtil wifiAddressFinder;

	/**
	 * Known airport devices are marked unavailable and moved to the unused list before any
	 * discovery runs, so only devices seen again on the network come back. Devices still placed in
	 * a stage stay in the used list, though they are marked unavailable.
	 */
	public AirplayDiscoverer(AbstractSettings deviceManager,
			StageList eventRegistry, Activity activity) {
		// set devices manager
		this.deviceManager = deviceManager;
		this.eventRegistry = eventRegistry;
		this.activity = activity;

		// listen to model
		this.eventRegistry.addListener(this);

		wifiAddressFinder = new AddressUtil();

		// mark all known airports unavailable and move them to the unused devices
		resolveExistingDevices(deviceManager);

		if (activity != null) {
			// get wifimanager
			wifiManager = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			// The multicast lock lets the Wi-Fi interface receive the multicast packets that mDNS
			// discovery relies on. Because it is reference counted, each acquire needs a matching
			// release.
			multicastLock = wifiManager.createMulticastLock("MelririxDnsLock");
			multicastLock.setReferenceCounted(true);
			multicastLock.acquire();
		}
	}

	/**
	 * If discovery is already running, this only stores skipDuplicateCheck. The info-request
	 * thread starts first so that keys queued by later events are drained. pingAllDevices then
	 * probes devices known from earlier runs before the JmDNS thread starts. The same flag also
	 * selects the JmDNS restart mode.
	 */
	public void startDiscovery(boolean skipDuplicateCheck, boolean startNsd) {
		this.skipDuplicateCheck = skipDuplicateCheck;
		if (!discovering) {
			log.debug("Starting airplay discovery...");
			// Set before the threads start, because each worker checks it when it starts and
			// leaves its loop once it is false.
			discovering = true;
			startInfoRequestThread();
			if (startNsd) {
                startNsdDiscovery();
			}
			pingAllDevices();
			startDiscoveryThread(skipDuplicateCheck);
		}
	}

	/**
	 * A daemon thread, so it does not keep the JVM alive.
	 */
	private void startDiscoveryThread(boolean restartOnFailure) {
		Thread discoveryThread = new DiscoveryThread(this, "DiscoveryThread", restartOnFailure);
		discoveryThread.setDaemon(true);
		discoveryThread.start();
	}

	private void startNsdDiscovery() {
		Thread discoveryThread = new NsdDiscoveryThread(this, "NsdDiscoveryThread");
		discoveryThread.start();
	}

	/**
	 * Takes a snapshot of the airport devices under the deviceManager lock, then pings each one on
	 * its own thread outside the lock, since a ping can block for up to 15 seconds.
	 */
	protected void pingAllDevices() {
        Collection<AirportDevice> devices = null;
		synchronized (deviceManager) {
			devices = deviceManager.collectAll(AirportDevice.class);
		}
		for (AirportDevice device : devices) {
			Thread pingerThread = new AirportPingerThread(this, "AirportPingerAndInfoRequesterThread", device);
			pingerThread.start();
		}

	}

	/**
	 * Asks JmDNS to resolve the service named by the device id, waiting up to 8000 ms; without a
	 * JmDNS instance it does nothing.
	 */
	protected void requestServiceInfo(AirportDevice airportDevice) {
		if (jmDns != null) {
			jmDns.requestServiceInfo("_raop._tcp.local.", airportDevice.getDeviceId(), true, 8000);
		}
	}

	/**
	 * Opens and closes a TCP connection to the device's host and port within timeout milliseconds.
	 * Any failure is thrown, and callers treat a thrown exception as the device not answering.
	 */
	protected void pingDevice(AirportDevice airportDevice, int timeout) throws IOException {
		Socket socket = new Socket();
	    InetSocketAddress sockAddress = new InetSocketAddress(airportDevice.getHostNameValue(),
	    		airportDevice.getPortValue());
		socket.connect(sockAddress, timeout);
		log.warn(" ::::: " + airportDevice.getDeviceId() + " -> "
				+ socket.isBound());
		socket.close();
	}

	/**
	 * Clearing discovering first ends the InfoRequestThread and DiscoveryThread loops. Closing
	 * JmDNS and NSD and releasing the multicast lock runs on a separate thread, so this call
	 * returns at once.
	 */
	public void stopDiscovery() {
		if (discovering) {
			discovering = false;

			log.debug("Stopping airplay discovery...");

			DiscoveryStopperThread stopperThread = new DiscoveryStopperThread(this, "DiscoveryStopperThread");
			stopperThread.start();
		}
	}

	@Override
	public void serviceAdded(ServiceEvent event) {
		if (!skipDuplicateCheck) {
			synchronized (seenServices) {
				if (seenServices.contains(event.getInfo())) {
				    return;
				} else {
			    	seenServices.add(event.getInfo());
		        }
	        }
		}

		queueServiceInfoRequest(event.getInfo().getType(), event.getInfo().getName());
	}

	private void startInfoRequestThread() {
		infoRequestThread = new InfoRequestThread();
		infoRequestThread.start();
	}

	/**
	 * Callable from any thread; the set's monitor keeps this add apart from the drain in
	 * InfoRequestThread.
	 */
	protected void queueServiceInfoRequest(String type, String name) {
		ServiceKey key = new ServiceKey(type, name);
		synchronized (pendingRequests) {
			pendingRequests.add(key);
		}
	}

	@Override
	public void serviceRemoved(ServiceEvent event) {
		if (!skipDuplicateCheck) {
			synchronized (seenServices) {
				if (!seenServices.contains(event.getInfo())) {
					return;
				}
				seenServices.remove(event.getInfo());
		    }
		}
		removeDevice(event.getName());

	}

	/**
	 * The device is not dropped at once. A device found by this name in the used list is pinged on
	 * RemovedDevicePingerThread and moved to the unused list only if it does not answer. Names
	 * found only in the unused list are ignored.
	 */
	protected void removeDevice(String serviceName) {
		log.debug("service removed: " + serviceName);

		synchronized (deviceManager) {
			Devices devices = deviceManager.getDevices();
			AirportDevice existingDevice = findDeviceByName(devices
			    .getDevices(), serviceName);

			if (existingDevice != null) {
				log.debug("Device: " + existingDevice.getDeviceId()
						+ " not available any more.");
				
				// Ping the device again; if it does not answer, it is marked
				// unavailable and moved to the unused devices.
				Thread pingerThread = new RemovedDevicePingerThread(this, "RemovedDevicePingerThread", existingDevice);
				pingerThread.start();
			}
		}

	} 

	/**
	 * True if the device, or a SpeakerModel it drives, is placed in any stage; each stage's device
	 * list is locked while it is scanned. moveDevice uses this to keep placed devices in the used
	 * list.
	 */
	protected boolean isDeviceConnected(AbstractDevice device) {
		List<Stage> stages = ((AirSuiteModel) deviceManager.getRoot()).getStages()
		    .getStages();
		for (Stage stage : stages) {
			synchronized (stage.getDevices()) {
				for (DeviceInArea deviceInArea : stage.getDevices()) {
					if (deviceInArea.getDevice() == device
					    || (deviceInArea.getDevice() instanceof SpeakerModel && ((SpeakerModel) deviceInArea
					        .getDevice()).getDrivenBy() == device)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void serviceResolved(ServiceEvent event) {
	}

	/**
	 * Calls findValidUrl twice: the first call gives the host, the second gives an alternative
	 * address that excludes the host. With no usable address, the service is queued again for
	 * another lookup.
	 */
	protected void handleResolvedService(ServiceInfo serviceInfo) {
		String hostName = findValidUrl(serviceInfo, null);

		if (hostName == null) {
			log.warn("service resolved but no valid url found: "
					+ serviceInfo.getName() + "   " + serviceInfo.getPort());

			queueServiceInfoRequest(serviceInfo.getType(), serviceInfo.getName());
		} else {
			String alternativeHostName = findValidUrl(serviceInfo, hostName);
			log.info("service resolved: " + serviceInfo.getName() + "   "
					+ serviceInfo.getPort() + " with URL = " + hostName
					+ " and alternative URL: " + alternativeHostName
					+ ", and txt:" + serviceInfo.getNiceTextString());

			synchronized (deviceManager) {
				Devices devices = null;

				try {
					devices = deviceManager.getDevices();
					AirportDevice existingDevice = findDeviceByName(devices.getDevices(), serviceInfo.getName());

					// A device missing from the used list but found in the unused list is moved
					// back without the connected check, and its speakers move with it.
					if (existingDevice == null) {
						Devices unusedDevices = deviceManager.getUnusedDevices();
						existingDevice = findDeviceByName(unusedDevices.getDevices(), serviceInfo.getName());

						if (existingDevice != null) {
							moveDevice(deviceManager.getUnusedDevices(),
									deviceManager.getDevices(), existingDevice,
									false);
						}
					}

					// Both flags come from the TXT properties: et through parseEtField and pk
					// through hasPublicKey.
					boolean existingEncrypted = isEncryptionRequired(serviceInfo);
					boolean hasPublicKey = hasPublicKey(serviceInfo);

					if (existingDevice != null) {
						updateExistingDevice(serviceInfo.getName(),
								serviceInfo.getPort(), hostName, existingDevice,
								existingEncrypted, hasPublicKey,
								alternativeHostName, "JMDNS");
					} else {
						existingDevice = addNewDevice(serviceInfo.getName(),
								serviceInfo.getPort(), hostName,
								alternativeHostName, existingEncrypted,
								hasPublicKey, "JMDNS");
					}

					// Reached for both updated and new devices, so every service handled without
					// error ends up available together with the speakers it drives in the used
					// list.
					existingDevice.setAirplayAvailableValue(true);
					setDeviceActive(existingDevice, true);

				} catch (Exception e) {
					// Any failure is logged, and the service is not queued again.
					log.error("Error handling resolved service " + serviceInfo.getName(), e);
				}
			}
		}
	}

	/**
	 * NSD counterpart of handleResolvedService, with the same find, move, and update-or-add steps
	 * but no alternative address. A non-null host must pass both address checks or the service is
	 * ignored. A null host skips the checks: a new device stores it as the host, and an existing
	 * device keeps its old addresses.
	 */
	protected void handleNsdService(String serviceName, String hostName,
			int portValue, boolean hasToPair, boolean hasPublicKey) {
		log.debug("service resolved (via NSD): " + serviceName + " = "
				+ hostName + ":" + portValue);
		
		if (hostName != null) {
			if(!AddressUtil.isUsableAddress(hostName)) {
				log.warn("Found service via NSD, but address is not valid: " + hostName);
				return;
			}
			
			if(!Checks.isValidIpv4(hostName)) {
				log.warn("Found service via NSD, but address is not IPV4: " + hostName);
				return;
			}
		}

		synchronized (deviceManager) {
			Devices devices = null;
			
			try {
				devices = deviceManager.getDevices();
				AirportDevice existingDevice = findDeviceByName(
						devices.getDevices(), serviceName);
				
				if (existingDevice == null) {
					Devices unusedDevices = deviceManager.getUnusedDevices();
					existingDevice = findDeviceByName(unusedDevices.getDevices(),
							serviceName);
					
					if (existingDevice != null) {
						moveDevice(deviceManager.getUnusedDevices(),
								deviceManager.getDevices(), existingDevice, false);
					}
				}
				
				if (existingDevice != null) {
					updateExistingDevice(serviceName, portValue, hostName,
							existingDevice, hasToPair, hasPublicKey, null, "NSD");
				}
				else {
					existingDevice = addNewDevice(serviceName, portValue,
							hostName, null, hasToPair,
							hasPublicKey, "NSD");
				}
				
				existingDevice.setAirplayAvailableValue(true);
				setDeviceActive(existingDevice, true);
			}
			catch (Exception e) {
				// Errors are printed rather than logged, and the service is not retried.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only fields that differ are written. A new address that matches neither slot goes into the
	 * primary slot if that is empty, otherwise into the alternate slot, and is then cleared from
	 * every other device so that one address belongs to one device. Example: primary P, alternate
	 * empty and hostName H give alternate H.
	 */
	private void updateExistingDevice(String serviceName, int portValue,
			String hostName, AirportDevice existingDevice,
			boolean existingEncrypted, boolean hasPublicKey,
			String alternativeHostName, String source) {
		log.debug(source + " found existing airport: " + existingDevice.getDeviceId() + ", encrypted:" + existingEncrypted);	
		
		if (!serviceName.equals(existingDevice.getDeviceId())) {
			existingDevice.setDeviceId(serviceName);
		}

		if (hostName != null && !hostName.equals(existingDevice.getHostNameValue()) && !hostName.equals(existingDevice.getAltHostNameValue())) {
			if (existingDevice.getHostNameValue() == null) {
				existingDevice.setHostNameValue(hostName);
			} else {
				existingDevice.setAltHostNameValue(hostName);
			}

			resetHostNamesOfOtherDevices(hostName, existingDevice);
		}

		if (alternativeHostName != null && !alternativeHostName.equals(existingDevice.getHostNameValue()) && !alternativeHostName.equals(existingDevice.getAltHostNameValue())) {
			if (existingDevice.getHostNameValue() == null) {
				existingDevice.setHostNameValue(alternativeHostName);
			} else {
				existingDevice.setAltHostNameValue(alternativeHostName);
			}

			resetHostNamesOfOtherDevices(alternativeHostName, existingDevice);
		}

		if (portValue != existingDevice.getPortValue()) {
			existingDevice.setPortValue(portValue);
		}

		if (existingDevice.isUseEncryptedConnectionFirst() != existingEncrypted) {
			existingDevice.setUseEncryptedConnectionFirstValue(existingEncrypted);
		}

		if (existingDevice.isMfiAuth() != hasPublicKey) {
			existingDevice.setMfiAuthValue(hasPublicKey);
		}
	}

	/**
	 * Scans both the used and the unused list, skipping the device passed in; a null address does
	 * nothing.
	 */
	private void resetHostNamesOfOtherDevices(String hostName,
			AirportDevice existingDevice) {
		log.debug("resetHosNametOfOtherDevices()" + " url:" + hostName
				+ ", existingDevice.deviceId: " + existingDevice.getDeviceId());

		if (hostName != null) {
			for (AbstractDevice device : deviceManager.getDevices()
					.getDevices()) {

				if (device != existingDevice) {
					resetDevice(device, hostName);
				}
			}
			for (AbstractDevice device : deviceManager.getUnusedDevices()
					.getDevices()) {
				if (device != existingDevice) {
					resetDevice(device, hostName);
				}
			}
		}
	}

	/**
	 * Applies to airport devices only. An alternate equal to hostName is cleared; a primary equal
	 * to it is replaced by the alternate, or cleared if there is none. The alternate check runs
	 * first, so a device holding hostName in both slots ends with both empty.
	 */
	private void resetDevice(AbstractDevice device, String hostName) {
		if (device instanceof AirportDevice) {
			AirportDevice airportDevice = (AirportDevice) device;

			if (hostName.equals(airportDevice.getAltHostNameValue())) {
				log.debug("resetDevice() 1" + " altHostName:" + hostName
						+ ", device.deviceId: " + device.getDeviceId());
				airportDevice.setAltHostNameValue((String) null);
			}

			if (hostName.equals(airportDevice.getHostNameValue())) {
				log.debug("resetDevice() 2" + " hostName:" + hostName
						+ ", device.deviceId: " + device.getDeviceId());

				if (airportDevice.getAltHostNameValue() != null) {
					airportDevice.setHostNameValue(airportDevice.getAltHostNameValue());
					log.debug("resetDevice() 3" + " hostName:" + hostName
							+ ", device.deviceId: " + device.getDeviceId());
					airportDevice.setAltHostNameValue((String) null);
				} else {
					log.debug("resetDevice() 4" + " hostName:" + hostName
							+ ", device.deviceId: " + device.getDeviceId());
					airportDevice.setHostNameValue((String)null);
				}
			}
		}
	}

	/**
	 * Defaults to true when there is no service info; otherwise the et property decides through
	 * parseEtField.
	 */
	private boolean isEncryptionRequired(ServiceInfo serviceInfo) {
		boolean existingEncrypted = true;

		if (serviceInfo != null) {
			String encrKey = serviceInfo.getPropertyString("et");
			existingEncrypted = parseEtField(encrKey);
		}
		return existingEncrypted;
	}

	/**
	 * True only when the pk property is present and non-empty.
	 */
	private boolean hasPublicKey(ServiceInfo serviceInfo) {
		boolean hasPublicKey = false;

		if (serviceInfo != null) {
			hasPublicKey = isNonEmpty(serviceInfo.getPropertyString("pk")); // no pk entry -> no MFi authentication
		}
		return hasPublicKey;
	}

    public static boolean isNonEmpty(String s) {
        return ((( (s) == null) || ( (s) == null) || ( (s).isEmpty())) ? false : true);
    }

    /**
     * Splits et on commas and returns false as soon as a trimmed element is 3, 4 or 5; otherwise
     * it returns true, including for null. Example: " 0, 4" gives false and "0,1" gives true. The
     * NSD path uses the same result as hasToPair.
     */
    public static final boolean parseEtField(String etField) {
		log.debug("Parsing field et=" + etField);

		if (etField != null) {
			String[] etElems = etField.split(",");

			for (String e : etElems) {
				e = e.trim();

				if ("3".equals(e) || "4".equals(e) || "5".equals(e)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Creates an airport device and a SpeakerModel driven by it, with ids built from the service
	 * name and labels from extractDeviceName, and adds both to the used list. The host, and the
	 * alternate if one is given, are cleared from every other device. The alternate reuses the
	 * same port.
	 */
	private AirportDevice addNewDevice(String serviceName, int portValue,
			String hostName, String alternativeHostName, boolean existingEncrypted,
			boolean hasPublicKey, String source) {
		log.debug(source + " found new airport: " + serviceName
				+ ", encrypted:" + existingEncrypted + ", hostName:" + hostName);

		AirportDevice existingDevice = ConfigElementLoader.createAirportDevice(null);

		existingDevice.setDeviceId(serviceName);
		existingDevice.setLabel(extractDeviceName(serviceName));

		existingDevice.setHostNameValue(hostName);
		existingDevice.setPortValue(portValue);

		resetHostNamesOfOtherDevices(hostName, existingDevice);

		if (alternativeHostName != null) {
			existingDevice.setAltHostNameValue(alternativeHostName);
			existingDevice.setAltPortValue(portValue);

			resetHostNamesOfOtherDevices(alternativeHostName, existingDevice);
		}

		existingDevice.setUseEncryptedConnectionFirstValue(existingEncrypted);
		existingDevice.setMfiAuthValue(hasPublicKey);

		// connect a SpeakerModel to it
		SpeakerModel speakerModel = ConfigElementLoader.createSpeakerModel(null);
		speakerModel.setDrivenBy(existingDevice);
		speakerModel.setDeviceId("Speaker_" + serviceName);
		speakerModel.setLabel(existingDevice.getLabel());
		existingDevice.addSpeaker(speakerModel);

		speakerModel.setParent(deviceManager.getDevices());
		existingDevice.setParent(deviceManager.getDevices());
		deviceManager.getDevices().addDevice(existingDevice);
		deviceManager.getDevices().addDevice(speakerModel);
		return existingDevice;
	}

	/**
	 * A SpeakerModel is redirected to the device driving it, so the pair moves together. With
	 * checkConnected set, a device placed in any stage stays where it is. Speakers driven by the
	 * device are gathered into a separate set and moved afterwards, so fromDevices is not changed
	 * while it is being iterated.
	 */
	protected void moveDevice(Devices fromDevices, Devices toDevices,
			AbstractDevice deviceModel, boolean checkConnected) {
		if (deviceModel instanceof SpeakerModel) {
			moveDevice(fromDevices, toDevices, (AbstractDevice) ((SpeakerModel) deviceModel)
			    .getDrivenBy(), checkConnected);

			return;
		}

		if (checkConnected && isDeviceConnected(deviceModel)) {
			return;
		}

		fromDevices.removeDevice(deviceModel);

		deviceModel.setParent(toDevices);
		toDevices.addDevice(deviceModel);

		// move the speakers driven by it as well
		Collection<AbstractDevice> childDevices = new HashSet<AbstractDevice>();

		for (AbstractDevice device : fromDevices.getDevices()) {
			if ((device instanceof SpeakerModel)
			    && (deviceModel == ((SpeakerModel) device).getDrivenBy())) {
				childDevices.add(device);
			}
		}

		for (AbstractDevice device : childDevices) {
			fromDevices.removeDevice(device);
			device.setParent(toDevices);
			toDevices.addDevice(device);
		}
	}

	
	/**
	 * Sets the flag on the device and on the speakers it drives, but only those in the used list,
	 * writing each flag only when it differs. Speakers already in the unused list are not touched.
	 */
	public void setDeviceActive(AirportDevice existingDevice, boolean active) {
	  if(existingDevice.isAvailable()!=active)
	    existingDevice.setAvailable(active);

	  for (AbstractDevice device : deviceManager.getDevices().getDevices()) {
	    if (device instanceof SpeakerModel) {
	      SpeakerModel speakerModel = (SpeakerModel) device;
	      if (speakerModel.getDrivenBy() == existingDevice)
	   	    if(speakerModel.isAvailable()!=active)
	   	      speakerModel.setAvailable(active);
	    }
	  }
	}

	/**
	 * Keeps the last IPv4 address that passes both checks and differs from filterHostName.
	 * Example: usable addresses A then B give B with no filter and A with filter B; a single
	 * usable address A gives null with filter A. Diagnostics are logged only on the unfiltered
	 * call.
	 */
	protected String findValidUrl(ServiceInfo serviceInfo, String filterHostName) {
		Inet4Address[] iAddresses = serviceInfo.getInet4Addresses();
		String hostName = null;
		for (Inet4Address addr : iAddresses) {
			String name = addr.getHostAddress();
			if (AddressUtil.isUsableAddress(name) && Checks.isValidIpv4(name)
					&& (filterHostName == null || !filterHostName.equals(name))) {
				hostName = name;
			}
		}

		if (hostName == null && filterHostName == null) {
			for (Inet4Address addr : serviceInfo.getInet4Addresses()) {
				log.warn("No valid url, but host name: " + addr.getHostAddress()
						+ "  " + addr.getHostName());
			}

			for (String hn : serviceInfo.getHostAddresses()) {
				log.warn("No valid url, but host name: " + hn);
			}
		}

		return hostName;
	}

	/**
	 * Linear search over airport devices by exact device id; a null name returns null.
	 */
	protected AirportDevice findDeviceByName(Collection<AbstractDevice> devices, String serviceName) {
		if (serviceName != null) {
			for (AbstractDevice device : devices) {
				if (device instanceof AirportDevice) {
					AirportDevice existingDevice = (AirportDevice) device;
					if (serviceName.equals(existingDevice.getDeviceId())) {
						return existingDevice;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Takes the text after the last @ and unescapes it; without an @, the id is returned
	 * unchanged. Example: "X@Living\032Room" gives "Living Room".
	 */
	protected String extractDeviceName(String deviceId) {
		int posa = deviceId.lastIndexOf("@");
		return posa >= 0 ? unescapeName(deviceId.substring(posa + 1)) : deviceId;
	}

	/**
	 * Turns each \032 into a space, then drops every remaining backslash. The order matters:
	 * removing backslashes first would leave a literal 032.
	 */
	protected static String unescapeName(String string) {
		return string.replace("\\032", " ").replace("\\", "");
	}

	/**
	 * Each device is marked unavailable while its speakers are still in the used list, so
	 * setDeviceActive reaches them. It is then moved, unless it is placed in a stage.
	 */
	private void resolveExistingDevices(AbstractSettings deviceManager) {
		synchronized (deviceManager) {
			List<AirportDevice> airportDevices = deviceManager.getDevices().collectAll(AirportDevice.class);
			
			for (AirportDevice airportDevice : airportDevices) {
				// mark all devices unavailable
				setDeviceActive(airportDevice, false);

				// and move all devices to unused devices
				moveDevice(deviceManager.getDevices(), deviceManager
						.getUnusedDevices(), airportDevice, true);
			}

		}
	}

	@Override
	public void onAdded(ModelEvent event) {
	}

	/**
	 * When a placed device is taken off a stage, it returns to the unused list unless it is still
	 * placed in another stage.
	 */
	@Override
	public void onRemoved(ModelEvent event) {
		if (event.getTarget() instanceof Stage
		    && event.getSource() instanceof DeviceInArea) {
			DeviceInArea deviceInArea = (DeviceInArea) event.getSource();
			synchronized (deviceManager) {
				moveDevice(deviceManager.getDevices(), deviceManager.getUnusedDevices(), deviceInArea.getDevice(), true);
			}
		}
	}

	@Override
	public void onChanged(ModelEvent event) {
	}

	/**
	 * Stops listening to model events and releases NSD discovery.
	 */
	public void destroy() {
		eventRegistry.removeListener(this);
		stopNsdDiscovery();
	}

	/**
	 * Polls pendingRequests every 2.5 seconds while discovering is true.
	 */
	private class InfoRequestThread extends Thread {
		public InfoRequestThread() {
			setName("JmdnsInfoRequestThread");
		}

		@Override
		public void run() {
			log.debug("Thread started.");

			List<ServiceKey> keys = new ArrayList<ServiceKey>();

			while (discovering) {
				keys.clear();

				// The queue is copied and cleared under its lock, so listeners can keep adding to
				// it while the slow lookups run unlocked.
				synchronized (pendingRequests) {
					keys.addAll(pendingRequests);
					pendingRequests.clear();
				}

				for (ServiceKey key : keys) {
					ServiceInfo info = null;

					try {
						// Any exception leaves info null. This includes the NullPointerException
						// thrown while jmDns has not been created yet.
						info = jmDns.getServiceInfo(key.type, key.name);
					} catch (Exception e) {
						log.error("Error discovering...");
					}

					if (info != null) {
						handleResolvedService(info);
					} else {
						log
						    .warn("No address for '" + key.name
						        + "'. Will try to resolve again...");
						// Failed lookups are queued again and retried on each later pass for as
						// long as discovery runs.
						queueServiceInfoRequest(key.type, key.name);
					}
				}

				try {
					Thread.sleep(2500);
				} catch (Exception e) {
				}
			}

			log.debug("Thread stopped.");
		}
	}

	/**
	 * Key for pendingRequests: equals and hashCode both use type and name and handle nulls, so
	 * equal pairs collapse in the set.
	 */
	private static class ServiceKey {
		private String type;
		private String name;

		public ServiceKey(String type, String name) {
			this.type = type;
			this.name = name;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ServiceKey other = (ServiceKey) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (type == null) {
				if (other.type != null)
					return false;
			} else if (!type.equals(other.type))
				return false;
			return true;
		}
	}

	/**
	 * Called under the discoverer monitor by DiscoveryStopperThread, and also from destroy;
	 * clearing the field turns a second call into a no-op.
	 */
	final void stopNsdDiscovery() {
		if (nsdDiscovery != null) {
			nsdDiscovery.release();
			nsdDiscovery = null;
		}
	}

}
