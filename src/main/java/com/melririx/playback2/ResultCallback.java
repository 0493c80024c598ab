/*
 * Single-method callback with no arguments and no returned value.
 */
package com.melririx.playback2;

public interface ResultCallback {

	void onResult();
}
