/*
 * Opens an AirPlay session for a device and reports the result to a ConnectionListener.
 * openSession settles the encryption flag once, either from the device's forced encryption type or
 * from its encrypted-first and custom-device settings. It then builds a session through
 * SessionFactory and fills it from the device, its first speaker and that speaker's configuration.
 * Finally it opens the session with SessionOpener, using the PasswordProvider given to the
 * constructor. isKeepAlive and setKeepAlive read and write that same encryption flag, so a value
 * set before openSession replaces the device-based choice.
 */
package com.melririx.player.airplay.session;

import android.content.Context;

import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.session.AirPlaySession;
import com.melririx.airplay.core.session.Session;
import com.melririx.airplay.core.session.SessionFactory;
import com.melririx.airplay.core.session.SessionOpener;
import com.melririx.player.devices.airplay.ConnectionListener;
import com.melririx.player.devices.airplay.PlaybackController;
import com.melririx.player.handlers.VolumeHandler;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.EncryptionMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirPlayConnector implements PlaybackController {

    private static final Logger LOG = LoggerFactory.getLogger(AirPlayConnector.class);
    private Boolean compressedAlac;
    /**
     * Passed to SessionOpener. Inside openSession a local named config, which holds the speaker's
     * settings, hides this field.
     */
    private PasswordProvider config;


    public AirPlayConnector(PasswordProvider config) {
        this.config = config;
    }

    @Override
    public boolean isKeepAlive() {

        // Unset counts as false. The value is decided on the first openSession call and kept for
        // later calls.
        return compressedAlac == null ? false : compressedAlac;
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        this.compressedAlac = keepAlive;
    }

    @Override
    public void openSession(AirportDevice device, final ConnectionListener connectionListener, final Context context) {

        // Cleared first so that an error from an earlier attempt does not stay on the device after
        // this attempt.
        device.setLastConnectionExceptionValue((String) null);
        LOG.info(String.format("Connect to %s", device.getHostNameValue()));

        if (compressedAlac == null) {
            if ((device.getForcedEncryptionType() != null) && !EncryptionMode.NONE
                    .equals(device.getForcedEncryptionType())) {
                // Value 1 turns encryption on and 2 turns it off. Any other value leaves the flag
                // unset, so the next openSession decides again.
                switch (device.getForcedEncryptionType().getValue()) {
                case 1: {
                    compressedAlac = true;
                }
                    break;
                case 2: {
                    compressedAlac = false;
                }
                    break;
                default: {
                    ; /* Ignore */
                }
                }
            } else {
                // Without a forced type, encryption is chosen only for non-custom devices that ask
                // for an encrypted connection first.
                compressedAlac = device.isUseEncryptedConnectionFirst()
                        && !device.isCustomDevice();
            }
        }

        final String host = device.getHostNameValue();
        final int port = device.getPortValue();
        // Only the first speaker supplies the volume and the configuration, so getSpeakers must
        // not be empty.
        final AbstractSpeaker speaker = (AbstractSpeaker) device.getSpeakers().get(0);
        AbstractSettings config = ((AirSuiteModel) speaker.getRoot()).getConfiguration();
        AirPlaySession session = null;
        try {
            session = SessionFactory.createSession(host, port, 352, context);
        } catch (Exception e) {
            // A failure here returns before the switch-off setting is checked, so the device stays
            // switched on.
            connectionListener.onConnectFailed(device, e);
            return;
        }
        String mac = device.getAltHostNameValue();
        LOG.debug("CONNECTING TO --------> "+device.getHostNameValue()+"   "+mac);
        // The alternate port is applied as the retry count only when an alternate host name
        // exists.
        if (mac != null) {
            session.setDeviceId(mac);
            session.setRetryCount(device.getAltPortValue());
        }

        session.setStreaming(device.isCustomDevice());
        session.setEncrypted(compressedAlac);
        session.setReady(device.isMfiAuth());
        session.setVolumeLevel(VolumeHandler.computeVolume(speaker));
        session.setCompressAudio(config.isCompressAudio());

        LOG.debug("Using compressed alac: " + session.isCompressAudio());

        SessionInfo si = new SessionInfo();
        si.setDevice(device);
        session.setDevice(si);

        if (session.getLocalAddress() == null) {
            session.setLocalAddress("127.0.0.1");
        }

        try {
            SessionOpener openSession = new SessionOpener(session, this.config);
            Session s = openSession.open();
            connectionListener.onConnected(device, s);
        } catch (Exception exception) {
            // With this setting on, the device is switched off and the error message is kept on
            // it. The listener hears of the failure either way.
            if (config.isSwitchOffDeviceAndShowPopupWhenConnectionFails()) {
                device.setSwitchedOn(false);
                device.setLastConnectionExceptionValue(exception.getMessage());
            }
            connectionListener.onConnectFailed(device, exception);
        }
    }

}
