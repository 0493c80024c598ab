/*
 * Runs one local UDP socket, keeps the list of known remote peers and fans each received packet
 * out to the attached data consumers. The UdpReceiver calls onPacket, which looks the sender up by
 * host, registers an unknown sender on the fly with no session, and passes the packet to every
 * consumer. The socket is bound lazily, either on the first new peer in registerConsumer or by an
 * explicit connect. List access and delivery are serialized on this object's monitor; sendData is
 * not.
 */
package com.melririx.airplay.core.consumer.impl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.airplay.core.consumer.DataConsumer;
import com.melririx.airplay.core.consumer.RemoteHost;
import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.session.Session;
import com.melririx.util.net.PacketListener;
import com.melririx.util.net.udp.UdpReceiver;
import com.melririx.util2.Checks;

public class ConsumerRegistryImpl implements PacketListener, RemoteHostRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(ConsumerRegistryImpl.class);
    private String host;
    private int port;
    private List<RemoteHost> consumers;
    private UdpReceiver udpReceiver;
    private List<DataConsumer> dataConsumers;

    public ConsumerRegistryImpl(String host, int port) {
        this.host = host;
        this.port = port;
        this.consumers = new ArrayList<>();
        // The receiver reports packets back to this object, but nothing is bound until connect.
        udpReceiver = new UdpReceiver(this);
        dataConsumers = new ArrayList<>();
    }

    @Override
    public void addDataConsumer(DataConsumer consumer) {
        synchronized (this) {
            dataConsumers.add(consumer);
        }
    }

    @Override
    public void removeDataConsumer(DataConsumer consumer) {
        synchronized (this) {
            dataConsumers.remove(consumer);
        }
    }

    @Override
    public RemoteHost registerConsumer(String host, int port, Session session) throws Exception {
        LOG.debug(String.format("registerConsumerWithRemoteHost() remote host:%s %d", host, port));
        Checks.requireValidIpv4(host);
        synchronized (this) {
            // A peer is matched by host only, so a second registration with another port keeps the
            // first port and only swaps in a non-null session.
            RemoteHost remote = findConsumer(host);
            if (remote != null) {
                if (session != null) {
                    remote.setSession(session);
                }
            } else {
                remote = new RemoteHost(host, port, session);
                consumers.add(remote);

                // Binds lazily, only when a new peer arrives while the socket isn't running.
                if (!isConnected()) {
                    this.connect();
                }
            }

            return remote;
        }
    }

    public boolean isConnected() {
        return udpReceiver.isRunning();
    }

    @Override
    public void unregisterConsumer(String host) {
        LOG.debug(String.format("unregisterConsumerWithRemoteHost() host:%s", host));
        synchronized (this) {
            RemoteHost consumer = findConsumer(host);
            if (consumer != null) {
                // An absent host is a no-op, and the socket stays bound even when the list
                // empties.
                consumers.remove(consumer);
            }
        }
    }

    @Override
    public boolean sendData(byte[] data, String host, int port) {
        return udpReceiver.send(data, host, port);
    }

    @Override
    public void onPacket(UdpReceiver sender, byte[] data, int length, String host, int port) {
        synchronized (this) {
            RemoteHost remote = findConsumer(host);
            if (remote == null) {
                try {
                    // Java monitors are reentrant, so this nested synchronized call works under
                    // the lock already held here; the packet's source port becomes the stored
                    // port. If registration throws, the packet is logged as coming from an unknown
                    // host and dropped.
                    remote = registerConsumer(host, port, null);
                } catch (Exception e) {
                    LOG.debug("Can not register consumer.", e);
                }
            }
            if (remote == null) {
                LOG.error(String.format("UNKNOWN HOST/ SERVICECONSUMER NOT REGISTERED: %s", host));
            } else {
                // Consumers get the packet's source port, not the port stored on the entry.
                notifyDataConsumers(data, length, remote, port);
            }
        }
    }

    private RemoteHost findConsumer(String host) {
        synchronized (this) {
            for (RemoteHost next : this.consumers) {
                if (next.hasHost(host)) {
                    return next;
                }
            }
        }
        return null;
    }

    public void notifyDataConsumers(byte[] data, int length, RemoteHost remote, int port) {
        synchronized (this) {
            // Delivery runs under the lock, so consumers run one at a time. A consumer must not
            // add or remove consumers from inside its onPacket while this list is being iterated.
            for (DataConsumer consumer : dataConsumers) {
                consumer.onPacket(this, data, length, remote, port);
            }
        }
    }

    public void connect() throws Exception {
        Checks.checkState(!isConnected(), "Socket is not already connected");
        udpReceiver.bind(host, port);
        // Reads back the port the receiver reports after binding, so getPort gives the bound port
        // rather than only the requested one.
        port = udpReceiver.getPort();
    }

    @Override
    public int getPort() {
        return port;
    }
}
