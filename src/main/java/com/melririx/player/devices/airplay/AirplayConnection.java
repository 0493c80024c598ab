package com.melririx.player.devices.airplay;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.session.Session;
import com.melririx.airplay.core.transport.AudioSink;
import com.melririx.util2.Checks;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.airplay.session.AirPlayConnector;
import com.melririx.player.airplay.session.SessionCloser;
import com.melririx.player.stage.StageComponents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Establishes and drops a connection to an AirPlay-device:
 *
 *  This class encapsulates access to an AirPlay-device: managing state and transitions from one
 *  state to another. The callbacks are notified about each transition.
 *
 */
public class AirplayConnection implements PasswordProvider, ConnectionListener, DisconnectHandler {
    /**
     * Package-visible so that PasswordForwarder can log through it.
     */
    static final Logger LOG = LoggerFactory.getLogger(AirplayConnection.class);

    /**
     * Package-visible so that PasswordForwarder can store the password on the device.
     */
    AirportDevice airport;
    private Session session;
    private RemoteHostRegistry audio;
    private StageComponents settings;
    private AirplayConnectionCallbacks listener;
    private PlaybackController sessionStarter;
    private SessionStopper sessionStopper;
    private boolean closed;


    public AirplayConnection(AirportDevice airport, AirplayConnectionCallbacks callbackListener,
                             StageComponents settings) {
        Checks.requireNotNull(airport);
        Checks.requireNotNull(callbackListener);
        Checks.requireNotNull(settings);
        this.closed = false;
        this.airport = airport;
        this.listener = callbackListener;
        this.settings = settings;
        this.sessionStarter = new AirPlayConnector(this);
        this.sessionStopper = new SessionCloser();
    }


    public void connect() {
        // Returns at once; each call starts its own thread.
        runAsync(new ConnectRunnable(this));
    }

    public void disconnect() {
        runAsync(new DisconnectRunnable(this));
    }

