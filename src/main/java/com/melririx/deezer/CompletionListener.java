/*
 * Single-callback interface whose onComplete runs when some work finishes.
 */
package com.melririx.deezer;

public interface CompletionListener {
	void onComplete();
}
