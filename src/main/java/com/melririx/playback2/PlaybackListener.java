/*
 * Single-method callback signalling completion; it carries no arguments or result.
 */
package com.melririx.playback2;

public interface PlaybackListener {

	void onComplete();
}
