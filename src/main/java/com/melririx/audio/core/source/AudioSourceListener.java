package com.melririx.audio.core.source;

/**
 * Listener calls run on whichever thread caused the change. onProgressChanged receives the progress
 * fraction from 0 to 1.
 */
public interface AudioSourceListener {
	void onPreparing(AudioSource source);
	void onProgressChanged(AudioSource source, float newValue);
	void onUpdatingChanged(AudioSource source, boolean updating);
	void onReady(AudioSource source);
	void onPlaying(AudioSource source);
	void onPaused(AudioSource source);
	void onEndOfFile(AudioSource source);
	void onFailed(AudioSource source);
	void onDisposed(AudioSource source);
}
