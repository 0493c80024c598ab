/*
 * Builds an AirPlaySession in a fixed order: it resolves the host, stores the port and frame
 * count, finds a local network address, creates keys, then looks up the control and timing
 * registries by that local address. The local address must be set before the registry lookups,
 * because they read it back from the session.
 */
package com.melririx.airplay.core.session;

import android.content.Context;

import com.melririx.airplay.core.keys.impl.DefaultAuthKeys;
import com.melririx.util.net.AddressUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionFactory {

    private final static Logger log = LoggerFactory.getLogger(SessionFactory.class);

    /**
     * Create session struct.
     * Keep open connectors for device.
     */
    public static AirPlaySession createSession(String host, int rtspPort, int framesPerPacket, Context context)
            throws Exception {

        AirPlaySession session = new AirPlaySession();

        session.setRemoteAddress(AddressUtil.resolveIfHostname(host));

        log.info(String.format("Host '%s' was resolved to ip '%s'", host,
                session.getRemoteAddress()));

        session.setRtspPort(rtspPort);
        // Stored unchecked, so a value of 0 or below leaves the returned session failing
        // isConfigured.
        session.setFramesPerPacket(framesPerPacket);

        // retrieve local address
        AddressUtil.LocalAddress local = new AddressUtil().findLocalAddress(context);

        // Without a local address the method throws before any keys or channels are created.
        if(local != null) {
            String address = local.getAddress().getHostAddress();
            session.setLocalAddress(address);
        } else {
            throw new Exception("No network interface to listen on.");
        }

        // create encryption keys
        session.setAuthKeys(new DefaultAuthKeys());

        // open host connections for control and timing channel
        session.setControlChannel(ServiceRegistry.getInstance().getControlRegistry(session.getLocalAddress()));
        session.setTimingChannel(ServiceRegistry.getInstance().getTimingRegistry(session.getLocalAddress()));

        return session;
    }
}
