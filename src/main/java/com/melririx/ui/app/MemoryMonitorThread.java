/*
 * Thread that, while running, logs system, process and runtime memory figures every five minutes.
 * Each pass writes three lines: system memory from the activity manager, this process's dirty and
 * proportional set sizes, and the VM heap figures. stopMonitoring clears a volatile flag that is
 * checked only after each sleep, so a stop can take up to 300000 ms to end the loop.
 */
package com.melririx.ui.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryMonitorThread extends Thread {
	private static final Logger logger = LoggerFactory.getLogger(MemoryMonitorThread.class);
	
	private ActivityManager activityManager;

	private volatile boolean running;

	
	public MemoryMonitorThread(Context context) {
		// This call changes the priority of the thread that runs the constructor.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		this.running = true;
	}

	@Override
	public void run() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		
		// Without an activity manager, one line is logged and the thread ends.
		if (activityManager != null) {
			ActivityManager.RunningAppProcessInfo myProcessState = new ActivityManager.RunningAppProcessInfo();
			while (running) {
				// Fills in this process's pid, which the per-process query below uses.
				ActivityManager.getMyMemoryState(myProcessState);
				activityManager.getMemoryInfo(mi);
				StringBuffer sbSystem = new StringBuffer();
				// Bytes are shown in whole MB by integer division, so 1572864 becomes 1; the
				// native heap size stays in bytes.
				sbSystem.append("memorySystem availMem: " + mi.availMem/(1024*1024) + " MB");
				sbSystem.append(", totalMem: " + mi.totalMem/(1024*1024) + " MB");
				sbSystem.append(", threshold: " + mi.threshold/(1024*1024) + " MB");
				sbSystem.append(", lowMemory: " + mi.lowMemory);
				sbSystem.append(", native: " + Debug.getNativeHeapAllocatedSize());
				logger.info(sbSystem.toString());

				StringBuffer sbProcess = new StringBuffer();
				for (Debug.MemoryInfo processMemoryInfo : activityManager.getProcessMemoryInfo(new int[] { myProcessState.pid })) {
					sbProcess.append("memoryProc ");
					// These totals are in kB, so dividing by 1024 gives MB.
					sbProcess.append(", privateDirty: " + processMemoryInfo.getTotalPrivateDirty()/1024 + " MB");
					sbProcess.append(", pss: " + processMemoryInfo.getTotalPss()/1024 + " MB");
					sbProcess.append(", sharedDirty: " + processMemoryInfo.getTotalSharedDirty()/1024 + " MB");
				}
				logger.info(sbProcess.toString());

				StringBuffer sbvm = new StringBuffer();
				sbvm.append("memoryRt ");
				sbvm.append(", max: " + Runtime.getRuntime().maxMemory()/(1024*1024) + " MB");
				sbvm.append(", total: " + Runtime.getRuntime().totalMemory()/(1024*1024) + " MB");
				sbvm.append(", free: " + Runtime.getRuntime().freeMemory()/(1024*1024) + " MB");
				logger.info(sbvm.toString());
				try {
					// 300000 ms is five minutes; an interrupt only shortens one pause.
					Thread.sleep(300000);
				} catch (Exception ex) {}
			}
		} else {
			logger.info("memoryInfo can not be logged, activityManager not available");
		}
	}

	// call this when we want the thread to stop
	public void stopMonitoring() {
		this.running = false;
	}

}