    /**
     * Creates a connection to the AirPlay-device if it is not connected or its connection
     * was lost.
     */
    final void doConnect() {
        // Locks on this connection (one per airport), so connect and disconnect for one airport
        // run one at a time although each has its own thread; not on the device, whose lock the
        // screen's thread takes while a password prompt waits.
        synchronized (this) {
            if (closed) {
                return;
            }

            LOG.info(
                    String.format("Connecting airplay-device %s in state %s",
                                  airport.getHostNameValue(),
                                  airport.getConnectionState()));

            // A new attempt starts only from NOT_CONNECTED or LOST; any other state only logs a
            // warning.
            if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED ||
                airport.getConnectionState() == ConnectionState.LOST) {
                Checks.checkState(airport.getConnectionState() == ConnectionState.NOT_CONNECTED ||
                                  airport.getConnectionState() == ConnectionState.LOST,
                                  String.format(
                                          "AirPlay device is not connected/connection lost; " +
                                          "instead it is %s", airport.getConnectionState()));
                // The state is ESTABLISHING before onConnecting is sent, so the listener sees the
                // new state.
                setState(this.airport, ConnectionState.ESTABLISHING);
                listener.onConnecting(this, this.airport);

                // the result is reported back through the ConnectionListener callbacks
                this.sessionStarter.openSession(airport, this, this.settings.getContext());

            } else {
                LOG.warn("Not in correct state, not establishing connection.");
            }
        }
    }

    /**
     * Writes only on a real change; this lock is the connection's own, not the device lock.
     */
    private synchronized void setState(AirportDevice airportDevice, ConnectionState connectionState) {
        if (airportDevice.getConnectionState() != connectionState) {
            airportDevice.setConnectionState(connectionState);
        }
    }

    final void doDisconnect() {
        synchronized (this) {
            if (closed) {
                return;
            }

            // Only NOT_CONNECTED is a no-op; every other state is disconnected, and all but LOST
            // go through ABOLISHING.
            if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED) {
                LOG.debug(String.format("No need to disconnect %s (not connected).",
                                        airport.getHostNameValue()));
            } else {
                LOG.debug(String.format("Disonnecting airplay-device %s", airport.getHostNameValue()));
                if (airport.getConnectionState() != ConnectionState.LOST) {
                    setState(this.airport, ConnectionState.ABOLISHING);
                }
                listener.onDisconnecting(this, this.airport);

                // Read once, so the null check and the stopper call use the same reference.
                Session currentSession = this.session;
                if (currentSession == null) {
                    // no session to close: finish the disconnect directly
                    disconnect(airport);
                } else {
                    // The stopper calls disconnect(AirportDevice) once the session is closed, and
                    // that call sends onDisconnected.
                    sessionStopper.closeSession(this.airport, currentSession, this);
                }
            }
        }
    }

    public void reconnect() {
        LOG.debug(String.format("Try reconnect in state %s...", airport.getConnectionState()));
        // Checked on the caller's thread; the state may change before doConnect checks it again.
        Checks.checkState(airport.getConnectionState() == ConnectionState.LOST ||
                          airport.getConnectionState() == ConnectionState.NOT_CONNECTED,
                          "Reconnects only supported in state = LOST or NOT_CONNECTED");
        connect();
    }

    public void onConnectionLost() {
        // Precondition: only a CONNECTED device can lose its connection.
        Checks.checkState(airport.getConnectionState() == ConnectionState.CONNECTED,
                          "Only can lose connection if its connected");
        LOG.debug(String.format("Device '%s' lost connection.", airport.getHostNameValue()));

        // LOST is set first, so the following disconnect keeps LOST instead of setting
        // NOT_CONNECTED, and reconnect() still accepts the state.
        setState(airport, ConnectionState.LOST);
        if (session != null) {
            session.setEncrypted(false);
            handleLostAfterFirstPacket();
        }

        // Runs on the caller's thread rather than through runAsync; onDisconnecting is therefore
        // sent before onLost.
        doDisconnect();
        listener.onLost(this, airport);
    }

    /**
     * Toggles keep alive if the connection was lost right after sending the
     * first packet of the audio stream.
     */
    private void handleLostAfterFirstPacket() {
        if (this.session != null) {
            // check if exactly the first sound packet was sent:
            AudioSink sound = session.getSoundBridge();
            if (sound != null && sound.getSentBytes() == 352) {
                LOG.info(String.format(
                        "Lost connection to AirPlay-device after sending first sound packet: '%s'",
                        this.airport.getHostNameValue()));
                // Flips the flag rather than setting it, so two such losses in a row restore the
                // earlier setting.
                this.sessionStarter.setKeepAlive(
                        !this.sessionStarter.isKeepAlive());
            }
        }
    }

    // --------------------------------------------------------------------------------
    // Callbacks provided for the PlaybackController
    // --------------------------------------------------------------------------------
    @Override
    public void onConnected(AirportDevice airportDevice, Session session) {
        // A callback for another device fails the check.
        Checks.checkState(this.airport == airportDevice, "Same airport");

        setState(this.airport, ConnectionState.CONNECTED);
        this.session = session;
        this.session.setEncrypted(true);

        audio = this.session.getEndpoint().getControlChannel();
        // The network watchdog is registered on the audio bridge before listeners are told.
        audio.addDataConsumer(this.settings.getNetworkWatchdog());

        listener.onConnected(this, this.airport, session);
    }


    @Override
    public void onConnectFailed(AirportDevice airportDevice, Exception e) {
        Checks.checkState(this.airport == airportDevice, "Same airport");

        // LOST rather than NOT_CONNECTED, so a failed attempt can be retried through reconnect().
        setState(this.airport, ConnectionState.LOST);
        if (audio != null) {
            // The consumer is removed before the references are cleared.
            audio.removeDataConsumer(this.settings.getNetworkWatchdog());
        }
        if (session != null) {
            session.setEncrypted(false);
        }
        session = null;
        audio = null;

        listener.onConnectFailed(this, this.airport, e);
    }


    @Override
    public void disconnect(AirportDevice airportDevice) {
        Checks.checkState(this.airport == airportDevice, "Same airport");

        // A lost connection stays LOST; every other state becomes NOT_CONNECTED.
        if (this.airport.getConnectionState() != ConnectionState.LOST) {
            setState(this.airport, ConnectionState.NOT_CONNECTED);
        }
        if (session != null) {
            session.setEncrypted(false);
        }
        session = null;

        listener.onDisconnected(this, this.airport);
    }

    // --------------------------------------------------------------------------------

    @Override
    public void requestPassword(PasswordCallback callback) {
        String pass = airport.getPasswordValue();
        // A null or empty stored password makes the user be asked; otherwise the stored one is
        // passed on immediately.
        if (pass == null || pass.isEmpty()) {
            // ask the user; the forwarder stores the password once provided
            PasswordForwarder forwarder = new PasswordForwarder(this, callback);
            // The callback is answered only when the forwarder's onPassword runs, not during this
            // call.
            settings.getPasswordProvider().requestPassword(forwarder);
        } else {
            LOG.debug("Use stored password.");
            callback.onPassword(pass);
        }
    }

    @Override
    public void cancel() {
        LOG.debug("Reset password.");
        // Clearing the stored password makes the next requestPassword ask again.
        airport.setPasswordValue((String) null);
    }

    /**
     * Runs the given runnable on a new thread.
     *
     * @param r - runnable to be run
     */
    private void runAsync(Runnable r) {
        // A new thread per call; no thread is reused.
        new Thread(r).start();
    }
}
