/*
 * Implements the AudioSource lifecycle as a state machine. prepare() moves to preparing and starts
 * an InitializerThread, which calls the subclass's open() and then requests ready or failed; play,
 * pause and dispose request later transitions. transitionTo is synchronized and checks each
 * request against the current state, throwing on an illegal move and notifying listeners of each
 * real change. render forwards to renderSample only while playing, gated by canRender when a clock
 * is attached, and turns exceptions into the failed state.
 */
package com.melririx.audio.core.source;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.clock.Input;
import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAudioSource implements AudioSource {
	private static final Logger logger = LoggerFactory.getLogger(BaseAudioSource.class);

	/**
	 * The fire loops iterate a snapshot, so a listener may add or remove listeners during a
	 * callback without a ConcurrentModificationException.
	 */
	List<AudioSourceListener> listeners = new CopyOnWriteArrayList<AudioSourceListener>();
	
	private long totalLength;
	private long position;
	
	private InitializerThread initializer;
	private volatile PlayerState state = PlayerState.state_initialized;

	/**
	 * Number of seeks in progress; progress reports are dropped while it is above zero.
	 */
	private int  suspendCount=0;
	private boolean updating = false;
	private Input clock;
	private long sampleCounter = 0;

	abstract public void renderSample(SampleBuffer buffer, long timestamp);
	abstract public void applySeek(float seekPosition);
	abstract public void open() throws Exception ;
	
	/**
	 * Default implementation will call the abstract method renderSample() 
	 * for writing the samples into the buffer.
	 */
	@Override
	public void render(SampleBuffer buffer, long timestamp) {
		if (state != PlayerState.state_playing)
			return;
		try {
			// Any exception from the subclass moves the source to failed, which is terminal.
			if (canRender()) renderSample(buffer, timestamp);
		} catch (Exception ex) {
			logger.error("Unexpected exception during Rendering", ex);
			transitionTo(PlayerState.state_failed);
		}
	}

	@Override
	public void prepare() {
		// The check requires that prepare has never run; the thread and the preparing state are
		// set up only once.
		Checks.checkState(initializer == null, "never prepered before");
		// Preparing is set before the thread starts, so the thread's later move to ready is a
		// legal transition from preparing.
		transitionTo(PlayerState.state_preparing);
		initializer = new InitializerThread(this);
		initializer.start();
	}	
	
	@Override
	public void addListener(AudioSourceListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(AudioSourceListener listener) {
		listeners.remove(listener);
	}
	
	public void throwInvalidTransition(PlayerState newState) {
		throw new RuntimeException("UnknownStateTransition:"
				+ String.format("Cannot transit from current state '%s' to '%s'",
						state.name(), newState.name()));
	}
		
	/**
	 * Disposed and failed are terminal, and any request from them is ignored without an event.
	 * Listeners are notified while this lock is held. Some requests throw: for example, pause()
	 * straight after ready fails because ready only allows playing, disposed or failed.
	 */
	public synchronized void transitionTo(PlayerState newState) {		
		switch (state) {
		case state_initialized:
			fromInitialized(newState);
			break;
		case state_preparing:
			fromPreparing(newState);
			break;
		case state_ready:
			fromReady(newState);
			break;
		case state_playing:
			fromPlaying(newState);
			break;
		case state_paused:
			fromPaused(newState);
			break;
		case state_endOfFile:
			fromEndOfFile(newState);
			break;
		case state_disposed:
			break;
		case state_failed:
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
	
	public void fromInitialized(PlayerState newState) {
		switch(newState) {
		case state_preparing:
			state = newState;
			firePreparing();
			break;
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
	
	public void fromPreparing(PlayerState newState) {
		switch(newState) {
		case state_ready:
			state = newState;
			fireReady();
			break;
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
	
	public void fromReady(PlayerState newState) {
		switch(newState) {
		case state_playing:
			state = newState;
			firePlaying();
			break;
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
	
	public void fromPlaying(PlayerState newState) {
		switch(newState) {
		case state_paused:
			state = newState;
			firePaused();
			break;
		case state_endOfFile:
			state = newState;
			fireEndOfFile();
			break;
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
	
	public void fromPaused(PlayerState newState) {
		switch(newState) {
		case state_playing:
			state = newState;
			firePlaying();
			break;
		// A repeated pause is accepted without firing a second onPaused.
		case state_paused:
			break;
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
		
	public void fromEndOfFile(PlayerState newState) {
		switch(newState) {
		case state_playing:
			// Playing again after end of file throws instead of restarting.
			throw new RuntimeException("TODO: reset to begin???");
		case state_disposed:
			state = newState;
			fireDisposed();
			break;
		case state_failed:
			state = newState;
			fireFailed();
			break;
		default:
			throwInvalidTransition(newState);
		}
	}
		
	public void firePreparing() {
		for(AudioSourceListener listener : listeners) {
			listener.onPreparing(this);
		}		
	}
	
	public void fireReady() {
		for(AudioSourceListener listener : listeners) {
			listener.onReady(this);
		}
	}
	
	public void firePlaying() {
		for(AudioSourceListener listener : listeners) {
			listener.onPlaying(this);
		}
	}
	
	public void firePaused() {
		for(AudioSourceListener listener : listeners) {
			listener.onPaused(this);
		}
	}
	
	public void fireEndOfFile() {
		for(AudioSourceListener listener : listeners) {
			listener.onEndOfFile(this);
		}
	}
	
	public void fireFailed() {
		for(AudioSourceListener listener : listeners) {
			listener.onFailed(this);
		}
	}
	
	public void fireDisposed() {
		for(AudioSourceListener listener : listeners) {
			listener.onDisposed(this);
		}
	}
	
	/**
	 * reports the current progress of the audio source
	 * as a fraction of 1.00f to the listeners, unless an update is in progress.
	 * @param val fraction of the progress: 0.00f and 1.00f 
	 */
	public void reportProgress(float val) {
		synchronized(this) {
			// Only the idle check is locked; listeners are called outside the lock.
			if (!isUpdateIdle()) return;
		}
		for(AudioSourceListener listener : listeners) {
			listener.onProgressChanged(this, val);
		}		
	}
	
	public void updateProgress() {
		reportProgress(getProgress());
	}
	
	public void fireUpdatingChanged() {
		for(AudioSourceListener listener : listeners) {
			listener.onUpdatingChanged(this, isUpdating());
		}		
	}
	
	@Override
	public void dispose() {
		transitionTo(PlayerState.state_disposed);
	}
	
	@Override
	public void pause() {
		transitionTo(PlayerState.state_paused);
	}

	@Override
	public void play() {
		transitionTo(PlayerState.state_playing);
	}
	
	public float getProgress() {
		// A zero length reports 0 instead of dividing by zero. For example, position 22050 of
		// 44100 gives 0.5.
		if(totalLength == 0) return 0f;
		return (float)position / (float)totalLength;
	}
	
	@Override
	public void seek(float seekPosition) {
		if( this.isSeekable() ) {
			// The requested position is reported first. Reports are then suppressed while
			// applySeek runs, and the real progress is reported afterwards. The finally block
			// keeps the count balanced even if applySeek throws.
			this.reportProgress(seekPosition);
			this.beginUpdate();
			try {
				this.applySeek(seekPosition);
			} finally {
				this.endUpdate();
			}
			this.updateProgress();
		}		
	}
	
	@Override
	public boolean isSeekable() {
		return false;
	}

	@Override
	public boolean isPausable() {
		return true;
	}
	
	@Override
	public PlayerState getState() {
		return this.state;
	}
	
	public boolean isUpdating() {
		return this.updating;
	}
	
	public void setUpdating(boolean updating) {
		this.updating = updating;
		// Listeners are notified even when the value is unchanged.
		this.fireUpdatingChanged();
	}
	
    final static int BUFFERSIZE = 44100; // samples per second
	
    /**
     * Determines whether this source may render the next sample,
     * depending on the state of the attached clock.
     * @return true when the source is allowed to render the next sample, otherwise false
     */
	public boolean canRender() {
		// With no clock, or a stopped clock, rendering is never held back.
		if( clock == null || !clock.isRunning() ) {
			return true;
		}	
		if( clock.isEndOfFile() ) {
			return false;
		}
				
		// The counter grows by a fixed 352 per call and is reset when the limit is reached. With
		// 2 channels the limit is 44100 × 2 = 88200, first reached on call 251 (88352). That call
		// connects the clock and renders nothing; counting then starts again.
		sampleCounter += 352;
		int sources = clock.getNumSources();		
		// With zero sources the limit is 0, so every call resets the counter, connects the clock
		// and returns false.
		if( sampleCounter >= BUFFERSIZE * sources ) {
			sampleCounter = 0;
			clock.connect(this);
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Paired with endUpdate around applySeek in seek(); they must stay balanced or progress
	 * reports stop for good.
	 */
	private void beginUpdate() {
		synchronized(this) {
			suspendCount += 1;
		}		
	}
	
	private void endUpdate() {
		synchronized(this) {
			suspendCount -= 1;
		}		
	}
	
	private boolean isUpdateIdle() {
		synchronized(this) {
			return suspendCount == 0;
		}		
	}
}
