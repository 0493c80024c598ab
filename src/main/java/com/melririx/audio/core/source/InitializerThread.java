/*
 * Runs a source's open() off the caller's thread, then requests ready, or failed if open() throws;
 * the failure is logged only at debug level.
 */
package com.melririx.audio.core.source;

import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitializerThread extends Thread {
	
	private static final Logger logger = LoggerFactory.getLogger(InitializerThread.class);
	
	private BaseAudioSource source;
	
	public InitializerThread(BaseAudioSource source) {
		Checks.requireNotNull(source);
		this.source = source;
	}

	@Override
	public void run() {
		try {			
			source.open();
			// If the source was disposed meanwhile, this request is ignored because disposed is
			// terminal.
			source.transitionTo(AudioSource.PlayerState.state_ready);
		} catch(Exception ex) {			
			source.transitionTo(AudioSource.PlayerState.state_failed);
			logger.debug("Exception during initialization of AudioInputSource", ex);
		}
	}
}
