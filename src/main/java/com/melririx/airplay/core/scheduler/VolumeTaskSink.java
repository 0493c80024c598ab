/*
 * Accepts sessions whose volume an implementing scheduler should send.
 */
package com.melririx.airplay.core.scheduler;

import com.melririx.airplay.core.session.Session;

public interface VolumeTaskSink {
	public void schedule(Session s);
}
