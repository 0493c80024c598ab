package com.melririx.airplay.core.session;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.consumer.impl.ConsumerRegistryImpl;
import com.melririx.airplay.core.packet.buffer.ResendRequestHandler;
import com.melririx.airplay.core.retransmit.RetransmitHandler;

/**
 * Holds the two process-wide UDP registries, each created on first request.
 */
public class ServiceRegistry {

    private static ServiceRegistry instance;

    private RetransmitHandler retransmitHandler;
    private ResendRequestHandler resendHandler;
    private RemoteHostRegistry remoteRegistry;
    private RemoteHostRegistry controlRegistry;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /**
     * The localHost given on the first call fixes the registry; later arguments are ignored. The
     * resend handler is attached once, at creation.
     */
    public RemoteHostRegistry getRemoteHost(String localHost) {
        synchronized (this) {
            if (remoteRegistry == null) {
                remoteRegistry = new ConsumerRegistryImpl(localHost, 6001);
                resendHandler = new ResendRequestHandler();
                remoteRegistry.addDataConsumer(resendHandler);
            }
            return remoteRegistry;
        }
    }

    /**
     * Same lazy rule, but with its own port and its own retransmit handler, so the two registries
     * never share a socket.
     */
    public RemoteHostRegistry getControlHost(String localHost) {
        synchronized (this) {
            if (controlRegistry == null) {
                controlRegistry = new ConsumerRegistryImpl(localHost, 6011);
                retransmitHandler = new RetransmitHandler();
                controlRegistry.addDataConsumer(retransmitHandler);
            }
            return controlRegistry;
        }
    }
}
