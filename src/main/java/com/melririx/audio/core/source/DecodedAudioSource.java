/*
 * Plays audio that a background DecoderSession writes into a ring buffer. open() creates the ring
 * buffer, starts the decoder and marks the source ready. Each render call then reads the next
 * block into the caller's buffer. When a read finds no data and the decoder has stopped, the
 * source moves to end of file. It also records where each playing segment starts and adds up the
 * time played across pauses.
 */
package com.melririx.audio.core.source;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.buffer.RingBuffer;
import com.melririx.audio.core.buffer.RingBufferFactory;
import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.codec.DecoderSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecodedAudioSource extends BaseAudioSource {
	private static final Logger logger = LoggerFactory.getLogger(DecodedAudioSource.class);

	private AudioFormat format;
		
	private String name;
	
	
	// fields will be initialized during initialization.
	
	private boolean awaitingStart;
	private long segmentStart;
	private long lastTimestamp; 
	private long pausedTime;
	private DecoderSession decoder;
	private RingBuffer ringBuffer;
	
	/**
	 * Set on the initializer thread and read on the render thread; feed does nothing until open()
	 * has finished.
	 */
	private volatile boolean ready;

	
	public DecodedAudioSource(AudioFormat format, String name) {
		super();	
		this.name = name;
		this.format = format;
	}

	@Override
	public void applySeek(float seekPosition) {
	}
	
	@Override
	public void renderSample(SampleBuffer buffer, long timestamp) {
		feed(timestamp, buffer);
	}
	
	@Override
	public void open() throws Exception {
		this.awaitingStart = true;
		this.ringBuffer = RingBufferFactory.create();
		this.decoder = new DecoderSession(getFormat(), this.name, ringBuffer);
		this.decoder.start();		
		this.ready = true;		
	}
		
    @Override
	public void pause() {
        logger.debug("handle pause");
        this.awaitingStart = true;
        // Adds the length of the segment just played: a segment from 1000 to 5000 adds 4000.
        // Because awaitingStart is set, the next feed takes its timestamp as the new segment
        // start.
        this.pausedTime += (this.lastTimestamp - this.segmentStart);
        super.pause();
    }

	private void feed(long timestamp, SampleBuffer buffer) {
		if( !ready ) return;	
		if( this.getState() == PlayerState.state_endOfFile ) return;
		if( awaitingStart ) {
			segmentStart = timestamp;
			awaitingStart = false;
		}
		lastTimestamp = timestamp;
					
		boolean hasData = ringBuffer.read(buffer); 
		// End of file needs both an empty read and a stopped decoder, so a briefly empty buffer
		// during decoding does not end playback.
		if( !hasData && !decoder.isRunning() ) {
			reachEndOfFile();
		}		
	}
	
	protected void reachEndOfFile() {
		this.transitionTo(PlayerState.state_endOfFile);
	}
	
	@Override
	public boolean isSeekable() {
		return true;
	}

	@Override
	public void dispose() {
		logger.debug("dispose()");
		// The decoder is still null if dispose comes before open() has run.
		if( decoder != null ) this.decoder.stop();
		super.dispose();
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public AudioFormat getFormat() {
		return format;
	}
	
	
	
	public void setFormat(AudioFormat format) {
		this.format = format;
	}
}
