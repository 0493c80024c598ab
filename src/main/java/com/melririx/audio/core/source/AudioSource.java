/*
 * Contract for a playable audio source: prepare it, start and pause it, seek by a fraction, render
 * samples into a buffer for a timestamp, and report state changes to listeners. PlayerState names
 * its lifecycle states.
 */
package com.melririx.audio.core.source;

import com.melririx.audio.core.SampleBuffer;

public interface AudioSource {
	
	enum PlayerState{
		state_initialized,
		state_preparing,
		state_ready,
		state_playing,
		state_paused,
		state_endOfFile,
		state_disposed,
		state_failed
	}
	
	public void prepare();
	public void render(SampleBuffer buffer, long timestamp);
	public void addListener(AudioSourceListener listener);
	public void seek(float seekPosition);
	public void removeListener(AudioSourceListener listener);
	public void dispose();
	public void pause();
	public void play();
	public boolean isSeekable();
	public boolean isPausable();
	public PlayerState getState();
}
