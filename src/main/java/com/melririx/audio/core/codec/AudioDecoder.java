/*
 * Contract for a source decoder: open it, read repeatedly while hasMore, then close it;
 * currentState reports progress.
 */
package com.melririx.audio.core.codec;

import java.io.IOException;

public interface AudioDecoder {
	
	enum DecoderState {
		RUNNING,
		ENDED, 
		ENDED_WITH_ERROR, 
		ENDED_WITH_ICY_ERROR
	}
	
	void open() throws IOException;

	byte[] read();

	void close();

	boolean hasMore();
	DecoderState currentState();
}
