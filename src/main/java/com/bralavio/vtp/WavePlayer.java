/*
 * Implements a MediaPlayer-style state machine that streams 16-bit PCM WAVE audio over HTTP.
 * setDataSource(String) stores a URL, and prepare or prepareAsync starts a PrepareThread. That
 * thread issues a GET, starts a StreamReaderThread filling a ChunkBuffer, waits for a prebuffer,
 * parses the header, builds a WaveAudioTrack and hands all three back through onPrepared. A
 * PlaybackThread then pulls fixed-size chunks from the buffer into the track until the buffer
 * closes. Background threads post messages to a Handler on the creating thread's looper, which
 * performs the PREPARED transition and calls the listeners, while failures go to the inherited
 * handleError with numeric codes.
 */
package com.bralavio.vtp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 IMPLEMENTATION DETAILS
 
 This player can be used according to its native (Android) documentation.
 After creation the player object is in the IDLE state. setDataSource() will drive it
 into INITIALIZED state. prepare() or prepareAsync(), then journey the player
 to the PREPARING state. When preparation is finished it moves into the PREPARED
 state.
 
 It's possible to modify (esp. call start()) the player from onPrepared() 
 notification handler.
 
 */

public class WavePlayer extends MediaPlayerStateMachine {
	
	/**
	 * 200 KiB (204800 bytes) must arrive before the header is parsed; the same figure caps the
	 * buffer while paused in rebuild mode.
	 */
	private static int prebufferBytes = 200 * 1024;

	private PrepareThread prepareThread;
	private PlaybackThread playbackThread;
	private WaveAudioTrack audioTrack;
	private ChunkBuffer buffer;
	private StreamReaderThread downloader;
	private String dataSource;
	private boolean volumeApplied;
	private float leftVolume;
	private float rightVolume;
	private int byteRate;
	private int blockAlign;
	/**
	 * When true, pause throws away the audio track and playback thread and rebuilds them instead
	 * of pausing the track; it is fixed at construction and survives reset.
	 */
	private boolean rebuildOnPause;
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;
	private OnErrorListener onErrorListener;
	private OnInfoListener onInfoListener;

	private WavePlayerHandler handler;

	public WavePlayer(boolean rebuildOnPause) {
		logTag = "WavePlayer";
		Log.d(logTag, "WavePlayer constructor" + rebuildOnPause);
		initialize(rebuildOnPause);
	}

