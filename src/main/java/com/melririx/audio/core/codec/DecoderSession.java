/*
 * Runs a DecodingThread on a source and writes every valid decoded chunk into a caller-supplied
 * ring buffer; stop halts the thread, pauses the buffer and drops both references.
 */
package com.melririx.audio.core.codec;

import com.melririx.audio.core.buffer.RingBuffer;
import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoderSession implements TranscodingListener{
	private static final Logger log = LoggerFactory.getLogger(DecoderSession.class);

  private DecodingThread thread;
  /**
   * Volatile, and read once into a local in onData, so a concurrent stop that nulls it cannot
   * cause a null dereference between the check and the write.
   */
  private volatile RingBuffer ringBuffer;

  public DecoderSession(AudioFormat type, String source, RingBuffer ringBuffer) {
	  Checks.requireNotNull(source);
	  Checks.requireNotNull(ringBuffer);
	  
	  this.ringBuffer = ringBuffer;
	  this.thread = new DecodingThread(type, source, this, null);
  }
  
  public void start(){
	  thread.start();
  }

  @Override
  public void onData(byte[] data, Object sender, boolean validData) {
	  RingBuffer buffer = ringBuffer;
	  if(validData && buffer != null) {
		  buffer.write(data);
	  }
  }

  @Override
  public void onTranscodingFinished(Object sender) {
	  log.debug("onTranscodingFinished()");
  }

  @Override
  public void onTranscodingFailed(Object sender, Exception e) {
	  log.debug("onTranscodingFailed()");
  }

  public boolean isRunning() {
	  // False once stop has dropped the thread.
	  return thread == null ?false: thread.isAlive();
  }

  public void stop() {
	  if(thread != null) {
		  thread.requestStop();
		  thread = null;
	  }
	  
	  if(ringBuffer != null) {
	  	ringBuffer.pause();
	  	ringBuffer = null;
	  }
  }
}
