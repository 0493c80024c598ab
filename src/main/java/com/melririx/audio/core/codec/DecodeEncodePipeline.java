/*
 * Connects a DecodingThread to a PcmEncoderThread through a pipe. onData routes by flag and
 * sender: valid data goes straight to the outer listener, while other data from the decoder is
 * written into the pipe, and the encoder starts on first use. Encoder output is forwarded as
 * valid. When the decoder finishes, closing the pipe's writing end lets the encoder see end of
 * input.
 */
package com.melririx.audio.core.codec;

import android.content.Context;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util2.Checks;

/**
 * Decodes a source and, when raw data arrives, pipes it through a PCM encoder.
 *
 */
public class DecodeEncodePipeline implements TranscodingListener {
    private static final Logger log = LoggerFactory.getLogger(DecodeEncodePipeline.class);
    

    private PipedInputStream pipeIn;
    private PipedOutputStream pipeOut;
    
    private DecodingThread decoder;
    private PcmEncoderThread encoder;
    private TranscodingListener listener;
	private String source;

    public DecodeEncodePipeline(AudioFormat type, String source, Context context){  
    	Checks.requireNotEmpty(source);
    	this.source = source;    	
    	this.pipeOut = new PipedOutputStream();   	
    	// The pipeline itself is the decoder's listener, so all decoder callbacks arrive here
    	// first.
    	this.decoder = new DecodingThread(type, this.source, this, context);
    }
    

    public void start() {    
    	log.debug("Decoder start");
    	decoder.start(); 
    }
    
    @Override
    public void onData(byte[] data, Object sender, boolean validData) {
    	if(validData) {
	    	if(listener != null) {
	    		listener.onData(data, sender, true);
	    	}
    	}
    	else if(sender == decoder) {
    		ensureEncoder();
    		try {
    			// Runs on the calling decoder thread and blocks while the pipe is full, until the
    			// encoder reads.
    			pipeOut.write(data); 
    		} catch(Exception e){
    			log.error(e.getMessage(), e);
    		}
    	}
    	else if (sender == encoder) {
    		if(listener != null)
        		listener.onData(data, sender, true);
    	}
    }
    

    /**
     * Creates and starts the encoder on first use.
     */
    private void ensureEncoder() {
		if(encoder == null) {
			// Created lazily, so a decoder that only sends valid data never starts an encoder.
			pipeIn = new PipedInputStream();
			try {
				pipeOut.connect(pipeIn);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}	    		

	        encoder = new PcmEncoderThread(pipeIn, this);
	        encoder.start();       
		}
    }

	public void stop() {
		if(decoder != null) {
			decoder.requestStop();
		}
		
		if(encoder != null) {
			encoder.requestStop();
		}
	}

	public boolean isRunning() {
		// True while the decoder thread lives and, once an encoder exists, while the encoder lives
		// too.
		return decoder != null && decoder.isAlive() && (encoder == null || encoder.isAlive());
	}

	@Override
	public void onTranscodingFinished(Object sender) {
		 log.debug(String.format("onTranscodingFinished from %s", sender));
		 if(sender == decoder) {
			 try {
				 // Closing the writing end makes the encoder's reads return end of stream, which
				 // the encoder passes to its codec as the end-of-stream flag.
				 pipeOut.close();
			 } catch (Exception e) {
				 log.error(e.getMessage(), e);
			 }
		 }
		 if(listener != null)
			 listener.onTranscodingFinished(sender);
	}

	@Override
	public void onTranscodingFailed(Object sender, Exception e) {
		 log.debug(String.format("onTranscodingFailed from %s", sender, e));
		 if(listener != null)
			 listener.onTranscodingFailed(sender, e);
	}
	
	public DecodingThread getDecoder() {
		return decoder;
	}

	public void setListener(TranscodingListener listener) {
		this.listener = listener;
	}

}
