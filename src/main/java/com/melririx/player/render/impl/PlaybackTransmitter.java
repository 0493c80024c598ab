/*
 * Sends audio frames from the hub's timeline to each slot's sound bridge at the pace of real time.
 * A FrequencyTrigger thread calls onTrigger, which works out from wall-clock time how many frames
 * are due. For each due frame the timeline writes into the shared FrameBuffer and its slots are
 * sent, with a sync callback attached at most once per second. Fill events from the timeline pause
 * sending, and the end of a fill restarts the clock and the frame count; nothing is sent before
 * the first onFillEnd, because running starts false.
 */
package com.melririx.player.render.impl;

import com.melririx.airplay.core.transport.AudioSink;
import com.melririx.ntp.NtpConverter;
import com.melririx.ntp.NtpTimestamp;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.devices.DeviceAssociations;
import com.melririx.player.render.BufferListener;
import com.melririx.player.render.BufferStream;
import com.melririx.player.render.FrameBuffer;
import com.melririx.player.render.FrameSlot;
import com.melririx.player.render.Lifecycle;
import com.melririx.player.stage.StageComponents;
import com.melririx.util.thread.FrequencyTrigger;
import com.melririx.util.thread.TriggerListener;
import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackTransmitter implements
		TriggerListener,
		Lifecycle,
		BufferListener {
	private static final Logger log = LoggerFactory.getLogger(PlaybackTransmitter.class);

	StageComponents hub;
	FrameBuffer queue;
	FrequencyTrigger trigger;
	private double elapsedSeconds;
	/**
	 * A value of -1 means the pacing clock has not started; onFillEnd resets it to -1.
	 */
	private long startTime = -1;
	private boolean running = false;
	/**
	 * Wall-clock millisecond time at or after which the next batch carries a sync callback; the
	 * starting value 0 makes the first batch sync.
	 */
	long nextSlotTime;
	/**
	 * Frames written since the clock last started, set against elapsed time to find how many
	 * frames are behind.
	 */
	private long sentCount;

	public PlaybackTransmitter(StageComponents aContext) {
		Checks.requireNotNull(aContext);
		Checks.requireNotNull(aContext.getTimeline());
		Checks.requireNotNull(aContext.getStageEventSource());
		// Requires the hub's transmitter to be unset; this constructor then registers itself as
		// the hub's transmitter.
		Checks.checkState(aContext.getTransmitter() == null, "TransmissionHub never set before");
		this.hub = aContext;
		this.hub.setTransmitter(this);
		queue = new FrameBuffer();
		trigger = new FrequencyTrigger(10.0, this, "PlaybackHubTrigger");
		trigger.setName("TRANSMITTER");
		trigger.setPriority(Thread.NORM_PRIORITY);
		// Registering as a timeline listener delivers the fill start and end events that gate
		// sending.
		this.hub.getTimeline().addListener(this);
		nextSlotTime = 0;
		sentCount = 0;
	}

	@Override
	public void onTrigger() {
		if (!running) {
			return;
		}
		final long now = System.currentTimeMillis();
		// The first tick after a resume starts the clock at now with zero elapsed time, so the
		// formula below gives round(0 - 0) + 1 = 1 frame.
		if (startTime < 0) {
			startTime = now;
			elapsedSeconds = 0;
		} else if (startTime > 0) {
			elapsedSeconds = (now - startTime) / 1000.0;
		}
		BufferStream container = hub.getTimeline();

		int framesRemaining;
		if (startTime < 0 && container.getLevel() > 10) {
			startTime = 0;
			framesRemaining = 10;
		} else {
			// one frame of 352 samples at 44.1 kHz lasts 0.00798185941043084 s
			framesRemaining = (int) Math.round((elapsedSeconds / 0.00798185941043084) - sentCount) + 1;
		}
		// Example: 0.5 s elapsed gives 0.5 / 0.00798 ≈ 62.64; with 60 frames sent, round(2.64) + 1
		// = 4 frames go out this tick, while running ahead of the clock gives zero or less and the
		// tick returns.
		if (framesRemaining <= 0) {
			return;
		}

		final boolean doSync = now >= nextSlotTime;
		if (doSync) {
			nextSlotTime = now + 1000;
		}
		boolean doSlots = doSync;
		// Runs at least once and stops early if the trigger thread stops; every frame counts
		// toward sentCount, even one that produced no slots.
		do {
			container.writeFrame(queue);
			if (queue.getSlotCount() > 0) {
				sendSlots(doSlots);
				doSlots = false;
			}
			--framesRemaining;
			++sentCount;
		} while ((trigger.isRunning()) && framesRemaining > 0);
	}

	@Override
	public void start() {
		trigger.start();
	}

	/**
	 * With more than one slot, slot 0 is not sent: its session's sound bridge is flushed and
	 * sending starts at slot 1.
	 */
	private void sendSlots(boolean aSync) {
		int slotCount = queue.getSlotCount();
		int idx;
		if (slotCount > 1) {
			FrameSlot slot = queue.getSlot(0);
			slot.getSession().getSoundBridge().flush();

			idx = 1;
		} else {
			idx = 0;
		}

		while (idx < slotCount) {
			sendSlot(queue.getSlot(idx), aSync);
			++idx;
		}
	}

	/**
	 * Sends only for encrypted sessions. When an Airport stream fails, its successful-transmission
	 * count is reset, and if it is switched on a positive ignore counter is decremented; at zero a
	 * connectivity fault is raised. For other stream types the exception stops here.
	 */
	private void sendSlot(final FrameSlot aSlot, boolean aSyncFlag) {
		if (aSlot.getSession().isEncrypted()) {
			AudioSink bridge = aSlot.getSession().getSoundBridge();
			if (bridge == null) {
				log.warn("No sound bridge...");
				return;
			}
			byte[] buf = aSlot.getData();
			boolean isAirport = DeviceAssociations.isAirport(aSlot.getStream());
			try {
				if (aSyncFlag) {
					bridge.send(buf, new Runnable() {
						@Override
						public void run() {
							syncSlot(aSlot);
						}
					});
				} else {
					bridge.send(buf, null);
				}
			} catch (Exception ex) {
				if (isAirport) {
					AirportDevice dev = (AirportDevice) aSlot.getStream();
					dev.setSuccessfulTransmissionsValue(0);
					if (dev.isSwitchedOn()) {
						if (dev.getIgnoreExceptionValue() > 0) {
							dev.setIgnoreExceptionValue(dev.getIgnoreExceptionValue() - 1);
							log.debug(String.format("slotPlay for '%s' threw exception but will ignore.", dev.getHostNameValue()), ex);
						} else {
							log.debug("slotPlay threw exception:", ex);
							hub.getStageEventSource().onConnectivityFault(this, dev, aSlot.getSession());
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the sound bridge's sent-byte count with the current NTP timestamp over the sync
	 * bridge; the finally block releases the timestamp even when send throws.
	 */
	private void syncSlot(FrameSlot aSlot) {
		if (aSlot == null || aSlot.getSession() == null || !aSlot.getSession().isEncrypted()) {
			return;
		}
		NtpTimestamp timestamp = null;
		try {
			timestamp = NtpConverter.now();
			aSlot.getSession().getSyncBridge().send(aSlot.getSession().getSoundBridge().getSentBytes(), timestamp);
		} catch (Exception ex) {
			if (DeviceAssociations.isAirport(aSlot.getStream())) {
				log.debug("slotSync threw exception", ex);
				hub.getStageEventSource().onConnectivityFault(this, (AirportDevice) aSlot.getStream(), aSlot.getSession());
			}
		} finally {
			if (timestamp != null) {
				NtpConverter.release(timestamp);
			}
		}
	}

	@Override
	public void onFillStart(BufferStream aContext) {
		log.debug("----------------- SUSPENDED");
		running = false;
	}

	@Override
	public void onFillEnd(BufferStream aContext) {
		log.debug("----------------- RESUMED");
		startTime = -1;
		sentCount = 0;
		running = true;
	}
}
