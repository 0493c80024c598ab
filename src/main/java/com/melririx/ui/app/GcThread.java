/*
 * Thread that runs finalization and a garbage collection every 10 s until stopGc clears its
 * volatile flag. The flag is checked only after each sleep and collection.
 */
package com.melririx.ui.app;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GcThread extends Thread {
	private static final Logger logger = LoggerFactory.getLogger(GcThread.class);
	
	private volatile boolean running;

	public GcThread() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		this.running = true;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(10000);
			} catch (Exception ex) {}
			logger.info("Call GC explicitely");
			System.runFinalization();
			System.gc();
		}
	}

	// call this when we want the thread to stop
	public void stopGc() {
		this.running = false;
	}

}
