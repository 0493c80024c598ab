/*
 * Drives the RTSP handshake that turns a configured peer description into a running Session.
 * doOpen runs a fixed order of steps: connect, OPTIONS, optional auth-setup, buffer creation,
 * ANNOUNCE, SETUP, RECORD, volume, audio sender, progress and start. Each request step bumps the
 * session's CSeq first and passes the auth challenge captured from OPTIONS. SETUP also binds the
 * shared control and timing channels and registers the peer in both with the new session. The
 * session and serverHost fields carry state between steps, and one opener holds at most one open
 * session.
 */
package com.melririx.airplay.core.session;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.airplay.core.alac.encode.AlacEncoderFactory;
import com.melririx.airplay.core.consumer.impl.ConsumerRegistryImpl;
import com.melririx.airplay.core.crypto.curve.CurveKeyGenerator;
import com.melririx.airplay.core.error.RtspRequestFailedException;
import com.melririx.airplay.core.packet.buffer.RingPacketBuffer;
import com.melririx.airplay.core.rtsp.PasswordRequiredException;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.rtsp.connection.RtspConnectionFactory;
import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.rtsp.record.RecordRequest;
import com.melririx.airplay.core.rtsp.record.RecordResponse;
import com.melririx.airplay.core.rtsp.setup.SetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.session.reporting.PlaybackReporter;
import com.melririx.airplay.core.transport.udp.UdpAudioSender;
import com.melririx.airplay.core.transport.udp2.UdpPacketSender;
import com.melririx.util.crypto.AesCbcEncryptor;
import com.melririx.util.net.SocketReadException;
import com.melririx.util2.Checks;

public class SessionOpener {

    private static final Logger LOG = LoggerFactory.getLogger(SessionOpener.class);
    private AirPlaySession airPlaySession;
    private Session session;
    private PasswordProvider passwordProvider;
    /**
     * Address string returned by the RTSP connect; the audio and sync senders send to it rather
     * than to the configured remote address.
     */
    private String serverHost;


    public SessionOpener(AirPlaySession airPlaySession, PasswordProvider passwordProvider) {
        Checks.requireNotNull(airPlaySession);
        // The peer description must be configured and both addresses valid IPv4 before any step
        // runs; the password provider is stored unchecked.
        Checks.checkState(airPlaySession.isConfigured(), "SessionConstruction is fullfilled");
        Checks.requireValidIpv4(airPlaySession.getLocalAddress());
        Checks.requireValidIpv4(airPlaySession.getRemoteAddress());
        this.airPlaySession = airPlaySession;
        this.passwordProvider = passwordProvider;
    }

