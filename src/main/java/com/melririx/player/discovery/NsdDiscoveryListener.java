/*
 * Feeds NSD results into the discoverer. The constructor builds a com.a.a.a_2 for the
 * "_raop._tcp." type with this object as its callback, start and stop call its a and b, and the
 * callback a receives a map from service names to records. Each entry is either reported to
 * removeDevice or handed to handleNsdService, after the name is cut at "._raop._tcp." and
 * unescaped.
 */
package com.melririx.player.discovery;

import android.content.Context;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NsdDiscoveryListener implements com.a.a.a_2.a_3 {
	private static final Logger log = LoggerFactory
			.getLogger(NsdDiscoveryListener.class);

	private com.a.a.a_2 nsdManager;
	/**
	 * Ensures stop calls b only after start.
	 */
	private boolean started = false;
	private Context context;
	private AirplayDiscoverer discoverer;

	public NsdDiscoveryListener(Context context, AirplayDiscoverer discoverer) {
		this.context = context;
		this.discoverer = discoverer;
		nsdManager = new com.a.a.a_2(context, "_raop._tcp.", this, 5000);
	}

	public void start() {
		log.debug("NSD Discovery started.");
		started = true;
		nsdManager.a();
	}

	public void stop() {
		if (started) {
			started = false;
			nsdManager.b();
		}

		log.debug("Discovery stopped.");
	}

	/**
	 * A null record is treated as a removal. A record missing any of a, b or c is logged and
	 * skipped. Otherwise the et and pk entries of c.a are parsed as on the JmDNS path, and a.a and
	 * b.e are passed as the host and port.
	 */
	@Override
	public void a(Map<String, com.a.a.e.c_2> records) {
		String serviceName;
		for (Map.Entry<String, com.a.a.e.c_2> entry : records.entrySet()) {
			com.a.a.e.c_2 record = entry.getValue();
			serviceName = stripServiceSuffix(entry.getKey());

			if (record == null) {
				log.debug("NSD Discovery found service removed:" + serviceName);
				discoverer.removeDevice(serviceName);
			} else {
				log.debug("NSD Discovery found service changed:" + serviceName);
				if (record.a == null || record.c == null || record.b == null) {
					log.debug("NSD Discovery invalid record. ServiceName:"
									+ serviceName + ", a:" + record.a
									+ ", srv:" + record.b + ", txt:"
									+ record.c);
				} else {
					boolean hasToPair = AirplayDiscoverer
							.parseEtField(record.c.a.get("et"));
					boolean hasPublicKey = AirplayDiscoverer
							.isNonEmpty(record.c.a.get("pk"));

					discoverer.handleNsdService(serviceName, record.a.a,
							record.b.e, hasToPair, hasPublicKey);
				}
			}
		}
	}

	/**
	 * Example: "Kitchen._raop._tcp.local." becomes "Kitchen"; a name without the suffix is only
	 * unescaped.
	 */
	private String stripServiceSuffix(String serviceName) {
		int installationEndIdx = serviceName.indexOf("._raop._tcp.");

		if(installationEndIdx > -1) {
			serviceName = serviceName.substring(0, installationEndIdx);
		}

		return AirplayDiscoverer.unescapeName(serviceName);
	}

	public void release() {
		stop();
	}
}
