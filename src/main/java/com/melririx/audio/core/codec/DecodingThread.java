/*
 * Runs one decode job on its own thread, with the factory building the decoder inside run. For
 * most decoders, a pull loop reads frames and passes them to the listener. For ExoAudioDecoder,
 * the decoder is opened on a separate looper thread, and this thread only polls hasMore every 250
 * ms. Either way the listener gets onTranscodingFinished or onTranscodingFailed, and the finally
 * block clears running and closes the decoder. requestStop only lowers a flag that is checked
 * between iterations.
 */
package com.melririx.audio.core.codec;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.audio.core.codec.exo.ExoAudioDecoder;
import com.melririx.util2.Checks;

/**
 * Thread that decodes the given source and passes the decoded data to the
 * {@link TranscodingListener}.
 *
 */
public class DecodingThread extends Thread {

    private static final Logger log = LoggerFactory.getLogger(DecodingThread.class);

    private AudioDecoder decoder;
    private AtomicBoolean running = new AtomicBoolean(false);
    private TranscodingListener listener;
    private Context context;
	private String source;
	private AudioFormat codecType;

    public DecodingThread(AudioFormat type, String source, TranscodingListener listener, Context context){
    	Checks.requireNotNull(source);
    	Checks.requireNotNull(listener);

    	this.listener = listener;
    	this.context = context;
        this.source = source;
        this.codecType = type;
    }

    @Override
    public void run() {
    	try {
    		codecType.usesExoDecoder();
    		// The listener is also given to the factory, so an ExoAudioDecoder reports data to it
    		// directly rather than through this thread.
    		decoder = DecoderFactory.create(codecType, source, context, listener);
     	
            log.debug("Start decoding"); 
            running.set(true);
            
           // start looper thread for exo decoder
            if(decoder instanceof ExoAudioDecoder) {
            	DecoderLooperThread looper = startLooper(decoder);
            	// If opening failed, the error is passed on to onTranscodingFailed.
            	if(looper != null && !looper.ready && looper.error != null) {
            		throw looper.error;
            	}
            	if(looper != null && looper.ready) {
            		while(running.get() && decoder.hasMore()) {
            			Thread.sleep(250);
            		}

            		// Ends Looper.loop on the looper thread once decoding is done or a stop was
            		// requested.
            		looper.quitLooper();
            	}
            }
            else {
            	decoder.open();
                while(running.get() && decoder.hasMore()) {
                	byte[] b = decoder.read();
                	if(b.length > 0) {
                		listener.onData(b, this, true);
                	}
                }
            }

            // Also called when requestStop ended the loop early, not only at the end of the
            // source.
            listener.onTranscodingFinished(this);
            log.debug("Finished decoding");
        }
        catch (Exception e) {
            log.error("Failed decoding", e);
            listener.onTranscodingFailed(this, e);
        }

        finally {
        	running.set(false);
        	if(decoder != null)
        		decoder.close();
        }
    }
    
    private DecoderLooperThread startLooper(AudioDecoder dec) {
    	 DecoderLooperThread looper = new DecoderLooperThread(dec);
         looper.start();
         // Busy-waits, yielding, until open on the looper thread has either succeeded or thrown.
         while(!looper.ready && !looper.failed) {
       	  Thread.yield();
         }
         return looper;
    }


	public void requestStop() {
		running.set(false);		
	}


	public AudioDecoder.DecoderState currentState() {
		// ENDED before run has created a decoder.
		return decoder != null ? decoder.currentState() : AudioDecoder.DecoderState.ENDED;
	}
	
	  /**
	   * Opens the decoder on its own looper thread and runs the loop.
	   *
	   */
    private static class DecoderLooperThread extends Thread {
    	private Looper looper;
    	private AudioDecoder decoder;
    	/**
    	 * Volatile because another thread spins on these flags; error is written before failed, so
    	 * once failed is seen, the error is visible too.
    	 */
    	private volatile boolean ready;
    	private volatile boolean failed;
    	private volatile Exception error;
    	
    	public DecoderLooperThread(AudioDecoder dec) {
    		this.decoder = dec;
    	}
    	
    	public void run() {
    		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    		Looper.prepare();
    		// Set before the volatile write to ready, so quitLooper, called only after ready was
    		// seen, finds it.
    		looper = Looper.myLooper();

    		try {
            	decoder.open();
            	ready = true;
            	// Blocks until quitLooper, so this thread keeps dispatching messages posted to its
            	// Looper for as long as decoding runs.
            	Looper.loop();
			} catch (Exception e) {
				 log.debug(e.getMessage(), e);				
				 error = e;
				 failed = true;
			}
    	}
    	
    	private void quitLooper() {
    		if(looper != null) {
    			looper.quit();
    		}
    	}
    }

};
