/*
 * Builds a streaming AudioTrack on the music stream from a parsed WAVE header, after checking its
 * sample rate, channel count and bit depth. Any unsupported value raises WaveFormatException
 * before a track exists. The track's internal buffer is ten times the platform minimum, while
 * getBufferSize reports the minimum itself, which callers use as their write size.
 */
package com.bralavio.vtp;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class WaveAudioTrack extends AudioTrack {

    private WaveHeader header;
	private int bufferSize;

	public WaveAudioTrack(WaveHeader header) throws WaveFormatException {
        // The helpers are static so they can run inside the super call before the object exists,
        // and each one throws on a bad header before any native track is created.
        super(AudioManager.STREAM_MUSIC,
      	    getSampleRate(header),
        		getChannelConfig(header),
        		getEncodingFormat(header),
        		AudioTrack.getMinBufferSize(getSampleRate(header), getChannelConfig(header), getEncodingFormat(header)) * 10,
        		AudioTrack.MODE_STREAM);
        // Keeps the unscaled minimum: if the platform minimum is 4096 bytes, the track holds 40960
        // while writers feed it 4096 at a time.
        bufferSize = AudioTrack.getMinBufferSize(getSampleRate(header), getChannelConfig(header), getEncodingFormat(header));
        this.header = header;
    }

	public int getBufferSize() {
		return bufferSize;
	}
	
	public WaveHeader getHeader() {
		return header;
	}

	static int getSampleRate(WaveHeader header) throws WaveFormatException {
    	// Accepts 1 through 0x7FFFF, so 44100 passes while 0 or a negative rate read from a broken
    	// header is rejected.
    	if (header.sampleRate <= 0 || header.sampleRate >= 0x80000) {
    		throw new WaveFormatException(String.format("Sample rate %d (%h) is not supported", header.sampleRate, header.sampleRate));
    	}
        return header.sampleRate;
    }
	
	static int getChannelConfig(WaveHeader header) throws WaveFormatException {
    	switch (header.numChannels) {
    	case 1:
    		return AudioFormat.CHANNEL_OUT_MONO;
        case 2:
            return AudioFormat.CHANNEL_OUT_STEREO;
        default:
    		throw new WaveFormatException(String.format("%d channels is not supported", header.numChannels));
    	}
    }

    static int getEncodingFormat(WaveHeader header) throws WaveFormatException {
    	switch (header.bitsPerSample) {
        case 16:
            return AudioFormat.ENCODING_PCM_16BIT;
    	default:
    		throw new WaveFormatException(String.format("%d bits per sample is not supported", header.bitsPerSample));
    	}
    }

    public static class WaveFormatException extends Exception {
		public WaveFormatException(String message) {
			super(message);
		}
    	
    }

}
