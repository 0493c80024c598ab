package com.melririx.audio.core.codec.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.ExtractorSampleSource;
import com.melririx.audio.core.codec.AudioDecoder;
import com.melririx.audio.core.codec.TranscodingListener;
import com.melririx.audio.core.codec2.ResamplingRenderer;
import com.melririx.util.buffer.RingBuffer;
import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the source through ExoPlayer and pushes its PCM to the listener in 1408-byte frames.
 * open() must run on a looper thread, which receives the player's events; read() has nothing to
 * return, since the data is pushed.
 */
public class ExoAudioDecoder implements AudioDecoder, ResamplingRenderer.OutputListener, ExoPlayer.Listener {
	private static final Logger log = LoggerFactory.getLogger(ExoAudioDecoder.class);

	/**
	 * 2 for HLS, 3 for any other source.
	 */
	private int type;
	private String source;
	private Context context;
	private TranscodingListener listener;

	private ExoPlayer player;
	private volatile DecoderState state = DecoderState.RUNNING;

	private RingBuffer ringBuffer;
	private byte[] frameBuffer;

	public ExoAudioDecoder(int type, String source, Context context, TranscodingListener listener) {
		Checks.requireNotNull(source);
		Checks.requireNotNull(listener);
		this.type = type;
		this.source = source;
		this.context = context;
		this.listener = listener;
		this.ringBuffer = new RingBuffer(256*256-1);
		this.frameBuffer = new byte[1408];
	}

	@Override
	public void open() {
		log.debug("Opening exo decoder type " + type + " for " + source);
		player = ExoPlayer.Factory.newInstance(1);
		player.addListener(this);
		ResamplingRenderer renderer = new ResamplingRenderer(new ExtractorSampleSource(context, Uri.parse(source)),
				null, true, null, this, null);
		player.prepare(renderer);
		player.setPlayWhenReady(true);
	}

	@Override
	public byte[] read() {
		return new byte[0];
	}

	@Override
	public void onSamples(byte[] signedPcm) {
		ringBuffer.write(signedPcm);
		while (ringBuffer.read(frameBuffer)) {
			listener.onData(frameBuffer, this, true);
		}
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		if (playbackState == ExoPlayer.STATE_ENDED && state == DecoderState.RUNNING) {
			state = DecoderState.ENDED;
		}
	}

	/**
	 * A server that answers "ICY 200 OK" instead of an HTTP status line ends with
	 * ENDED_WITH_ICY_ERROR, so the caller can retry through the icy protocol.
	 */
	@Override
	public void onPlayerError(ExoPlaybackException error) {
		log.warn("Exo decoder failed", error);
		DecoderState result = DecoderState.ENDED_WITH_ERROR;
		for (Throwable t = error; t != null; t = t.getCause()) {
			if (t.getMessage() != null && t.getMessage().contains("ICY")) {
				result = DecoderState.ENDED_WITH_ICY_ERROR;
			}
		}
		state = result;
	}

	@Override
	public void close() {
		if (player != null) {
			player.release();
		}
	}

	@Override
	public boolean hasMore() {
		return state == DecoderState.RUNNING;
	}

	@Override
	public DecoderState currentState() {
		return state;
	}
}
