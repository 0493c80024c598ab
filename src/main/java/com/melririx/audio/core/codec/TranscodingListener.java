package com.melririx.audio.core.codec;

/**
 * Receives the output of a decoder or encoder thread; sender is the thread or decoder that made it.
 */
public interface TranscodingListener {

	void onData(byte[] data, Object sender, boolean validData);

	void onTranscodingFinished(Object sender);

	void onTranscodingFailed(Object sender, Exception e);
}
