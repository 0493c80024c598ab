package com.melririx.airplay.core.session.reporting;

import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.parameter.SetParameterRequest;
import com.melririx.airplay.core.rtsp.parameter.SetParameterResponse;
import com.melririx.airplay.core.session.AirPlaySession;
import com.melririx.airplay.core.session.Session;
import com.melririx.util.net.SocketReadException;

import java.util.Locale;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transfer updates to device.
 * - Update requests (timely)
 */
public class PlaybackReporter extends Session {
    private final static Logger log = LoggerFactory.getLogger(PlaybackReporter.class);

    private Timer keepAliveTimer;

    /**
     * A new reporter is not active.
     */
    public PlaybackReporter() {
        super();

        encrypted = false;
    }

    // =============================================================================================
    // policy
    // =============================================================================================

    // -- public

    @Override
    public void setVolumeLevel(int volume) {
        // ensure level
        this.volumeLevel = Math.min(100, Math.max(0, volume));
    }

    /**
     * Set volume for remote device.
     */
    @Override
    public synchronized boolean sendVolume() throws SocketReadException {

        // With no RTSP connection, nothing is sent and the CSeq is not consumed.
        if (rtspBridge == null) {
            return false;
        }

        // CSeq advances before the request is built, so it is used up even if the send fails.
        incrementCseq();

        // set volume in decibel
        double decibel = volumeToDecibels(volumeLevel);
        // Locale.US keeps a dot as the decimal separator. %f gives six decimals, e.g. level 40
        // gives "-18.181818".
        String volumeText = String.format(Locale.US, "%f", decibel);

        AirPlaySession session = endpoint;

        // format
        SetParameterRequest request = new SetParameterRequest(session.getLocalAddress(), session.getStartTimeText(), getCseq(), session.getUserAgent(),
                session.getAuthKeys().getKeyId(), "volume", volumeText, getAuthChallenge());

        // force flushing in this case
        request.setFlushed(true);

        // push
        SetParameterResponse response = rtspBridge.setParameter(request);
        // A non-OK response is logged and reported as false.
        if (!response.isOk()) {
            log.error(String.format("ERROR WHILE SET VOLUME: %s", response.getStatusText()));
        }

        return response.isOk();
    }

    /**
     * Send information about time progress.
     */
    @Override
    public synchronized boolean sendProgress(int startPos, int cursorPos, int endPos) throws SocketReadException {
        if (rtspBridge == null) {
            return false;
        }

        incrementCseq();

        // Positions are joined with slashes, e.g. 0, 5000, 10000 gives "0/5000/10000".
        String progressText = String.format(Locale.US, "%d/%d/%d", startPos, cursorPos, endPos);

        AirPlaySession session = endpoint;

        // format
        SetParameterRequest request = new SetParameterRequest(session.getLocalAddress(), session.getStartTimeText(), getCseq(), session.getUserAgent(),
                session.getAuthKeys().getKeyId(), "progress", progressText, getAuthChallenge());

        // force flushing in this case
        request.setFlushed(true);

        // push
        SetParameterResponse response = rtspBridge.setParameter(request);
        if (!response.isOk()) {
            log.error(String.format("ERROR WHILE SEND PROGRESS: %s", response.getStatusText()));
        }

        return response.isOk();
    }


    /**
     * Send a keep-alive message to remote device.
     */
    public synchronized boolean sendKeepAlive() {
        AirPlaySession session = endpoint;

        // Returning early also means no next keep-alive is scheduled. The chain stops until
        // start() plans one again.
        if (session == null || session.isStreaming() || !isEncrypted() || rtspBridge == null) {
            return false;
        }

        // prepare and send
        incrementCseq();
        OptionsRequest request = new OptionsRequest(session.getLocalAddress(), session.getStartTimeText(), getCseq(), session.getUserAgent(),
                session.getAuthKeys().getKeyId(), getAuthChallenge());

        boolean status = false;
        // A failure is logged. Status stays false and the next keep-alive is still scheduled.
        try {
            // NOTE: response not needed
            rtspBridge.options(request);
            // Each successful keep-alive plans the next one-shot task, which forms a repeating
            // chain.
            scheduleKeepAlive();
            status = true;
        } catch (Exception ex) {
            log.warn("Keep-alive request failed", ex);
            scheduleKeepAlive();
        }

        return status;
    }

    @Override
    public void start() {
        // The timer is created once and reused until setEncrypted(false) ends it. Every start()
        // call adds another pending task.
        if (keepAliveTimer == null) {
            keepAliveTimer = new Timer();
        }

        // plan
        scheduleKeepAlive();
    }

    private void scheduleKeepAlive() {

        if (keepAliveTimer != null) {
            KeepAliveTask task = new KeepAliveTask(this);
            // This is a one-shot delay of 60000 ms, not a fixed-rate schedule.
            keepAliveTimer.schedule(task, 60000L);
        }
    }

    /**
     * Turned off when the session is lost or released: the keep-alive timer and its thread end,
     * and a later start() makes a new one.
     */
    @Override
    public synchronized void setEncrypted(boolean status) {
        super.setEncrypted(status);
        if (!status && keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    // =============================================================================================
    // helper
    // =============================================================================================

    /**
     * Converts percentage level to decibels
     *
     * @param level 0-100
     * @return decibels from -30 up to 0
     */
    public static double volumeToDecibels(final int level) {

        // Handle silence as a special case to guarantee -144 decibels
        if (level == 0) {
            // Silence maps to -144, outside the -30..0 range, so it stays distinct from level 1,
            // which gives -30.
            return -144.0;
        }

        // Linear over 1..100: level 1 gives -30, 50 gives about -15.15, and 100 gives 0.
        double db = -30.0 + 30.0 * (level - 1) / 99;

        double minDb = -30.0;
        double maxDb = 0.0;
        // Clamps out-of-range levels. 150 gives 0, and -5 first gives about -31.8 and then -30.
        return Math.min(Math.max(db, minDb), maxDb);
    }
}
