/*
 * Source that decodes nothing: each render call clears the given buffer, and opening and seeking
 * do nothing.
 */
package com.melririx.audio.core.source;

import com.melririx.audio.core.SampleBuffer;

public class PassthroughAudioSource extends BaseAudioSource {

	@Override
	public void applySeek(float seekPosition) {
	}

	@Override
	public void renderSample(SampleBuffer buffer, long timestamp) {
		buffer.clear();
	}

	@Override
	public void open() {
	}

}
