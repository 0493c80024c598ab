/*
 * Renders audio for every registered session into the shared timeline buffer on a trigger thread.
 * addSession and removeSession edit a session list under this object's monitor. Each onTrigger
 * copies that list, then for each frame processes the track mixers, encodes one frame per session
 * into a FrameBuffer and stores the batch with timeline.readFrame. It renders at most 30 frames
 * per call, stopping earlier as the timeline fills. The constructor registers the hub as the
 * stage's media session and as a timeline listener, and start begins the trigger.
 */
package com.melririx.player.render.impl;

import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.util2.Checks;
import com.melririx.util.thread.FrequencyTrigger;
import com.melririx.util.thread.TriggerListener;
import com.melririx.player.render.BufferListener;
import com.melririx.player.render.BufferStream;
import com.melririx.player.render.FrameBuffer;
import com.melririx.player.render.RenderHub;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.NativeOutputDevice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenderHubImpl implements TriggerListener, RenderHub, BufferListener {

    private static final Logger LOG = LoggerFactory.getLogger(RenderHubImpl.class);

    private volatile boolean running;
    /**
     * When true, encrypted sessions later in a batch reuse the first encrypted session's encoded
     * frame.
     */
    private boolean exclusive;

    private FrequencyTrigger trigger;
    private StageComponents hub;

    private List<SlotContext> sessions;
    private FrameBuffer frameBuffer;

    /**
     * Timestamp of the next frame to render. It starts at 0 and grows by 352 per frame.
     */
    private long nextTimestamp;

    private byte[] lastFrame;

    /**
     * Working copy for the render loop, so session changes take effect only when the next
     * onTrigger starts.
     */
    private List<SlotContext> activeSessions;

    private int maxErrors;
    private int errorCount;

    /** Inhalt für Filler, falls ein leerer Frame übertragen werden muss */
    byte[] silenceFrame;

    private long startTime;

    /**
     * True when the player's configuration has compressAudio off. Devices other than
     * NativeOutputDevice use this value.
     */
    private boolean usesPcm;

    private boolean ready;
    private SampleBuffer audioOutput;

    public RenderHubImpl(StageComponents hub) {
        Checks.requireNotNull(hub);
        Checks.requireNotNull(hub.getSpeakerGroup());
        Checks.requireNotNull(hub.getTransmitter());
        Checks.requireNotNull(hub.getTimeline());
        // A StageComponents may hold only one hub, which this constructor then registers as its
        // media session.
        Checks.checkState(hub.getMediaSession() == null, "RenderHub never set before");

        this.running = false;
        this.exclusive = false;

        this.hub = hub;
        this.hub.setMediaSession(this);
        this.sessions = new ArrayList<SlotContext>();
        this.activeSessions = new ArrayList<SlotContext>();

        this.trigger = new FrequencyTrigger(30.0, this, "AirplayThreadHubTrigger");
        this.trigger.setPriority(Thread.MAX_PRIORITY);
        this.trigger.setName("RENDERER");

        this.nextTimestamp = 0;
        this.startTime = 0;

        this.errorCount = 0;
        this.frameBuffer = new FrameBuffer();

        this.ready = true;
        this.hub.getTimeline().addListener(this);

        // 100 Versuche, bis eine Exception geworfen wird
        this.maxErrors = 100;

        this.audioOutput = PcmCodec.newBuffer();

        boolean encoded = hub.getPlayer().getConfiguration().isCompressAudio();
        LOG.debug("Using compressed alac: " + encoded);

        this.usesPcm = !encoded;
    }

    private boolean usesPcmFor(AbstractDevice player) {
        boolean b;
        // A native output device decides by its own flag: one that accepts little endian gets
        // false.
        if (player instanceof NativeOutputDevice) {
            b = !player.isAcceptsLittleEndian();
        } else {
            b = this.usesPcm;
        }
        return b;
    }

    @Override
    public void onFillStart(BufferStream source) {
        this.ready = true;
    }

    @Override
    public void onFillEnd(BufferStream source) {
        this.ready = false;
    }

    @Override
    public void onTrigger() {
        // A call that arrives while another call is still rendering returns at once.
        if (this.running) {
            return;
        }

        this.running = true;

        try {
            BufferStream timeline = this.hub.getTimeline();

            // Timeline ist nahezu voll
            if (timeline.getLevel() >= timeline.getMaxLevel() - 2) {
                // With BufferController's max of 40, this skips the call at level 38 or more. The
                // finally block still clears running, but errorCount is not reset.
                return;
            }

            long freeSpace = timeline.getNormalLevel();
            long frameSent = 0;

            long timestamp1 = timeline.getLevel();

            synchronized (this) {
                // aktive Sessions übernehmen, wenn sich die Liste geändert hat
                if (!this.sessions.equals(this.activeSessions)) {
                    // activeSessions is changed only here, on the rendering thread, so the loop
                    // below can read it without a lock.
                    this.activeSessions.clear();
                    this.activeSessions.addAll(this.sessions);
                }
            }
            long startTime = System.currentTimeMillis();
            // Example with BufferController's levels (normal 20, max 40): the loop keeps going
            // while the level is under 20. Between 20 and 37 it goes on only while elapsed time
            // stays under 7 ms per frame sent, so after 10 frames it continues only if less than
            // 70 ms have passed.
            do {

                // The mixers and the whole batch are built while holding the speaker group's
                // monitor. readFrame, which may block, runs after that monitor is released.
                synchronized (this.hub.getSpeakerGroup()) {

                    processBuffers(this.nextTimestamp);

                    // More than 20 active sessions fail FrameBuffer's check here.
                    this.frameBuffer.beginUpdate(this.activeSessions.size());

                    int batchSize = this.activeSessions.size();
                    // bei mehreren Sessions wird der erste Slot übersprungen
                    int silenceDelay = batchSize > 1 ? 1 : 0;
                    lastFrame = null;
                    for (int i = 0; i < batchSize; i++) {
                        // Example: with 3 sessions, index 0 is skipped and indices 1 and 2 are
                        // rendered. With 1 session, index 0 is rendered.
                        boolean silence = i < silenceDelay;
                        renderSession(this.activeSessions.get(i), this.nextTimestamp, silence);
                    }

                    this.frameBuffer.endUpdate();
                }

                // Stores the batch in the timeline, blocking while the timeline has reads closed.
                timeline.readFrame(frameBuffer);

                this.nextTimestamp += 352L;
                frameSent++;

            } while (frameSent < 30 && this.trigger.isRunning() &&
                    (timeline.getLevel() < timeline.getNormalLevel() ||
                            (timeline.getLevel() < timeline.getMaxLevel() - 2) &&
                                    System.currentTimeMillis() - startTime < (frameSent * 7)));

            // Reached only after a full pass, so errorCount counts consecutive failing calls.
            this.errorCount = 0;

        } catch (Exception ex) {
            LOG.error("ERROR in Thread-Hub", ex);

            this.errorCount++;

            // The 101st consecutive failure rethrows, so the exception leaves onTrigger.
            if (this.errorCount > this.maxErrors) {
                throw new RuntimeException(ex);
            }
        } finally {

            this.running = false;
        }

    }

    @Override
    public void addSession(Session session, AbstractDevice stream, Channel channel) {
        Checks.requireNotNull(session);
        Checks.requireNotNull(channel);
        Checks.requireNotNull(stream);

        SlotContext slot;

        synchronized (this) {
            // Sessions are matched by reference, so adding the same session object twice fails the
            // check.
            slot = this.findBySession(session);
            Checks.checkState(slot == null, "AirPlaySession is not already added");

            slot = new SlotContext(session, stream, channel);
            this.sessions.add(slot);
        }
    }

    @Override
    public void removeSession(Session session) {
        Checks.requireNotNull(session);

        SlotContext slot;

        synchronized (this) {
            slot = findBySession(session);
            // A session that is not registered is ignored.
            if (slot != null) {
                this.sessions.remove(slot);
            }
        }
    }

    @Override
    public Session findSession(AbstractDevice stream) {
        Checks.requireNotNull(stream);

        SlotContext slot;

        synchronized (this) {
            slot = this.findByStream(stream);
        }

        // Devices are matched by reference. The result is null when no session is registered for
        // the device.
        return slot == null ? null : slot.getSession();
    }

    @Override
    public void start() {
        this.trigger.start();
    }

    private void processBuffers(long timestamp) {
        // All track mixers share one scratch buffer, which is cleared before each channel so that
        // results do not add up across channels.
        List<SourceChannel> containers = this.hub.getSpeakerGroup().getTrackMixers();

        // Geh über die Container Liste.
        for (int j = 0; j < containers.size(); j++) {
            Channel channel = containers.get(j);
            this.audioOutput.clear();
            channel.process(audioOutput, timestamp);
        }
    }

    private void renderSession(SlotContext ctx, long timestamp, boolean silence) {
        // A skipped slot is not written, so it keeps the contents it had from the previous batch.
        if (silence) {
            this.frameBuffer.advance();
            return;
        }

        Channel channel = ctx.getAudioSource();

        boolean usePcm = usesPcmFor(ctx.getDevice());

        byte[] data = null;
        // In exclusive mode, later encrypted sessions in the batch reuse the first encrypted
        // frame, and their own channels are not processed for this timestamp.
        if (this.exclusive && this.lastFrame != null && ctx.getSession().isEncrypted()) {
            // im exklusiven Modus wird der zuletzt kodierte Frame wiederverwendet
            data = this.lastFrame;
        } else {
            SampleBuffer src = ctx.getMixer();

            // Encrypted sessions get fresh audio: the session's mixer is cleared, filled by its
            // channel and encoded into the session's own byte buffer.
            if (ctx.getSession().isEncrypted()) {
                data = ctx.getBuffer();
                src.clear();

                channel.process(src, timestamp);

                // Das wird in die Data gecodet
                PcmCodec.samplesToBytes(src, data, usePcm);

                this.lastFrame = data;
            } else {
                // unverschlüsselte Session: einmalig erzeugten Filler-Frame senden
                if (this.silenceFrame == null) {
                    src.clear();
                    this.silenceFrame = new byte[1408];
                    PcmCodec.samplesToBytes(src, this.silenceFrame, usePcm);
                }

                data = this.silenceFrame;
                this.frameBuffer.putFrame(data, ctx.getSession(), ctx.getDevice());
                return;
            }
        }

        // putFrame copies the bytes, so sharing lastFrame across slots does not tie the slots
        // together.
        this.frameBuffer.putFrame(data, ctx.getSession(), ctx.getDevice());
    }

    @Override
    public void setExclusive(boolean exclusive) {
        LOG.debug("Max. only one non-exclusive playback running: " + exclusive);

        this.exclusive = exclusive;
    }

    private SlotContext findBySession(Session session) {
        SlotContext slot;
        int size;
        int i;

        synchronized (this) {
            size = this.sessions.size();

            for (i = 0; i < size; i++) {
                slot = this.sessions.get(i);

                if (slot.getSession() == session) {
                    return slot;
                }
            }
        }

        return null;
    }

    private SlotContext findByStream(AbstractDevice stream) {
        synchronized (this) {
            int size = this.sessions.size();

            for (int i = 0; i < size; i++) {
                SlotContext slot = this.sessions.get(i);

                if (slot.getDevice() == stream) {

                    return slot;
                }
            }
        }

        return null;
    }

}
