/*
 * Feeds a network audio stream into a RingBuffer and reports its progress to listeners. start
 * opens a DecodeEncodePipeline on the URL, and registers this object as its listener, only while
 * no pipeline is held. The pipeline pushes bytes to onData, which hands them to every listener and
 * then writes them into the buffer, while a consumer pulls samples through onSamplesAvailable.
 * Finish and failure callbacks close the pipeline before telling listeners. The pipeline reference
 * is guarded by this object's lock and the listener list by its own lock.
 */
package com.melririx.stream.radio;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.buffer.RingBuffer;
import com.melririx.audio.core.codec.AudioDecoder.DecoderState;
import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.codec.DecodeEncodePipeline;
import com.melririx.audio.core.codec.TranscodingListener;
import com.melririx.util2.Checks;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioGate implements TranscodingListener {
	
	private static final Logger logger = LoggerFactory.getLogger( RadioGate.class );
	/**
	 * Starts true, so the first successful read fires onBufferStable; it flips only on a change,
	 * so each transition fires exactly one event.
	 */
	boolean bufferEmpty;
	boolean ready;
	long offset;
	private String url;
	private RingBuffer buffer;
	private boolean bufferingEnabled;
	private AudioFormat format;
	List<RadioGateListener> listeners;
	DecodeEncodePipeline streamer;
	
	public RadioGate( AudioFormat format, String url, RingBuffer buffer ){
		Checks.requireNotNull( url );
		Checks.requireNotNull( buffer );
		this.url = url;
		this.buffer = buffer;
		this.bufferingEnabled = true;
		this.format = format;
		this.bufferEmpty = true;
		this.initListeners();
		this.ready = true;
		this.offset = 0;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void start(){
		synchronized ( this ) {
			if( streamer == null ){
				openStream();
			}
		}
	}
	
	public void close() {
		logger.debug("close()");
		synchronized ( this ) {
			// Teardown happens only while the pipeline still runs; otherwise streamer stays set,
			// so a later start does not open a new pipeline.
			if( streamer != null ){
				if( streamer.isRunning() ){
					streamer.stop();
					// The buffer is disabled while it is reset and re-enabled in finally, so it is
					// usable again even if a reset throws.
					buffer.disable();
					try{
						if( bufferingEnabled ){
							buffer.reset();
						}
						streamer.setListener( null );
						streamer = null;
						if( bufferingEnabled ){
							buffer.reset();
						}
					}finally{
						buffer.enable();
					}
				}
			}
		}
	}

	/**
	 * Called by the consumer without locking. Example: with bufferEmpty true, failed reads fire
	 * nothing; the first successful read fires onBufferStable once, and the next failed read fires
	 * onBufferEmpty once.
	 */
	public void onSamplesAvailable( SampleBuffer peekBuffer ){
		if( buffer.read( peekBuffer ) ){
			if( this.bufferEmpty ){
				this.bufferEmpty = false;
				dispatchBufferStable();
			}
		} else {
			if( !this.bufferEmpty ){
				this.bufferEmpty = true;
				dispatchBufferEmpty();
			}
		}
	}
	
	public void addListener( RadioGateListener listener ){
		synchronized ( listeners ) {
			listeners.add( listener );
		}
	}
	
	public void removeListener( RadioGateListener listener ){
		synchronized ( listeners ) {
			listeners.remove( listener );
		}
	}
		
	@Override
	public void onData(byte[] data, Object source, boolean validData) {
		// Only valid data is accepted; a call with validData false throws.
		if( !validData ){
			throw new RuntimeException("Invalid format!");
		}
		// Listeners see each chunk before it is written into the buffer.
		dispatchData( data );
		buffer.write( data );
	}
	
	@Override
	public void onTranscodingFinished( Object source ) {
		logger.debug("RadioGate: connectionDidFinishLoading");
		// ENDED is reported when there is no pipeline or decoder to ask.
		DecoderState state = DecoderState.ENDED;
		// The decoder state must be read before close, which can null the streamer.
		if( streamer != null && streamer.getDecoder() != null ){
			state = streamer.getDecoder().currentState();
		}
		close();
		dispatchStreamFinished( state );
	}

	@Override
	public void onTranscodingFailed( Object source, Exception exception ) {
		logger.debug("RadioGate: onTranscodingFailed()",exception);
		// Listeners get the error only after the pipeline is closed.
		close();
		dispatchError( exception );
	}
	
	private void dispatchData( byte[] data ) {
		// Listeners run while the list lock is held, so addListener or removeListener from another
		// thread waits until dispatch ends.
		synchronized ( listeners ) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get( i ).onData( this, data );
			}
		}
	}
	
	private void dispatchError( Exception e ){
		logger.debug("fireStreamingEventsDidFailWithError()");
		synchronized ( listeners ) {
			// A listener that adds or removes a listener during this loop makes the iterator throw
			// ConcurrentModificationException.
			for ( RadioGateListener listener : listeners ) {
				listener.onStreamError( this, e );
			}
		}
	}
	
	private void dispatchStreamFinished( DecoderState state ){
		logger.debug("fireStreamingEventsDidFinishStreaming()");
		synchronized ( listeners ) {
			for ( RadioGateListener listener : listeners ) {
				listener.onStreamFinished( this, state );
			}
		}
	}
	
	private void dispatchBufferEmpty(){
		logger.debug("fireStreamingEventsBufferIsEmpty()");
		synchronized ( listeners ) {
			for ( RadioGateListener listener : listeners ) {
				listener.onBufferEmpty( this );
			}
		}
	}
	
	private void dispatchBufferStable(){
		logger.debug("fireStreamingEventsBufferIsStable()");
		synchronized ( listeners ) {
			for ( RadioGateListener listener : listeners ) {
				listener.onBufferStable( this );
			}
		}
	}
	
	private void openStream() {
		streamer = new DecodeEncodePipeline( format, this.url, null );
		// The listener is set before start, so callbacks from the new pipeline reach this object.
		streamer.setListener( RadioGate.this );
		streamer.start();
	}
	
	private void initListeners(){
		listeners = new ArrayList<RadioGateListener>();
	}
}
