/*
 * Tears a session down. It sends TEARDOWN while the RTSP connection is still up, then closes the
 * audio and sync senders and disconnects RTSP. Then it drops the packet buffer and removes the
 * remote address and device id from both channels. Each step catches and logs its own failure so
 * the rest still run, and each sender and connection field is nulled in a finally block even when
 * closing fails.
 */
package com.melririx.airplay.core.session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.rtsp.connection.RtspConnection;
import com.melririx.airplay.core.rtsp.teardown.TeardownRequest;

public class SessionReleaser {

    private static final Logger LOG = LoggerFactory.getLogger(SessionReleaser.class);
    private Session session;

    public SessionReleaser(Session session) {
        this.session = session;
    }

    public void release() {
        session.setEncrypted(false);
        // Must come before closeRtspBridge, which disconnects the connection TEARDOWN uses; the
        // reply is not checked.
        sendTeardown();
        closeSoundBridge();
        closeSyncBridge();
        closeRtspBridge();

        session.setAudioBridge(null);
        String host = session.getEndpoint().getRemoteAddress();
        unregisterHost(session.getEndpoint().getTimingChannel(), host);
        // Only the registry entries are removed; both channels stay bound for other sessions.
        unregisterHost(session.getEndpoint().getControlChannel(), host);
        host = session.getEndpoint().getDeviceId();
        if (host != null) {
            unregisterHost(session.getEndpoint().getTimingChannel(), host);
            unregisterHost(session.getEndpoint().getControlChannel(), host);
        }

        // Cleared last because every step above reads it, so release expects to run only once per
        // session.
        session.endpoint = null;
    }

    private void unregisterHost(RemoteHostRegistry remoteHostRegistry, String host) {
        try {
            remoteHostRegistry.unregisterConsumer(host);
        } catch (Exception e) {
            LOG.error("ERROR while release session (unregisterFromServiceProvider)", e);
        }
    }

    private void closeSyncBridge() {
        try {
            session.getSyncBridge().close();
        } catch (Exception e) {
            LOG.error("ERROR while release session (closeSyncBridge)", e);
        } finally {
            session.setSyncBridge(null);
        }
    }

    private void closeSoundBridge() {
        try {
            session.getSoundBridge().disconnect();
        } catch (Exception e) {
            LOG.error("ERROR while release session (closeSoundBridge)", e);
        } finally {
            session.setSoundBridge(null);
        }
    }

    private void sendTeardown() {
        try {
            // Continues the handshake's CSeq numbering on the same session.
            session.incrementCseq();
            TeardownRequest request = new TeardownRequest(session.getEndpoint().getLocalAddress(), session.getEndpoint().getStartTimeText(), session.getCseq(), session.getEndpoint().getUserAgent(), session.getEndpoint().getAuthKeys().getKeyId(), session.getAuthChallenge());
            RtspConnection rtspBridge = session.getRtspBridge();
            rtspBridge.teardown(request);
        } catch (Exception e) {
            LOG.error("ERROR while teardown", e);
        }
    }

    private void closeRtspBridge() {
        try {
            session.getRtspBridge().disconnect();
        } catch (Exception e) {
            LOG.error("ERROR while release session (closeRtspBridge)", e);
        } finally {
            session.setRtspBridge(null);
        }
    }

}
