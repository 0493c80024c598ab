/*
 * Reads raw 16-bit stereo PCM from an InputStream on its own thread and runs it through a
 * MediaCodec encoder created from an "audio/raw" format at 44100 Hz. Each non-empty output buffer
 * goes to the listener as valid data. Each pass of the loop fills at most one input buffer with up
 * to 512 bytes and drains at most one output. The loop ends when the codec signals end of stream
 * or requestStop lowers the running flag. Completion or any thrown exception is reported to the
 * listener, and the finally block stops and releases the codec.
 */
package com.melririx.audio.core.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util2.Checks;

public class PcmEncoderThread extends Thread {
    private static final Logger log = LoggerFactory.getLogger(PcmEncoderThread.class);

    private int sampleRate = 44100;

    private AtomicBoolean running = new AtomicBoolean(false);
    private InputStream input;
    private TranscodingListener listener;
    
    public PcmEncoderThread(InputStream input, TranscodingListener listener){
    	Checks.requireNotNull(input, "inputStream");
        Checks.requireNotNull(listener, "listener");
        
        this.input = input;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            log.debug("Start encoding"); 
            running.set(true);
        
            encodeLoop();

            listener.onTranscodingFinished(this);
            log.debug("Finished encoding");
        }
        catch (Exception e) {
            // Encoding errors, including I/O errors from the input stream, all end the thread
            // through this single callback.
            listener.onTranscodingFailed(this, e);
        }

    }
    
    private void encodeLoop() throws IOException{
        MediaCodec codec = null;
        try {
            codec = createEncoder();
            codec.start();
            ByteBuffer[] codecInputBuffers  = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
           
        	boolean outputDone = false;
        	boolean inputDone = false;
            // 512 bytes hold 128 frames of two 2-byte samples.
            byte[] data = new byte[512]; // 2-channel 16-bit PCM
            while (!outputDone && running.get()) {
                // No new input buffer is requested after end of input, but the loop keeps draining
                // output until the codec flags end of stream.
                int inputBufIndex = inputDone ? -1 : codec.dequeueInputBuffer(5000);
                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                    // Blocks until bytes arrive; with the pipeline's pipe, −1 comes only after the
                    // writing end has been closed.
                    int readBufferSize = input.read(data);
                    if (readBufferSize < 0) {
                    	inputDone = true;
                    	readBufferSize = 0;
                    }
                    ((Buffer) dstBuf).clear();
                    dstBuf.put(data, 0, readBufferSize);
                    
                    // When the stream is exhausted, the end-of-stream flag travels on an empty
                    // buffer.
                    codec.queueInputBuffer(inputBufIndex, 0, readBufferSize, 500,   
                    inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);  
                }
                
                // output
                MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
                int outputBufIndex = codec.dequeueOutputBuffer(outInfo, 5000);
                if (outputBufIndex >= 0) {
                    ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                    // A fresh array for each output, so data already handed to the listener is not
                    // overwritten by later outputs.
                    byte[] outData = new byte[outInfo.size];
                    buf.get(outData);
                    ((Buffer) buf).clear();
                    if(outData.length > 0) {
                    	listener.onData(outData, this, true);
                    }
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    if ((outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                	codecOutputBuffers = codec.getOutputBuffers();
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                	MediaFormat format = codec.getOutputFormat();
                	log.debug("Output format has changed to " + format);
                }
            }
            
        }
        finally {
            if (codec != null) {
            	// Runs on normal exit and on exceptions alike.
            	codec.stop();
                codec.release();
            }

            running.set(false);
        }
    }

    public void requestStop() {
        running.set(false);
    }
    

    private MediaCodec createEncoder() throws IOException{
    	MediaFormat mediaFormat = createFormat();
    	String type = mediaFormat.getString(MediaFormat.KEY_MIME);
    	return MediaCodec.createEncoderByType(type);
    }
    
    private MediaFormat createFormat(){
    	MediaFormat mediaFormat = new MediaFormat();
    	mediaFormat.setString(MediaFormat.KEY_MIME, "audio/raw");
    	mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
    	mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
    	mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, sampleRate * 16 * 2); //1411200
    	return mediaFormat;
    }
}
