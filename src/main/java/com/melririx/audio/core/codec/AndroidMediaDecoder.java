/*
 * Decodes the first track of a media source with the platform MediaExtractor and MediaCodec, and
 * hands the decoded PCM out in fixed 1408-byte frames. open builds and starts the codec. read
 * repeatedly feeds compressed samples in and drains decoded bytes into a ring buffer until a whole
 * frame is available. close releases both platform objects. The inputEnded, codecEnded and
 * outputEnded flags mark the three stages of end of stream, and they drive hasMore and
 * currentState.
 */
package com.melririx.audio.core.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util.buffer.RingBuffer;
import com.melririx.util2.Checks;

public class AndroidMediaDecoder  implements AudioDecoder {
	private static final Logger log = LoggerFactory.getLogger(AndroidMediaDecoder.class);
	
	private MediaExtractor extractor;
	private MediaCodec codec;
	
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private boolean inputEnded;
	private boolean outputEnded;
	private boolean codecEnded;
	private MediaCodec.BufferInfo bufferInfo;
	private byte[] decoded;
	private long sampleTime = 0;
	private String source;
	
	private RingBuffer ringBuffer;
	private byte[] frameBuffer;

	AndroidMediaDecoder(String source) {
		Checks.requireNotNull(source);
		this.source = source;
		// Staging area between codec outputs of any size and the fixed frames that read returns.
		this.ringBuffer = new RingBuffer(256*256-1);
		// 352 frames × 2 channels × 2 bytes; the same array is returned by every read, so callers
		// must consume a frame before the next call.
		this.frameBuffer = new byte[1408];
	}
	
	@Override
	public void open() throws IOException{
		try {
			extractor = new MediaExtractor();
			extractor.setDataSource(source);
			
			int trackCount = extractor.getTrackCount();
			log.debug(String.format("TRACKS #: %d", trackCount));
			
			// Only track 0 is used, whatever trackCount is; its MIME type picks the decoder.
			MediaFormat mediaFormat = extractor.getTrackFormat(0);
			codec = MediaCodec.createDecoderByType(describeFormat(mediaFormat));
			codec.configure(mediaFormat,null,null,0);
			codec.start();
			
			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();
	
			//open first track
			extractor.selectTrack(0);
			bufferInfo = new MediaCodec.BufferInfo();
			// Placeholder; read reallocates it whenever an output buffer's size differs.
			decoded = new byte[1];
		} catch(Exception e) {
			// Releases whatever was created before the failure, then rethrows.
			close();
			throw e;
		}
	}
	
	public static String describeFormat(MediaFormat mediaFormat){
		String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
		log.debug(String.format("MIME TYPE: %s", mime));

		if(mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
			int bitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
			log.debug(String.format("BIT RATE: %d", bitrate));
		}
		
		int bitDepth = 16;
		log.debug(String.format("BIT DEPTH: %d", bitDepth));
			
		// Sample rate and channel count are read unconditionally, while bit rate and duration are
		// logged only when present.
		int frameRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		log.debug(String.format("SAMPLE RATE COUNT: %d", frameRate));
			
		int channels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		log.debug(String.format("CHANNEL COUNT: %d", channels));
			
		if(mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
			long dur = mediaFormat.getLong(MediaFormat.KEY_DURATION);	
			log.debug(String.format("DURATION (ms): %d", dur));
		}
		return mime;
	}

	@Override
	public byte[] read() {
		 while(!ringBuffer.read(frameBuffer)) {
				// Past the end of stream no whole frame can come any more.
				if(codecEnded) {
					outputEnded = true;
					return new byte[0];
				}
				//decode data from source to local buffer; nothing is queued after the end of stream
				int inputBufIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);
	            if (inputBufIndex >= 0) {
	                ByteBuffer dstBuf = inputBuffers[inputBufIndex];

	                int sampleSize = extractor.readSampleData(dstBuf, 0);
	                if (sampleSize < 0) {
	                	inputEnded = true;
	                	log.debug(String.format("EOS"));
	                    // At the end of the source, an empty buffer is queued with the
	                    // end-of-stream flag and reuses the last sample time.
	                    sampleSize = 0;
	                }
	                else {
	                    sampleTime = extractor.getSampleTime();
	                }
					codec.queueInputBuffer(inputBufIndex, 0, sampleSize, sampleTime, inputEnded ?
	                         MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);  

	                if (!inputEnded)
	                    extractor.advance();
	            }
	            
				// now read output
	            int res = codec.dequeueOutputBuffer(bufferInfo, 1000);
				if (res >= 0) {
				    int outputBufIndex = res;
				    ByteBuffer buf = outputBuffers[outputBufIndex];
									    
				    // Reallocated only when the size changes, so outputs of equal size reuse the
				    // array.
				    if(decoded.length != bufferInfo.size)
				    	decoded = new byte[bufferInfo.size];
			    	buf.get(decoded);
				    ((Buffer) buf).clear();
				    
				    codec.releaseOutputBuffer(outputBufIndex, false);
				    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						// Set from the output side, so read gives up only after the codec has
						// emitted everything queued before end of stream.
						codecEnded = true;
				    }
				    
					if(bufferInfo.size > 0) {
						// Empty outputs, such as a bare end-of-stream buffer, are not written.
						ringBuffer.write(decoded);
					}
					
				} else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				    // Refreshes the cached array; otherwise later indices would point into stale
				    // buffers.
				    outputBuffers = codec.getOutputBuffers();
				} else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	                MediaFormat oformat = codec.getOutputFormat();
	                log.debug("Output format has changed to " + oformat);
	            } 
		 }
		 
		return frameBuffer;
	}

	@Override
	public void close() {
		try {
			if(codec != null) {
				// Errors from any step are logged, not thrown, and the null checks let close run
				// after a partial open.
				codec.stop();
				codec.release();
			}
			
			if(extractor != null) {
				extractor.release();
			}
		}catch(Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public boolean hasMore() {
		// Stays true until read has handed out the last whole decoded frame.
		return !outputEnded;
	}

	@Override
	public DecoderState currentState() {
		return hasMore() ? DecoderState.RUNNING : DecoderState.ENDED;
	}
}
