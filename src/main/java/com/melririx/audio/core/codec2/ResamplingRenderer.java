/*
 * Takes each decoded PCM output buffer from the MediaCodec-based track renderer, copies it into a
 * byte array, widens mono to stereo when needed, resamples to 44100 Hz when needed, and hands the
 * result to the OutputListener. onOutputFormatChanged sets the monoConverter and resampler fields,
 * and processOutputBuffer reads them for every later buffer. Mono conversion runs before
 * resampling, so the resampler always receives two-channel data. Skipped buffers are released
 * without being delivered.
 */
package com.melririx.audio.core.codec2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.MimeTypes;
import com.melririx.audio.core.codec.AndroidMediaDecoder;
import com.melririx.audio.core.resampler.ConverterType;
import com.melririx.audio.core.resampler.SecretRabbitResampler;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResamplingRenderer extends MediaCodecTrackRenderer {
	private static final Logger logger = LoggerFactory.getLogger(ResamplingRenderer.class);

	public interface OutputListener extends MediaCodecTrackRenderer.EventListener{
		void onSamples(byte[] signedPcm);
	}
	
	private OutputListener listener;

	/**
	 * Reused from one buffer to the next; when no conversion applies, the listener receives this
	 * same array, so its contents are overwritten by the following buffer.
	 */
	private byte[] pcmBuffer;
	
	private boolean skipping;

	private SampleConverter resampler;

	private MonoToStereoConverter	monoConverter;

	public ResamplingRenderer(SampleSource source,
			DrmSessionManager drmSessionManager,
			boolean playClearSamplesWithoutKeys, Handler eventHandler,
			OutputListener eventListener, AudioCapabilities audioCapabilities) {
		super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
		listener = eventListener;
		// Placeholder length; the first output buffer of any other size replaces it.
		pcmBuffer = new byte[1];
	}
	

	
	@Override
	protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
			ByteBuffer buffer, MediaCodec.BufferInfo info, int index, boolean shouldSkip) {
		if (!shouldSkip) {
			if (skipping) {
				skipping  = false;
				logger.debug("skipping frames stopped");
			}
			// buffer.get(pcmBuffer) reads exactly pcmBuffer.length bytes from info.offset, so the
			// array must match info.size. For example, a 4096-byte buffer after 4096-byte ones
			// reuses the array, and a 2048-byte one allocates a new array.
			if (pcmBuffer.length != info.size) {
				pcmBuffer = new byte[info.size];
			}
			buffer.position(info.offset);
			buffer.get(pcmBuffer);
			if (listener != null) {
				byte[] stereo=null;
				if(monoConverter == null){
					stereo = pcmBuffer;
				} else {
					stereo = monoConverter.convert(pcmBuffer);
				}

				
				if (resampler == null){
					listener.onSamples(stereo);
				} else {
					// A resampling failure is logged and that block is dropped; the codec buffer
					// is still released below.
					try {
						byte[] output = resampler.convert(stereo);
						listener.onSamples(output);
					} catch (Exception e) {
						logger.warn("Can not resample.", e );
					}
				} 
			}
		} else {
			// shouldSkip marks skipped output. Only the first one in a run is logged.
			if (! skipping) {
				skipping = true;
				logger.debug("skipping frames started");
			}
		}
		// Runs on both the skip and deliver paths, so the codec gets every output buffer back. The
		// false argument means nothing is rendered to a surface.
		codec.releaseOutputBuffer(index, false);
		return true;
	}


	
	@Override
	protected void onOutputFormatChanged(MediaFormat format) {
		logger.debug("##### OUTPUT FORMAT ######");
		AndroidMediaDecoder.describeFormat(format);

		// Re-evaluated on every format change, so a switch between mono and stereo streams takes
		// effect for the next buffer.
		if (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1){
			logger.debug("Converting mono input to stereo.");
			monoConverter = new MonoToStereoConverter();
		} else {
			monoConverter = null;
		}

		// Output is resampled to 44100 Hz unless the decoder already delivers that rate.
		int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		switch(sampleRate) {
		case 44100:
			resampler = null; 
			break;
		default:
			// A fresh resampler is built on each format change that reports a rate other than
			// 44100, for example 48000 or 22050.
			resampler =  new SecretRabbitResampler(44100, sampleRate, ConverterType.SRC_SINC_MEDIUM_QUALITY);
		}
	}
	
	/* Accepts audio tracks of unknown type or with an available decoder. */
	@Override
	protected boolean handlesTrack(com.google.android.exoplayer.MediaFormat mediaFormat)
			throws MediaCodecUtil.DecoderQueryException 
	{
	    String mimeType = mediaFormat.mimeType;
		return MimeTypes.isAudio(mimeType) && (MimeTypes.AUDIO_UNKNOWN.equals(mimeType)
		        || MediaCodecUtil.getDecoderInfo(mimeType, false) != null);
	}




}