    /**
     * On a SessionException from authSetup, the half-open session is disconnected and the whole
     * handshake is rerun on a fresh Session without auth-setup, so CSeq restarts at 1. Failures
     * during the retry propagate without being logged here. Any failure is rethrown after
     * releaseFailed, so open can be called again on this opener; one outside the retry is logged.
     */
    public Session open() throws Exception {
        // After a success, session stays set, so a second open on the same opener fails here;
        // after any failure it is cleared again.
        Checks.checkState(session == null, "Session has never been created before");
        try {
            if (!airPlaySession.isEncrypted()) {
                LOG.debug("Trying to open session without encryption.");
            } else {
                LOG.debug("Trying to open session with encryption.");
            }
            // isReady decides whether auth-setup is tried on this first pass.
            doOpen(airPlaySession.isEncrypted(), airPlaySession.isReady());
        } catch (SessionException sessionException) {
            LOG.debug("Auth-Setup failed. Retrying without it.");
            // The session and its connection exist here, because authSetup, the only source of
            // SessionException, runs after createSession has connected.
            session.getRtspBridge().disconnect();
            session = null;
            try {
                doOpen(airPlaySession.isEncrypted(), false);
            } catch (Exception e) {
                releaseFailed();
                throw e;
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            releaseFailed();
            throw e;
        }
        return session;
    }

    /**
     * Disconnects the RTSP connection of a failed handshake, drops the peers that sendSetup
     * registered and clears session.
     */
    private void releaseFailed() {
        if (session != null && session.getRtspBridge() != null) {
            session.getRtspBridge().disconnect();
        }
        // sendSetup may have registered both the remote address and the device id; a null device
        // id is skipped. With ConsumerRegistryImpl, which sendSetup casts to, unregistering an
        // absent host does nothing, so this runs the same however far the handshake got. The
        // channels themselves stay bound.
        for (String host : new String[] {airPlaySession.getRemoteAddress(), airPlaySession.getDeviceId()}) {
            if (host != null) {
                airPlaySession.getControlChannel().unregisterConsumer(host);
                airPlaySession.getTimingChannel().unregisterConsumer(host);
            }
        }
        session = null;
    }

    /**
     * The order matters. OPTIONS yields the auth challenge every later request carries, and the
     * packet buffer must exist before the audio sender takes it. RECORD needs the session id from
     * SETUP, and the audio sender needs SETUP's audio port and serverHost. Progress reads the
     * sender's byte count, and start comes last. Any exception aborts the remaining steps.
     */
    void doOpen(boolean encrypted, boolean isAuthSetup) throws Exception {
        createSession();
        checkSupportedCommands();
        if (isAuthSetup) {
            authSetup();
        }
        setupAudioBridge();
        sendAnnounce(encrypted);
        sendSetup();
        sendRecord();
        sendVolume();
        setupSoundBridge(encrypted);
        setProgress();
        session.start();
    }

    private void setupAudioBridge() {
        // Each session gets its own new buffer, and the same instance is later handed to the audio
        // sender.
        session.setAudioBridge(new RingPacketBuffer(1512));
    }

    private void setupSoundBridge(boolean encrypted) throws SocketException, UnknownHostException {
        AlacEncoder alacEncoder = AlacEncoderFactory.create(airPlaySession.isCompressAudio(), airPlaySession.getFramesPerPacket());
        // The cipher exists only in encrypted mode, keyed with the session's AES key and IV;
        // otherwise the sender gets null.
        AesCbcEncryptor cipher = encrypted ? new AesCbcEncryptor(airPlaySession.getAuthKeys().getAesKey(), airPlaySession.getAuthKeys().getAesIv()) : null;
        session.setSoundBridge(new UdpAudioSender(alacEncoder, cipher, airPlaySession.getFramesPerPacket(), airPlaySession.getStartTime(), session.getAudioBridge()));
        session.getSoundBridge().setDevice(airPlaySession.getDevice());
        // Connects to serverHost from the RTSP connect, at the audio port taken from the SETUP
        // response.
        session.getSoundBridge().connect(this.serverHost, session.getAudioPort());
    }

    public void setProgress() {
        try {
            // Sends position 0, with length and duration both set to the bytes the audio sender
            // has sent so far. A failure is only logged at debug, so it never aborts the open.
            session.sendProgress(0, session.getSoundBridge().getSentBytes(), session.getSoundBridge().getSentBytes());
        } catch (Exception e) {
            LOG.debug("Can not set progress", e);
        }
    }

    /**
     * Stores the volume on the session before sendVolume() runs.
     */
    public void sendVolume() throws SocketReadException {
        session.setVolumeLevel(airPlaySession.getVolumeLevel());
        session.sendVolume();
    }

    public void sendRecord() throws SocketReadException, RtspRequestFailedException {
        session.incrementCseq();
        // Sequence and RTP time start at 0; the request carries the session id from SETUP and uses
        // the start-time text as its URI.
        RecordRequest request = new RecordRequest(airPlaySession.getLocalAddress(), airPlaySession.getStartTimeText(), session.getCseq(), session.getSessionId(), airPlaySession.getUserAgent(), airPlaySession.getAuthKeys().getKeyId(), 0, 0, session.getAuthChallenge());
        RecordResponse response = session.getRtspBridge().record(request);
        checkResponse(response);
        // checkResponse throws first on a non-OK reply, so latency is read only from an accepted
        // response.
        session.setAudioLatency(response.getAudioLatency());
    }

    public void sendSetup() throws Exception {
        session.incrementCseq();
        synchronized (this) {
            // The casts require both channels to be ConsumerRegistryImpl, or a ClassCastException
            // ends the open. The lock is this opener's monitor, so it orders only calls made
            // through this opener.
            ConsumerRegistryImpl controlChannel = (ConsumerRegistryImpl) airPlaySession.getControlChannel();
            if(!controlChannel.isConnected()) {
                // Binding before the request matters because connect updates the port, and getPort
                // is read below to fill the Transport header.
                controlChannel.connect();
            }
            ConsumerRegistryImpl timingChannel = (ConsumerRegistryImpl) airPlaySession.getTimingChannel();
            if(!timingChannel.isConnected()) {
                timingChannel.connect();
            }
        }
        LOG.debug("Setup with control port " + airPlaySession.getControlChannel().getPort() + " and timing port " + airPlaySession.getTimingChannel().getPort());
        SetupRequest request = new SetupRequest(airPlaySession.getLocalAddress(), airPlaySession.getStartTimeText(), session.getCseq(), airPlaySession.getUserAgent(), airPlaySession.getAuthKeys().getKeyId(), airPlaySession.getControlChannel().getPort(), airPlaySession.getTimingChannel().getPort(), session.getAuthChallenge());
        SetupResponse response = session.getRtspBridge().setup(request);
        checkResponse(response);
        session.setAudioPort(response.getServerPort());
        session.setControlPort(response.getControlPort());
        session.setTimingPort(response.getTimingPort());
        session.setSessionId(response.getSessionId());
        // Registers the peer with the remote's control and timing ports. If the host is already
        // known, only its session is replaced and the earlier port is kept.
        airPlaySession.getControlChannel().registerConsumer(airPlaySession.getRemoteAddress(), session.getControlPort(), session);
        airPlaySession.getTimingChannel().registerConsumer(airPlaySession.getRemoteAddress(), session.getTimingPort(), session);
        String deviceId = airPlaySession.getDeviceId();
        // With a device id, lookups by that string resolve to this session too; releaseFailed and
        // the releaser remove both entries.
        if (deviceId != null) {
            airPlaySession.getControlChannel().registerConsumer(deviceId, session.getControlPort(), session);
            airPlaySession.getTimingChannel().registerConsumer(deviceId, session.getTimingPort(), session);
        }

        // Sync packets leave through the control channel's socket, towards serverHost at the
        // remote control port.
        session.setSyncBridge(new UdpPacketSender(airPlaySession.getControlChannel(), serverHost, session.getControlPort()));
    }

    private void authSetup() throws SessionException {
        // Incremented outside the try, so the number is used up even when auth-setup fails.
        session.incrementCseq();
        try {
            // A fresh random 32-byte private key is drawn on each attempt, and only the derived
            // 32-byte public key is sent.
            byte[] privateKey = new byte[32];
            (new SecureRandom()).nextBytes(privateKey);
            byte[] publicKey = new byte[32];
            CurveKeyGenerator.generateKeys(publicKey, null, privateKey);
            AuthSetupRequest request = new AuthSetupRequest(airPlaySession.getLocalAddress(), airPlaySession.getStartTimeText(), session.getCseq(), airPlaySession.getUserAgent(), airPlaySession.getAuthKeys().getKeyId(), session.getAuthChallenge(), publicKey);
            RtspResponse response = session.getRtspBridge().authSetup(request);
            checkResponse(response);
        } catch (Exception e) {
            // Any failure, including a non-OK reply, becomes SessionException, which open treats
            // as the cue to retry without auth-setup; the original exception is not kept.
            throw new SessionException();
        }

    }

    /**
     * Sends an AnnounceRequest carrying the encoded key, IV and frame length. setEncrypted passes
     * the chosen mode to it.
     */
    public void sendAnnounce(boolean encrypted) throws SocketReadException, RtspRequestFailedException {
        session.incrementCseq();
        AnnounceRequest request = new AnnounceRequest(airPlaySession.getLocalAddress(), airPlaySession.getStartTimeText(), session.getCseq(), airPlaySession.getUserAgent(), airPlaySession.getAuthKeys().getKeyId(), airPlaySession.getFramesPerPacket(), airPlaySession.getAuthKeys().getPublicKey(), airPlaySession.getAuthKeys().getNonce(), airPlaySession.getRemoteAddress(), session.getAuthChallenge());
        request.setEncrypted(encrypted);
        RtspResponse response = session.getRtspBridge().announce(request);
        checkResponse(response);
    }

    public void createSession() throws SocketReadException {
        // PlaybackReporter is the concrete Session. The opener sets its protected endpoint and
        // connection fields directly, which works because both share the package.
        session = new PlaybackReporter();
        session.rtspBridge = RtspConnectionFactory.create(passwordProvider);
        session.endpoint = airPlaySession;
        // Each attempt sets the same fixed start time before connecting, so a retry begins from
        // the same value.
        airPlaySession.setStartTime(4103132033L);
        // connect also receives the device id and returns the server address string, kept in
        // serverHost for the audio and sync senders.
        this.serverHost = session.getRtspBridge().connect(airPlaySession.getRemoteAddress(), airPlaySession.getRtspPort(), airPlaySession.getDeviceId());
    }

    private void checkSupportedCommands() throws SocketReadException, PasswordRequiredException {
        session.incrementCseq();
        OptionsRequest request = new OptionsRequest(airPlaySession.getLocalAddress(), airPlaySession.getStartTimeText(), session.getCseq(), airPlaySession.getUserAgent(), airPlaySession.getAuthKeys().getKeyId(), session.getAuthChallenge());
        OptionsResponse response = session.getRtspBridge().options(request);
        // Stored before anything else, so every later request of this session carries this
        // challenge.
        session.setAuthChallenge(response.getAuthChallenge());
        List<String> supportedMethods = response.getSupportedMethods();
        // A missing method is only logged at debug; the handshake continues, and a real refusal
        // surfaces later as a non-OK reply in checkResponse.
        if (!supportedMethods.contains("ANNOUNCE")) {
            logUnsupported("AirPlayDevice does not support ANNOUNCE command", supportedMethods);
        }

        if (!supportedMethods.contains("SETUP")) {
            logUnsupported("AirPlayDevice does not support SETUP command", supportedMethods);
        }

        if (!supportedMethods.contains("RECORD")) {
            logUnsupported("AirPlayDevice does not support RECORD command", supportedMethods);
        }

        if (!supportedMethods.contains("SET_PARAMETER")) {
            logUnsupported("AirPlayDevice does not support SET_PARAMETER command", supportedMethods);
        }
    }

    private void logUnsupported(String msg, List<String> supportedMethods) {
        msg = msg + ". Supported commands:" + supportedMethods;
        LOG.debug(msg);
    }

    private void checkResponse(RtspResponse response) throws RtspRequestFailedException {
        // A null response fails the not-null check, and a non-OK status throws with the raw reply
        // text.
        Checks.requireNotNull(response);
        if (!response.isOk()) {
            throw new RtspRequestFailedException(response.getRaw());
        }
    }
}
