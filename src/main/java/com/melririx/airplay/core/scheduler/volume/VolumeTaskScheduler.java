/*
 * Batches volume updates: schedule adds a session to a shared set under its monitor and wakes the
 * trigger thread, whose onTrigger waits for a non-empty set, calls sendVolume on each entry and
 * then empties the set.
 */
package com.melririx.airplay.core.scheduler.volume;

import com.melririx.airplay.core.scheduler.VolumeTaskSink;
import com.melririx.airplay.core.session.Session;
import com.melririx.util.net.SocketReadException;
import com.melririx.util.thread.FrequencyTrigger;
import com.melririx.util.thread.TriggerListener;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolumeTaskScheduler implements TriggerListener, VolumeTaskSink {
	private static final Logger log = LoggerFactory
			.getLogger(VolumeTaskScheduler.class);
	
	/**
	 * A set, so a session scheduled several times before the next run gets only one sendVolume
	 * call.
	 */
	Set<Session> pending = new HashSet<Session>();
	FrequencyTrigger worker;
	public VolumeTaskScheduler(){
		worker = new FrequencyTrigger(5, this, "BaseSessionVolumeSchedulerTrigger");
		worker.setPriority(Thread.NORM_PRIORITY);
		worker.start();
	}

	/**
	 * Schedule s for processing by the trigger thread
	 */
	public void schedule(Session s) {
		synchronized (pending) {
			pending.add(s);
			pending.notifyAll();
		}
	}

	/**
	 * Called by volume scheduler processor run
	 */
	public void onTrigger() {
		synchronized (pending) {
			// wait
			while (pending.size() == 0) {
				try {
					// wait releases the monitor so schedule can add sessions; the lock is then
					// held through processing, so schedule blocks until a batch finishes.
					pending.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}

			// process
			for (Session s : pending) {
				try {
					execute(s);
				} catch (Exception e) {
					// Logged per session, so one failing send does not skip the rest of the batch.
					log.error(e.getMessage(), e);
				}
			}
			// reset
			pending.clear();
		}

	}

	public void execute(Session s) throws SocketReadException {
		s.sendVolume();
	}
}