	/**
	 * The handler binds to the calling thread's looper so listener callbacks run there, falling
	 * back to the main looper when the caller, such as a plain worker thread, has none.
	 */
	private void initialize(boolean rebuildOnPause) {
		
		this.state = STATE_IDLE;
		this.rebuildOnPause = rebuildOnPause;

		byteRate = 0;
		blockAlign = 0;

		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.getMainLooper();
		}
		handler = new WavePlayerHandler(looper, this);
	}

	@Override
	public void release() {
		// Moving to END before teardown means a preparation still in flight finds the state is no
		// longer PREPARING, so its onPrepared logs instead of posting ON_PREPARED.
		checkState(RULE_RELEASE);
		transitionTo(STATE_END);
		pausePlayback();
	}

	/**
	 * The playback thread is signalled first, then the track is stopped and released, then the
	 * downloader is stopped. A failure stopping the track is only logged, so the downloader is
	 * still stopped and the buffer dropped.
	 */
	private void releaseTracks() {
		if (playbackThread != null) {
			playbackThread.requestStop();
			playbackThread = null;
		}
		try {
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
		} catch (Exception e) {
			Log.d(logTag, "wave track stop exception: " + e);
		}
		if (downloader != null) {
			downloader.requestStop();
			downloader = null;
		}
		buffer = null;
	}
	
	/**
	 * Pauses the track and then fully releases every resource; release, stop and the error path
	 * all end here.
	 */
	protected void pausePlayback() {
		try {
			if (audioTrack != null) {
				audioTrack.pause();
			}
		} catch (Exception e) {
			Log.d(logTag, "wave track pause exception: " + e);
		}
		releaseTracks();
	}

	@Override
	protected void finalize() {
	}

	@Override
	public void reset() {
		// initialize afterwards returns the state to IDLE and the rates to 0, keeping the
		// rebuildOnPause choice, so the player can be given a new data source.
		if (checkState(RULE_RESET)) {
			release();
			finalize();
			onPreparedListener = null;
			onCompletionListener = null;
			onBufferingUpdateListener = null;
			onSeekCompleteListener = null;
			onVideoSizeChangedListener = null;
			onErrorListener = null;
			onInfoListener = null;
			byteRate = -1;
			blockAlign = -1;
			initialize(rebuildOnPause);
		}
	}

	protected void moveToErrorState() {
		Log.e(logTag, "move to error state");
		transitionTo(STATE_ERROR);
		pausePlayback();
	}
	
	@Override
	public void setDisplay(SurfaceHolder sh) {
		checkState(RULE_SET_DISPLAY);
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		checkState(RULE_SET_DATA_SOURCE_FD);
	}

	@Override
	public void setDataSource(String path) {
		// The path must parse as a java.net.URL; a bare file path has no protocol and is rejected
		// with IllegalArgumentException, leaving the state unchanged.
		if (checkState(RULE_SET_DATA_SOURCE_FD)) {
			try {
				new URL(path);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("Argument should be an URL: " + path);
			}
			this.dataSource = path;
			transitionTo(STATE_INITIALIZED);
		}
	}

	@Override
	public void setDataSource(FileDescriptor fd) {
		checkState(RULE_SET_DATA_SOURCE_FD);
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) {
		checkState(RULE_SET_DATA_SOURCE_FD);
	}

	@Override
	public void prepare() {
		// Blocks the caller until the background preparation ends in PREPARED or ERROR. Each wait
		// lasts at most 10 seconds and the loop rechecks the state, so a timeout or interrupt only
		// repeats the wait.
		if (checkState(RULE_PREPARE)) {
			if (startPreparing()) {
				synchronized (stateLock) {
					// wait until the state becomes PREPARED or ERROR
					while (state != STATE_PREPARED && state != STATE_ERROR) {
						try {
							stateLock.wait(10000);
						} catch (InterruptedException e) {
						}
						Log.d(logTag, String.format("signaled about state changed; new state: %s", describeState(state)));
					}
				}
			}
		}
	}

	@Override
	public void prepareAsync() {
		if (checkState(RULE_PREPARE_ASYNC)) {
			startPreparing();
		}
	}

	/**
	 * Returns true only when a thread was started; with no data source it reports error 1026 and
	 * prepare skips waiting. The state becomes PREPARING before start so the thread's own state
	 * check in onPrepared sees it.
	 */
	private boolean startPreparing() {
		
		Log.d(logTag, "startPreparingProcess");
		
		boolean result = false;

		if (dataSource == null) {
			handleError(1026, 0);
		} else {
			prepareThread = new PrepareThread(this, dataSource);
			transitionTo(STATE_PREPARING);
			prepareThread.start();
			result = true;
		}
		
		return result;
	}

	/**
	 * Runs on the PrepareThread, so it only stores the resources and posts ON_PREPARED, leaving
	 * the transition and listener call to the handler's thread.
	 */
	private void onPrepared(WaveAudioTrack audioTrack, ChunkBuffer receiveBuffer, StreamReaderThread downloader) {
		// prepared OK
		this.audioTrack = audioTrack;
		this.buffer = receiveBuffer;
		this.downloader = downloader;
		if (getState() == STATE_PREPARING) {
			handler.sendMessage(handler. obtainMessage(WavePlayerHandler.ON_PREPARED));
		} else {
			Log.e(logTag, String.format("Message ON_PREPARED in an incorect state '%s'", describeState(getState())));
		}
	}

	private void onPreparationFailure(int what, int extra) {
		Log.d(logTag, "onPreparationFailure");
		handleError(what, extra);
	}

	private void onPlaybackFailure(int what, int extra) {
		Log.d(logTag, "onPlaybackFailure");
		handleError(what, extra);
	}
	
	/**
	 * Called from the PlaybackThread itself; releaseTracks sets that thread's stop flag, and the
	 * thread breaks out of its loop right after this returns.
	 */
	private void onStreamEnd() {
		transitionTo(STATE_PLAYBACK_COMPLETED);
		releaseTracks();
		handler.sendMessage(handler. obtainMessage(WavePlayerHandler.ON_COMPLETION));
	}
	
	@Override
	public void start() {
	    Log.d(logTag, "start()");
		// From PAUSED the buffer limit set by pause is lifted. In rebuild mode a new playback
		// thread is started for the rebuilt track; otherwise the surviving thread keeps writing
		// once the track plays again. From other allowed states a thread is started only when none
		// exists.
		if (checkState(RULE_START)) {
			try {
				if (getState() == STATE_PAUSED) {
					// continue playing track after pause
					buffer.removeLimit();
					if (rebuildOnPause) {
						startPlaybackThread();
					} else {
						transitionTo(STATE_STARTED);
					}
					audioTrack.play();
				} else if (playbackThread == null) {
					startPlaybackThread();
				}
			} catch (IllegalStateException e) {
				moveToErrorState();
			}
		}
	}

	/**
	 * Volume is applied first so a setVolume call made before this track existed, including a
	 * track rebuilt by pause, reaches the new track.
	 */
	private void startPlaybackThread() {
		applyVolume();
		playbackThread = new PlaybackThread(this, audioTrack, buffer);
		playbackThread.start();
		transitionTo(STATE_STARTED);
	}

	@Override
	public void stop() {
		if (checkState(RULE_STOP)) {
			pausePlayback();
			transitionTo(STATE_STOPPED);
		}
	}

	@Override
	public void pause() {
		// In rebuild mode the playback thread is told to stop and the track is released and
		// recreated from the same header, since a released AudioTrack cannot be played again. The
		// buffer is capped at prebufferBytes until start calls removeLimit; without rebuild mode
		// the track is simply paused.
		boolean allowed = checkState(RULE_PAUSE);
		try {
			if (allowed) {
				if (rebuildOnPause) {
					try {
						playbackThread.requestStop();
						audioTrack.stop();
						audioTrack.release();
						WaveHeader header = audioTrack.getHeader();
						audioTrack = null;
						audioTrack = new WaveAudioTrack(header); 
					} catch (WaveAudioTrack.WaveFormatException e) {
						e.printStackTrace();
					}
					buffer.setMaxSize(prebufferBytes);
				} else {
					audioTrack.pause();
				}
				transitionTo(STATE_PAUSED);
			}
		} catch (IllegalStateException e) {
			moveToErrorState();
		}
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		checkState(RULE_SET_WAKE_MODE);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		checkState(RULE_SET_SCREEN_ON_WHILE_PLAYING);
	}

	@Override
	public int getVideoWidth() {
		if (checkState(RULE_GET_VIDEO_WIDTH)) {
		}
		return -1;
	}

	@Override
	public int getVideoHeight() {
		if (checkState(RULE_GET_VIDEO_HEIGHT)) {
		}
		return -1;
	}

	@Override
	public boolean isPlaying() {
		if (checkState(RULE_IS_PLAYING)) {
			// A non-rebuild pause keeps the playback thread, so the PAUSED check is what makes
			// this report false.
			return getState() != STATE_PAUSED && playbackThread != null;
		}
		return false;
	}

	@Override
	public void seekTo(int msec) {
		checkState(RULE_SEEK_TO);
	}

	@Override
	public int getCurrentPosition() {
		if (checkState(RULE_GET_CURRENT_POSITION)) {
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (checkState(RULE_GET_DURATION)) {
		}
		return 0;
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		checkState(RULE_SET_AUDIO_STREAM_TYPE);
	}

	@Override
	public void setLooping(boolean looping) {
		checkState(RULE_SET_LOOPING);
	}

	@Override
	public boolean isLooping() {
		if (checkState(RULE_IS_LOOPING)) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (checkState(RULE_SET_VOLUME)) {
			this.leftVolume = leftVolume;
			this.rightVolume = rightVolume;
			volumeApplied = true;
			applyVolume();
		}
	}

	/**
	 * Does nothing until setVolume has been called at least once, so the track keeps its default
	 * volume otherwise.
	 */
	private void applyVolume() {
		if (audioTrack != null && volumeApplied) {
			audioTrack.setStereoVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		if (checkState(RULE_SET_PREPARED_LISTENER)) {
			onPreparedListener = listener;
		}
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		if (checkState(RULE_SET_COMPLETION_LISTENER)) {
			onCompletionListener = listener;
		}
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		if (checkState(RULE_SET_BUFFERING_LISTENER)) {
			onBufferingUpdateListener = listener;
		}
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		if (checkState(RULE_SET_SEEK_COMPLETE_LISTENER)) {
			onSeekCompleteListener = listener;
		}
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		if (checkState(RULE_SET_VIDEO_SIZE_LISTENER)) {
			onVideoSizeChangedListener = listener;
		}
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		if (checkState(RULE_SET_ERROR_LISTENER)) {
			onErrorListener = listener;
		}
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		if (checkState(RULE_SET_INFO_LISTENER)) {
			onInfoListener = listener;
		}
	}
	
	private void dispatchError(int what, int extra) {
		if (onErrorListener != null) {
			onErrorListener.onError(this, what, extra);
		}
	}

	private void dispatchPrepared() {
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(this);
		}
	}

	private void dispatchCompletion() {
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(this);
		}
	}

	/**
	 * Holds an explicit player reference because the class is static. ON_PREPARED rechecks the
	 * state since release or reset may happen between posting and handling.
	 */
	private static class WavePlayerHandler extends Handler {

		public static final int ON_PREPARED = 5;
		public static final int ON_COMPLETION = 2;

		private WavePlayer player;

		public WavePlayerHandler(Looper looper, WavePlayer player) {
			super(looper);
			this.player = player;
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case ON_PREPARED:
				if (player.getState() == STATE_PREPARING) {
					player.transitionTo(STATE_PREPARED);
					player.dispatchPrepared();
				} else {
					Log.e(player.logTag, String.format("Message ON_PREPARED in an incorect state '%s'", player.describeState(player.getState())));
				}
				break;
			case 20:
				player.dispatchError(message.arg1, message.arg2);
				break;
			case ON_COMPLETION:
				player.dispatchCompletion();
				break;
			default:
				break;
			}
		}

	}

	
	/**
	 * Writes chunks of exactly the track's minimum buffer size. When no chunk is ready it sleeps
	 * 100 ms while the buffer is still open; once the buffer is closed and no chunk comes, it
	 * reports stream end. Any exception in the loop becomes playback failure 576.
	 */
	static class PlaybackThread extends Thread {
		
		private WavePlayer player;
		private WaveAudioTrack audioTrack; 
		private ChunkBuffer buffer;
		/**
		 * Set from other threads; volatile makes both loops see the change without locking.
		 */
		private volatile boolean stopRequested;

		public PlaybackThread(WavePlayer player, WaveAudioTrack audioTrack, ChunkBuffer buffer) {
			this.player = player;
			this.audioTrack = audioTrack;
			this.buffer = buffer;
		}

		public void requestStop() {
			stopRequested = true;
		}

		@Override
		public void run() {
			try {
                audioTrack.play();
				ChunkBuffer.Chunk chunk = new ChunkBuffer.Chunk();
				int bufferSize = audioTrack.getBufferSize();
				
				while (!stopRequested) {
					if (buffer.readInto(bufferSize, chunk)) {
						writeToTrack(chunk.data, chunk.readPos, bufferSize);
					} else {
						if (buffer.isOpen()) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								// nothing to do
							}
						} else {
							Log.d(player.logTag, "stream is over");
							player.onStreamEnd();
							break;
						}
					}
				}
			} catch (Exception e) {
				player.onPlaybackFailure(576, 0);
			}
			Log.d(player.logTag, "playing thread is over");
		}

		/**
		 * AudioTrack.write may accept fewer bytes than asked, so the loop resumes at the new
		 * offset: asking 4096 and getting 1024 leads to a second write of 3072 starting 1024 bytes
		 * further in. A negative result is an AudioTrack error code and abandons the rest.
		 */
		private void writeToTrack(byte[] data, int offset, int size) {
			int nw = 0;
			try {
				while (!stopRequested && audioTrack != null && nw < size) {
					int n = audioTrack.write(data, offset + nw, size - nw);
					if (n < 0) {
						break;
					}
					nw += n;
				}
			} catch (IllegalStateException e) {
				Log.d(player.logTag, "audio track write error: " + e);
			}
		}
	}

	private static class PrepareThread extends Thread {
		
		WavePlayer player;
		String url;

		public PrepareThread(WavePlayer player, String url) {
			this.player = player;
			this.url = url;
		}

		/**
		 * Every failure is reported through onPreparationFailure with its own code and the thread
		 * returns. Only the full success path reaches onPrepared.
		 */
		@Override
		public void run() {
			DefaultHttpClient client = null;
			boolean result = false;

			try {
				client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				Log.d("trace", "before httpget");
				HttpResponse response = client.execute(httpGet);
				Log.d("trace", "after httpget");
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() != 200) {
					player.onPreparationFailure(513, status.getStatusCode());
					return;
				}
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					player.onPreparationFailure(514, 0);
					return;
				}
				
				ChunkBuffer buffer = new ChunkBuffer();
				InputStream contentStream = entity.getContent();
				// The downloader is started before the wait below so bytes accumulate while this
				// thread polls.
				StreamReaderThread downloader = new StreamReaderThread(contentStream, buffer, 64 * 1024, 6 * 1024 * 1024, 1000);
				downloader.start();

				// wait until there are enough bytes in the stream
				while (buffer.getSize() < prebufferBytes && buffer.isOpen()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// nothing to do
					}
				}
				// A body that ends before a full header, say 30 bytes, closes the buffer early and
				// fails here with 518.
				if (buffer.getSize() < WaveHeader.HEADER_SIZE) {
					Log.d(player.logTag, "not enough data: " + buffer.getSize());
					player.onPreparationFailure(518, 0);
					return;
				}

				ChunkBuffer.Chunk chunk = new ChunkBuffer.Chunk();
				if (!buffer.readInto(WaveHeader.HEADER_SIZE, chunk)) {
					player.onPreparationFailure(519, 1);
					return;
				}
				
				ByteArrayInputStream stream = new ByteArrayInputStream(chunk.data, chunk.readPos, chunk.writePos);
				WaveHeader header = new WaveHeader(stream);
				if (!header.isValid()) {
					Log.d(player.logTag, "incorrect or not supported wave header");
					header.logHeader();
					player.onPreparationFailure(520, 1);
					return;
				}

				// Copied only after the header is valid, so a failed preparation leaves the
				// previous values in place.
				player.byteRate = header.byteRate;
				player.blockAlign = header.blockAlign;

				WaveAudioTrack audioTrack;
				try {
					audioTrack = new WaveAudioTrack(header);
				} catch (WaveAudioTrack.WaveFormatException e) {
					Log.d(player.logTag, "wave format is not supported: " + e);
					header.logHeader();
					player.onPreparationFailure(520, 2);
					return;
				}
				
				player.onPrepared(audioTrack, buffer, downloader);
				result = true;
			} catch (ClientProtocolException e) {
				player.onPreparationFailure(515, 0);
			} catch (IllegalArgumentException e) {
				player.onPreparationFailure(515, 0);
			} catch (IOException e) {
				player.onPreparationFailure(516, 0);
			} finally {
				// the connection stays open only when preparation succeeded
				if (!result && client != null) {
					try {
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
						Log.d(player.logTag, "close connection error: " + e);
					}
				}
			}
		}

	}
	
}
