/*
 * Discovers peer services either through NsdManager or, when useMulticastLock is set, through
 * JmDNS after acquiring a Wi-Fi multicast lock. start launches a DiscoveryStarter thread. stop
 * closes JmDNS on a background thread and ends NSD discovery, and the stopRequested flag keeps a
 * late starter from beginning again. JmDNS add and remove events are filtered through
 * foundServices, and addService starts a ServiceResolver thread. onServiceResolved and
 * addServiceEntry count each name in serviceCounts and report it to the callback unless it is the
 * own name.
 */
package com.melririx.player.discovery2;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import com.melririx.util.net.AddressUtil;

import java.net.Inet4Address;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Browses for "_melririx._tcp" peers and reports each resolved name to the callback, except the own
 * service name.
 */
public class FamilyServiceDiscovery implements ServiceListener {
    static final Logger log = LoggerFactory.getLogger(FamilyServiceDiscovery.class);

    // how often each service name has been found
    Map<String, Integer> serviceCounts = new HashMap<String, Integer>();
    JmDNS jmDns;
    Context context;
    PeerCallback callback;
    /**
     * discovering and stopRequested are read and written only under this object's monitor.
     */
    private boolean discovering = false;
    private boolean stopRequested = false;
    boolean active = true;
    /**
     * When true, the foundServices filter is skipped and name counts never exceed one.
     */
    boolean allowDuplicates = false;
    private Collection<ServiceInfo> foundServices = new HashSet<ServiceInfo>();

    /**
     * If this value is set to false, the {@link android.net.nsd.NsdManager} is used
     * instead of JmDNS.
     */
    public static boolean useMulticastLock = false;

    NsdManager nsdManager;
    private NsdManager.DiscoveryListener nsdListener;
    private WifiManager wifiManager;
    WifiManager.MulticastLock multicastLock;

    /**
     * The own service will be filtered from the found services.
     */
    private String ownServiceName;

    public FamilyServiceDiscovery(Context context, PeerCallback callback) {
        this.context = context;
        this.callback = callback;
        addressHelper = new AddressUtil();
    }

    /**
     * Clears any earlier stop request before launching the starter; otherwise startDiscovery would
     * return immediately.
     */
    public void start() {
        synchronized (this) {
            stopRequested = false;
        }
        new DiscoveryStarter(this).start();
    }

    public void setOwnServiceName(String ownServiceName) {
        this.ownServiceName = ownServiceName;
    }

    final synchronized void startDiscovery() {
        // A stop() that ran after start() but before this thread got here takes precedence, so no
        // discovery is left running.
        if (stopRequested) return;
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        nsdListener = new FamilyDiscoveryListener(this);
        nsdManager.discoverServices("_melririx._tcp", NsdManager.PROTOCOL_DNS_SD, nsdListener);
        // Set only after discoverServices is called, so stopServiceDiscovery stops only a
        // discovery that was started.
        discovering = true;

    }

    private void stopAll() {
        stopInBackground();
        stopServiceDiscovery();
    }

    private void stopInBackground() {
        new JmDnsCloseThread(this).start();
    }

    private synchronized void stopServiceDiscovery() {
        // Set even when nothing is running, so a pending startDiscovery becomes a no-op.
        stopRequested = true;
        if (discovering) {
            discovering = false;
            nsdManager.stopServiceDiscovery(nsdListener);
        }
    }

    public void stop() {
        stopAll();
    }

    @Override
    public void serviceResolved(ServiceEvent serviceEvent) {
    }

    // ServiceListener overwrite
    @Override
    public void serviceAdded(ServiceEvent serviceEvent) {
        // The contains check and the add share one lock, so two threads reporting the same info
        // start only one resolver.
        if (!allowDuplicates) {
            synchronized (foundServices) {
                if (foundServices.contains(serviceEvent.getInfo())) return;
                foundServices.add(serviceEvent.getInfo());
            }
        }
        addService(serviceEvent.getInfo().getType(), serviceEvent.getInfo().getName());
    }

