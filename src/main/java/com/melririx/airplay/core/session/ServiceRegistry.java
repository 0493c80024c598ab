/*
 * Lazily creates one shared control registry on port 6001 and one timing registry on port 6011,
 * each with a single handler attached as its data consumer. Every caller gets the same instances
 * back.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.consumer.impl.ConsumerRegistryImpl;
import com.melririx.airplay.core.packet.buffer.ResendRequestHandler;
import com.melririx.airplay.core.retransmit.RetransmitHandler;

public class ServiceRegistry {

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static ServiceRegistry instance;

    private RetransmitHandler retransmitHandler;
    private ResendRequestHandler resendHandler;
    private RemoteHostRegistry controlRegistry;
    private RemoteHostRegistry timingRegistry;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public RemoteHostRegistry getControlRegistry(String localHost) {
        synchronized (this) {
            // Only the first caller's localHost is used, and later calls get the existing registry
            // whatever address they pass. The socket isn't bound here; that waits until the
            // registry connects.
            if (controlRegistry == null) {
                controlRegistry = new ConsumerRegistryImpl(localHost, 6001);
                resendHandler = new ResendRequestHandler();
                controlRegistry.addDataConsumer(resendHandler);
            }
            return controlRegistry;
        }
    }

    public RemoteHostRegistry getTimingRegistry(String localHost) {
        synchronized (this) {
            if (timingRegistry == null) {
                timingRegistry = new ConsumerRegistryImpl(localHost, 6011);
                retransmitHandler = new RetransmitHandler();
                timingRegistry.addDataConsumer(retransmitHandler);
            }
            return timingRegistry;
        }
    }
}
