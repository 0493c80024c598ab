/*
 * Callbacks a RadioGate sends, each with the sending gate: buffer empty or stable transitions,
 * each received chunk, and stream end or error.
 */
package com.melririx.stream.radio;

import com.melririx.audio.core.codec.AudioDecoder.DecoderState;

public interface RadioGateListener {
	
	void onBufferEmpty( RadioGate radioGate );
	void onStreamFinished( RadioGate radioGate, DecoderState state );
	void onStreamError( RadioGate radioGate, Exception e );
	void onData( RadioGate radioGate, byte[] data );
	void onBufferStable( RadioGate radioGate );

}