    // ServiceListener overwrite
    @Override
    public void serviceRemoved(ServiceEvent serviceEvent) {
        // Drops removals for infos not in foundServices, and forgets the info otherwise.
        if (!allowDuplicates) {
            synchronized (foundServices) {
                if (!foundServices.contains(serviceEvent.getInfo())) return;
                foundServices.remove(serviceEvent.getInfo());
            }
        }
        handleServiceRemoved(serviceEvent.getName());
    }

    protected void handleServiceRemoved(String serviceName) {
        log.debug("service removed: " + serviceName);
        removeServiceEntry(serviceName);
    }

    protected void addService(String type, String name) {
        new ServiceResolver(this, type, name).start();
    }


    final void removeServiceEntry(final String serviceName) {
        synchronized (serviceCounts) {
            // Decrements the name's count: 2 becomes 1 and is stored, while 1 becomes 0 and the
            // entry is removed; with allowDuplicates the entry is removed at once. An unknown name
            // changes nothing, but a ServiceLostChecker thread is still started on every call.
            Integer count = serviceCounts.get(serviceName);
            if (count != null) {
                count = count - 1;
                if (count > 0 && !allowDuplicates) {
                    serviceCounts.put(serviceName, count);
                }
                else {
                    serviceCounts.remove(serviceName);
                }
            }
        }
        new ServiceLostChecker(this, serviceName).start();
    }

    final void addServiceEntry(String serviceName) {
        synchronized (serviceCounts) {
            // An absent name starts at 1 and each further find adds one, e.g. 1 becomes 2; with
            // allowDuplicates the count is reset to 1 instead.
            Integer count = serviceCounts.get(serviceName);
            if (count != null && !allowDuplicates) {
                serviceCounts.put(serviceName, count + 1);
            }
            else {
                serviceCounts.put(serviceName, 1);
            }
        }
        // The own name is still counted but never passed to the callback. The callback runs
        // outside the serviceCounts lock.
        if (ownServiceName != null && ownServiceName.equals(serviceName)) {
            log.debug("Found myself. Will ignore.");
        }
        else {
            callback.onServiceAdded(serviceName);
        }
    }

    AddressUtil addressHelper;

    protected String resolveHostUrl(ServiceInfo serviceInfo) {
        String host = null;
        // Keeps the last usable IPv4 address, so with two usable addresses the second is returned.
        // The result is a bare host address, without scheme or port.
        for (Inet4Address address : serviceInfo.getInet4Addresses()) {
            String candidate = address.getHostAddress();
            if (AddressUtil.isUsableAddress(candidate)) {
                host = candidate;
            }
        }
        // Null means no usable IPv4 address was found; every candidate is logged to show what the
        // service offered.
        if (host == null) {
            for (Inet4Address address : serviceInfo.getInet4Addresses()) {
                log.warn("No valid url, but host name: " + address.getHostAddress() + "  " + address.getHostName());
            }
            for (String address : serviceInfo.getHostAddresses()) {
                log.warn("No valid url, but host name: " + address);
            }
        }
        return host;
    }

    protected void onServiceResolved(ServiceInfo serviceInfo) {
        String url = resolveHostUrl(serviceInfo);
        // Without a usable address, resolution is restarted via addService, which starts a new
        // resolver thread for the same type and name each time.
        if (url == null) {
            log.warn("service resolved but no valid url found: " + serviceInfo.getName() + "   " + serviceInfo.getPort());
            addService(serviceInfo.getType(), serviceInfo.getName());
            return;
        }
        log.debug("service resolved: " + serviceInfo.getName() + "   " + serviceInfo.getPort());
        addServiceEntry(serviceInfo.getName());
    }

    final void startMulticastLock() {
        // Requires the context to be an Activity because of this cast.
        wifiManager = (WifiManager) ((Activity) context).getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("FamilyDnsLock");
        // Acquired before JmDNS starts so that the device delivers multicast packets to the app.
        // Reference counting means each acquire needs a matching release.
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
        Thread jmDnsStarter = new JmDnsStarter(this);
        // Marked as a daemon so the starter thread does not keep the JVM alive.
        jmDnsStarter.setDaemon(true);
        jmDnsStarter.start();
    }
}
