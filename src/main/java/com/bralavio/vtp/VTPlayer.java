package com.bralavio.vtp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * MediaPlayer facade with two paths. An existing local file is played by a standard MediaPlayer
 * through plain delegation. Anything else goes to the native library, while the same MediaPlayer
 * is kept as a shadow that receives start, pause, stop and seek alongside it. All listener
 * callbacks reach clients through EventHandler.
 */
public class VTPlayer extends MediaPlayerStateMachine {

    public static int STATE_INITIALIZED = 1 << 1;
    public static int STATE_STARTED = 1 << 2;

    static {
        // Loaded when the class is initialized, before any native method below can run.
        System.loadLibrary("vtplayerwrap");
    }

    public VTPlayer() {
        // Set before initialize(), which logs with it.
        logTag = "VTPlayer";
        initialize();
    }

    /**
     * Initializes VTPlayer object and its native instance
     */
    private void initialize() {
        // Builds the standard MediaPlayer that runs beside the native instance.
        createPlayer(false, false);
        // Any native instance still held is finalized before a new one is created; a nonzero
        // result is only logged.
        logNativeError("finalizeInstance", _finalizeInstance());
        int nativeError = _initInstance();
        if (nativeError != 0) {
            logNativeError("initInstance", nativeError);
            // A failed native init is reported as OutOfMemoryError, and the state is not set to
            // CREATED.
            throw new OutOfMemoryError();
        }
        state = STATE_CREATED;

        // Callbacks are delivered on the looper of the constructing thread, or on the main looper
        // if that thread has none.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        eventHandler = new EventHandler(looper, this);
    }

    /**
     * timeShift selects a WavePlayer, passed !largeLimits; otherwise a standard MediaPlayer is
     * made. The forwarder is created once and reattached, which unhooks it from the previous
     * player first.
     */
    protected void createPlayer(boolean timeShift, boolean largeLimits) {
        if (timeShift) {
            Log.d(logTag, "create wave player");
            player = new WavePlayer(!largeLimits);
        } else {
            Log.d(logTag, "create standard player");
            player = new MediaPlayer();
        }

        if (listenerForwarder == null) {
            listenerForwarder = new ListenerForwarder(this);
        }
        listenerForwarder.attach(player);
    }

    private MediaPlayer player;

    /**
     * Each tag pattern captures the value between Tag=' and the first following "';", without
     * leading whitespace. "StreamTitle='  Song';StreamUrl='';" gives "Song". A value with no "';"
     * after it does not match.
     */
    private static final Pattern STREAM_TITLE_PATTERN = Pattern.compile(".*;?StreamTitle='\\s*(.*?)';.*");
    private static final Pattern STREAM_URL_PATTERN = Pattern.compile(".*;?StreamUrl='\\s*(.*?)';.*");
    /**
     * DOTALL lets the surrounding .* span lines, and the capture stops at the end of its line.
     * "icy-name:x\r\nicy-genre: Jazz\r\n" gives "Jazz".
     */
    private static final Pattern ICY_GENRE_PATTERN = Pattern.compile(".*icy-genre:[ ]*([^\r\n]+).*",Pattern.DOTALL);
    private static final Pattern TITLE_PATTERN = Pattern.compile(".*;?Title='\\s*(.*?)';.*");
    private static final Pattern AUTHOR_PATTERN = Pattern.compile(".*;?Author='\\s*(.*?)';.*");
    private static final Pattern COPYRIGHT_PATTERN = Pattern.compile(".*;?Copyright='\\s*(.*?)';.*");
    private static final Pattern DESCRIPTION_PATTERN = Pattern.compile(".*;?Description='\\s*(.*?)';.*");
    private static final Pattern RATING_PATTERN = Pattern.compile(".*;?Rating='\\s*(.*?)';.*");

    /**
     * Each state is its own bit, except ERROR, which is 0.
     */
    private static final int STATE_ERROR = 0x0000;
    private static final int STATE_CREATED = 0x0001;
    private static final int STATE_SOURCE_SET = 0x0002;
    private static final int STATE_PREPARING = 0x0004;
    private static final int STATE_PREPARED = 0x0008;
    private static final int STATE_PLAYING = 0x0010;
    private static final int STATE_PAUSED = 0x0020;
    private static final int STATE_STOPPED = 0x0040;
    private static final int STATE_RELEASED = 0x0100;

    // error code reported through handleError when the native stream cannot be prepared
    private static final int MEDIA_ERROR = 1026;

    protected StateListener stateListener;
    protected MetadataListener metadataListener;
    protected ExtraListener extraListener;
    protected PlaybackListener playbackListener;
    private ListenerForwarder listenerForwarder;

    /**
     * When true, errors from the shadow player are not passed to handleError.
     */
    private boolean errorsMuted = false;
    /**
     * When true, release, stop and the error path skip the _stopPlayback call.
     */
    private boolean skipNativeStop = false;


    /**
     * Chosen by setDataSource(String) and read by every public method. True delegates straight to
     * the MediaPlayer; false goes through checkState and the native calls. It starts false, so
     * calls before any data source take the native path.
     */
    private boolean usesStandardPlayer = false;

    /**
     * Native result of the last stream setDataSource; nonzero makes the next prepare report
     * MEDIA_ERROR instead of starting.
     */
    private int dataSourceResult;

    /**
     * Client listeners are stored here rather than on the MediaPlayer. The MediaPlayer's own
     * callbacks go to ListenerForwarder and reach these through EventHandler.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    private boolean startPreparing() {
        Log.d(logTag, "startPreparingProcess");

        // A data source that failed natively is reported now, and the state never reaches
        // PREPARING.
        if (dataSourceResult != 0) {
            handleError(MEDIA_ERROR, dataSourceResult);
            return false;
        }

        // PREPARING is entered before the native call, so prepare() starts its wait from that
        // state.
        transitionTo(STATE_PREPARING);
        int nativeError = _prepareAndStart();
        if (nativeError == 0) {
            return true;
        }
        logNativeError("_prepareAndStart", nativeError);
        // The extra code passed on is nativeError, which also reaches the log.
        handleError(MEDIA_ERROR, nativeError);
        return false;
    }

    /**
     * Frees the player resources and the native instance.
     */
    @Override
    public void release() {
        // The state check result is ignored, and release always proceeds. Order: MediaPlayer
        // released, listeners unhooked, RELEASED, native stop, native instance finalized.
        checkState(RULE_RELEASE);
        player.release();
        listenerForwarder.detach();
        transitionTo(STATE_RELEASED);
        if (!skipNativeStop) {
            _stopPlayback();
        }
        logNativeError("finalizeInstance", _finalizeInstance());
    }

    @Override
    protected void finalize() {
        // Also called directly by reset(), after release() has already finalized the native
        // instance; the result is only logged.
        logNativeError("finalizeInstance", _finalizeInstance());
        instanceHandle = 0;
    }

    /**
     * Resets the player. For native streams the whole instance is released
     * and initialized again.
     */
    @Override
    public void reset() {
        // For local files only the MediaPlayer is reset; the state machine and usesStandardPlayer
        // stay as they are.
        if (usesStandardPlayer) {
            player.reset();
        } else if (checkState(RULE_RESET)) {
            // The native path rebuilds everything: release first, then drop the forwarder and
            // player so initialize() creates new ones.
            release();
            listenerForwarder = null;
            player = null;
            finalize();
            // All client listeners are cleared, so they must be set again after a reset.
            onPreparedListener = null;
            onCompletionListener = null;
            onBufferingUpdateListener = null;
            onSeekCompleteListener = null;
            onVideoSizeChangedListener = null;
            onErrorListener = null;
            onInfoListener = null;
            initialize();
        }
    }

    public void setMetadataListener(MetadataListener listener) {
        this.metadataListener = listener;
    }

    @Override
    public int getCurrentPosition() {
        if (usesStandardPlayer) {
            return player.getCurrentPosition();
        } else if (checkState(RULE_GET_CURRENT_POSITION)) {
            return _getCurrentPosition();
        }
        // 0 when the state check rejects the call.
        return 0;
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    @Override
    public void seekTo(int msec) {
        if (usesStandardPlayer) {
            player.seekTo(msec);
        } else if (checkState(RULE_SEEK_TO)) {
            // The shadow player is paused, but the state is left unchanged and the native seek
            // result is discarded.
            player.pause();
            _seekTo(msec);
        }
    }

    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (usesStandardPlayer) {
            player.setDisplay(sh);
        } else if (checkState(RULE_SET_DISPLAY)) {
            player.setDisplay(sh);
        }
    }

    /**
     * Not supported; only the state is checked.
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        checkState(RULE_SET_DATA_SOURCE);
    }

    /**
     * Sets the data source to use. An existing local file is played by the
     * standard player, anything else is handed to the native library.
     *
     * @param path the path of the file, or the stream URL
     * @throws IOException          if the standard player fails to open the file
     */
    @Override
    public void setDataSource(String path) throws IOException {
        // The path chooses the backend. An existing file or directory goes to the standard player
        // without a state check or state change; anything else, such as a stream URL, goes to the
        // native library.
        File file = new File(path);
        if (file.exists()) {
            usesStandardPlayer = true;
            player.setDataSource(path);
        } else {
            usesStandardPlayer = false;
            if (checkState(RULE_SET_DATA_SOURCE)) {
                // A failing result is kept rather than thrown. The state still moves to
                // SOURCE_SET, and startPreparing reports the code later.
                dataSourceResult = _setDataSource(path);
                logNativeError("_setDataSource", dataSourceResult);
                transitionTo(STATE_SOURCE_SET);
            }
        }
    }

    /**
     * Not supported; only the state is checked.
     */
    @Override
    public void setDataSource(FileDescriptor fd) {
        checkState(RULE_SET_DATA_SOURCE);
    }

    /**
     * Not supported; only the state is checked.
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        checkState(RULE_SET_DATA_SOURCE);
    }


    /**
     * Prepares the player synchronously. For native streams this waits until
     * the stream is prepared or has failed.
     */
    @Override
    public void prepare() throws IOException {
        if (usesStandardPlayer) {
            player.prepare();
        } else if (checkState(RULE_PREPARE)) {
            // If preparing could not start, this returns at once without waiting or throwing; the
            // failure has already gone to handleError.
            if (startPreparing()) {
                synchronized (stateLock) {
                    // Rechecks the state at least every 10 s and keeps waiting until it is
                    // PREPARED or ERROR. Interrupts are swallowed, so this returns only once one
                    // of those two states is reached.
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

    /**
     * Prepares the player for playback, asynchronously. After setting
     * the source, call either this method and wait for
     * {@link MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)} to be called,
     * before calling {@link #start()}.
     */
    @Override
    public void prepareAsync() {
        if (usesStandardPlayer) {
            player.prepareAsync();
        } else if (checkState(RULE_PREPARE_ASYNC)) {
            startPreparing();
        }
    }

    @Override
    public void start() {
        Log.d(logTag, "start");
        startWithStream("",false);
    }

    /**
     * Starts or resumes playback; a non-empty target is passed to the native
     * library as the recording target.
     */
    public void startWithStream(String target, boolean onStart) {
        Log.d(logTag, "start and write stream");
        if (usesStandardPlayer) {
            player.start();
            return;
        }
        if (!checkState(RULE_START)) {
            return;
        }
        try {
            boolean success = true;
            // A fresh start sets the recording mode, and recordEnabled is 1 for any target other
            // than "". ("", false) sends (0, "", 0); ("out.tmp", true) sends (1, "out.tmp", 1). A
            // null target counts as non-empty. A resume asks the native side instead and goes on
            // only if it returns true.
            if (getState() != STATE_PAUSED) {
                logNativeError("_setRecordOnStartMode", _setRecordOnStartMode(("".equals(target) ? 0 : 1), target, ((onStart ? 1 : 0))));
            } else {
                success = _playbackResumed();
            }
            if (success) {
                // Read before the transition so that _playbackStarted is sent on a fresh start but
                // not on a resume from pause.
                int prevState = getState();
                player.start();
                transitionTo(STATE_PLAYING);
                if (prevState != STATE_PAUSED) {
                    logNativeError("_playbackStarted", _playbackStarted());
                }
            }
        } catch (IllegalStateException | MediaPlayerException e) {
            enterErrorState();
        }
    }

    /**
     * Stops playback.
     */
    @Override
    public void stop() {
        if (usesStandardPlayer) {
            player.stop();
        } else if (checkState(RULE_STOP)) {
            player.stop();
            // The shadow player stops first, then the native playback, and only then does the
            // state become STOPPED.
            if (!skipNativeStop) {
                logNativeError("_stopPlayback", _stopPlayback());
            }
            transitionTo(STATE_STOPPED);
        }
    }

    /**
     * Pauses playback. Use start() to resume.
     */
    @Override
    public void pause() {
        if (usesStandardPlayer) {
            player.pause();
        } else if (checkState(RULE_PAUSE)) {
            try {
                player.pause();
                // The state moves to PAUSED before the native side is told. An
                // IllegalStateException from the shadow player moves to the error state instead.
                transitionTo(STATE_PAUSED);
                logNativeError("_playbackPaused", _playbackPaused());
            } catch (IllegalStateException e) {
                enterErrorState();
            }
        }
    }

    /**
     * Both paths make the same call; for native streams the state check can only reject it. The
     * display, screen-on, stream-type and volume setters behave the same way.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        if (usesStandardPlayer) {
            player.setWakeMode(context, mode);
        } else if (checkState(RULE_SET_WAKE_MODE)) {
            player.setWakeMode(context, mode);
        }
    }

    /**
     * Control whether we should use the attached SurfaceHolder to keep the
     * screen on while video playback is occurring.
     *
     * @param screenOn Supply true to keep the screen on, false to allow it
     *                 to turn off.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (usesStandardPlayer) {
            player.setScreenOnWhilePlaying(screenOn);
        } else if (checkState(RULE_SET_SCREEN_ON_WHILE_PLAYING)) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Returns the width of the video.
     *
     * @return the width of the video, or -1 if it cannot be queried in the
     * current state.
     */
    @Override
    public int getVideoWidth() {
        if (usesStandardPlayer) {
            return player.getVideoWidth();
        } else if (checkState(RULE_GET_VIDEO_WIDTH)) {
            return player.getVideoWidth();
        }
        return -1;
    }

    /**
     * Returns the height of the video.
     *
     * @return the height of the video, or -1 if it cannot be queried in the
     * current state.
     */
    @Override
    public int getVideoHeight() {
        if (usesStandardPlayer) {
            return player.getVideoHeight();
        } else if (checkState(RULE_GET_VIDEO_HEIGHT)) {
            return player.getVideoHeight();
        }
        return -1;
    }

    /**
     * Checks whether the MediaPlayer is playing.
     *
     * @return true if currently playing, false otherwise
     */
    @Override
    public boolean isPlaying() {
        if (usesStandardPlayer) {
            return player.isPlaying();
        } else if (checkState(RULE_IS_PLAYING)) {
            // For native streams this reports the shadow MediaPlayer, which receives the same
            // start, pause and stop calls.
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds; 0 for native streams.
     */
    @Override
    public int getDuration() {
        if (usesStandardPlayer) {
            return player.getDuration();
        } else {
            // Native streams report 0 whatever the check says.
            checkState(RULE_GET_DURATION);
        }
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (usesStandardPlayer) {
            player.setAudioStreamType(streamtype);
        } else if (checkState(RULE_SET_AUDIO_STREAM_TYPE)) {
            player.setAudioStreamType(streamtype);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (usesStandardPlayer) {
            player.setLooping(looping);
        } else {
            // Looping is ignored for native streams, and isLooping reports false.
            checkState(RULE_SET_LOOPING);
        }
    }

    @Override
    public boolean isLooping() {
        if(usesStandardPlayer) {
            return player.isLooping();
        } else {
            checkState(RULE_IS_LOOPING);
        }
        return false;
    }

    /**
     * Sets the volume on this player.
     *
     * @param leftValue  left volume value (range 0.0 to 1.0)
     * @param rightValue right volume value (range 0.0 to 1.0)
     */
    @Override
    public void setVolume(float leftValue, float rightValue) {
        if (usesStandardPlayer) {
            player.setVolume(leftValue, rightValue);
        } else if (checkState(RULE_SET_VOLUME)){
            player.setVolume(leftValue, rightValue);
        }
    }

    /**
     * Registers a callback to be invoked when the media source is ready
     * for playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // In native mode a listener is kept only if the state check passes; otherwise the previous
        // one stays. Callbacks run on EventHandler's looper.
        if (usesStandardPlayer) {
            onPreparedListener = listener;
        } else if (checkState(RULE_SET_PREPARED_LISTENER)) {
            onPreparedListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when the end of a media source
     * has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (usesStandardPlayer) {
            onCompletionListener = listener;
        } else if (checkState(RULE_SET_COMPLETION_LISTENER)) {
            onCompletionListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when the status of a network
     * stream's buffer has changed.
     *
     * @param listener the callback that will be run.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        if (usesStandardPlayer) {
            onBufferingUpdateListener = listener;
        } else if (checkState(RULE_SET_BUFFERING_LISTENER)) {
            onBufferingUpdateListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        if (usesStandardPlayer) {
            onSeekCompleteListener = listener;
        } else if (checkState(RULE_SET_SEEK_COMPLETE_LISTENER)) {
            onSeekCompleteListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when the video size is
     * known or updated.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        if (usesStandardPlayer) {
            onVideoSizeChangedListener = listener;
        } else if (checkState(RULE_SET_VIDEO_SIZE_LISTENER)) {
            onVideoSizeChangedListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when an error has happened
     * during an asynchronous operation.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (usesStandardPlayer) {
            onErrorListener = listener;
        } else if (checkState(RULE_SET_ERROR_LISTENER)) {
            onErrorListener = listener;
        }
    }

    /**
     * Register a callback to be invoked when an info/warning is available.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        if (usesStandardPlayer) {
            onInfoListener = listener;
        } else if (checkState(RULE_SET_INFO_LISTENER)) {
            onInfoListener = listener;
        }
    }

    private EventHandler eventHandler;

    /**
     * SHADOW codes come from the MediaPlayer callbacks through ListenerForwarder. MSG_LIB codes
     * select the native-library cases in EventHandler, so changing a value changes which case an
     * event reaches.
     */
    private static final int
            MSG_SHADOW_BUFFERING_UPDATED = 1,
            MSG_SHADOW_SENT_ON_COMPLETION = 2,
            MSG_SHADOW_SENT_ON_ERROR = 3,
            MSG_SHADOW_SENT_ON_INFO = 4,
            MSG_SHADOW_SENT_ON_PREPARED = 5,
            MSG_SHADOW_SENT_ON_SEEK_COMPLETE = 6,
            MSG_SHADOW_SENT_ON_VIDEO_SIZE_CHANGED = 7,
            MSG_LIB_SAID_NEW_METADATA = 10,
            MSG_LIB_SAID_NEW_STATE = 11,
            MSG_LIB_SAID_NEW_ERROR = 20,
            MSG_LIB_SAID_RECBUF_PROGRESS = 30,
            MSG_LIB_SAID_RECBUF_EXTRA = 31,
            MSG_LIB_SAID_TO_STOP = 40,
            MSG_LIB_PLAYBACK_PROGRESS = 50,
            MSG_LIB_PLAYBACK_STARTED = 51,
            MSG_LIB_PLAYBACK_COMPLETED = 52;

    /**
     * The notify methods run on the handler's looper and do nothing when the matching listener is
     * null.
     */
    private void notifyError(int arg1, int arg2) {
        if (onErrorListener != null) {
            onErrorListener.onError(this, arg1, arg2);
        }
    }

    private void notifyMetadata(int fieldType, String value) {
        if (metadataListener != null) {
            metadataListener.onMetadata(this, fieldType, value);
        }
    }

    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onState(this, state);
        }
    }

    private void notifyInfo(int arg1, int arg2) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, arg1, arg2);
        }
    }

    private void notifyBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    private void notifyPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private void notifyCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    private void notifySeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    /**
     * Carries the recording-buffer progress from MSG_LIB_SAID_RECBUF_PROGRESS to onExtra.
     */
    private void notifyProgress(int arg1, int arg2) {
        if (extraListener != null) {
            extraListener.onExtra(this, arg1, arg2);
        }
    }

    private void notifyExtra(String extraText) {
        if (extraListener != null) {
            extraListener.onExtraText(this, extraText);
        }
    }

    private void notifyPlayback(int position, int ts) {
        if (playbackListener != null) {
            playbackListener.onPlaybackProgress(this, position, ts);
        }
    }

    private void notifyPlaybackReady() {
        if (playbackListener != null) {
            playbackListener.onReady(this);
        }
    }

    private void notifyPlaybackDone() {
        if (playbackListener != null) {
            playbackListener.onDone(this);
        }
    }

    private boolean onPlayerInfo(MediaPlayer mp, int what, int extra) {
        // Callbacks from any player other than the current one, such as one replaced by reset(),
        // are dropped. Returning false leaves the info unconsumed.
        if (player == mp) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_INFO, what, extra));
        }
        return false;
    }

    private void onPlayerBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(logTag, "TSB: on buff update " + percent);
        if (player == mp) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_BUFFERING_UPDATED, percent, 0));
        }
    }
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        boolean handled = false;
        if (player == mp) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_ERROR, what, extra));
            handled = true;
        }
        // Returning false for a stale player lets MediaPlayer go on to call onCompletion, which
        // onPlayerCompletion drops by the same check.
        return handled;
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        Log.d(logTag, "TSB: on prepared");
        // onPrepared is forwarded only for local files; for native streams the shadow player's
        // prepared event is dropped.
        if (player == mp && usesStandardPlayer) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_PREPARED));
        }
    }

    private void onPlayerVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player == mp) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_VIDEO_SIZE_CHANGED, width, height));
        }
    }

    private void onPlayerCompletion(MediaPlayer mp) {
        if (player == mp) {
            // arg1 records which path was active when the completion was posted, so the handler
            // routes it by that value even if the source changes before it runs.
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_COMPLETION, usesStandardPlayer ? 1 : 0, 0));
        }
    }

    private void onPlayerSeekComplete(MediaPlayer mp) {
        if (player == mp) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_SHADOW_SENT_ON_SEEK_COMPLETE));
        }
    }

    protected void enterErrorState() {
        Log.e(logTag, "move to error state");
        transitionTo(STATE_ERROR);
        // The native stop result is not logged here.
        if (!skipNativeStop) {
            _stopPlayback();
        }
    }

    /**
     * All client callbacks are delivered from this handler's looper.
     */
    static private class EventHandler extends Handler {
        private VTPlayer player;

        public EventHandler(Looper looper, VTPlayer player) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                /* notifications from the shadow player callbacks */
                case MSG_SHADOW_BUFFERING_UPDATED:
                    player.notifyBufferingUpdate(message.arg1);
                    break;
                case MSG_SHADOW_SENT_ON_COMPLETION:
                {
                    Log.d(player.logTag, "MSG_SHADOW_SENT_ON_COMPLETION");
                    // Only the standard player's completion reaches the client here. For native
                    // streams the shadow player's end is passed to _playbackCompleted, and clients
                    // learn of completion through MSG_LIB_SAID_TO_STOP.
                    boolean fromStandardPlayer = message.arg1 != 0;
                    if (fromStandardPlayer) {
                        player.notifyCompletion();
                    } else {
                        int nativeError = player._playbackCompleted();
                        player.logNativeError("_playbackCompleted", nativeError);
                    }
                    break;
                }
                case MSG_SHADOW_SENT_ON_ERROR:
                    // Shadow player errors go to handleError unless muted; errors from the native
                    // library go straight to onErrorListener.
                    if (!player.errorsMuted) {
                        player.handleError(message.arg1, message.arg2);
                    }
                    break;
                case MSG_SHADOW_SENT_ON_INFO:
                    player.notifyInfo(message.arg1, message.arg2);
                    break;
                case MSG_SHADOW_SENT_ON_PREPARED:
                    player.notifyPrepared();
                    break;
                case MSG_SHADOW_SENT_ON_SEEK_COMPLETE:
                    player.notifySeekComplete();
                    break;
                case MSG_SHADOW_SENT_ON_VIDEO_SIZE_CHANGED:
                    player.notifyVideoSizeChanged(message.arg1, message.arg2);
                    break;
                /* notifications from the native library */
                case MSG_LIB_SAID_NEW_METADATA:
                    player.notifyMetadata(message.arg1, (String) message.obj);
                    break;
                case MSG_LIB_SAID_NEW_STATE:
                    player.notifyState(message.arg1);
                    break;
                case MSG_LIB_SAID_NEW_ERROR:
                    player.notifyError(message.arg1, message.arg2);
                    break;
                case MSG_LIB_SAID_RECBUF_PROGRESS:
                    player.notifyProgress(message.arg1, message.arg2);
                    break;
                case MSG_LIB_SAID_RECBUF_EXTRA:
                    player.notifyExtra((String) message.obj);
                    break;
                // For native streams, completion reaches clients from here.
                case MSG_LIB_SAID_TO_STOP: {
                    Log.d(player.logTag, "MSG_LIB_SAID_TO_STOP");
                    player.notifyCompletion();
                    break;
                }
                case MSG_LIB_PLAYBACK_PROGRESS:
                    player.notifyPlayback(message.arg1, message.arg2);
                    break;
                case MSG_LIB_PLAYBACK_STARTED:
                    player.notifyPlaybackReady();
                    break;
                case MSG_LIB_PLAYBACK_COMPLETED:
                    player.notifyPlaybackDone();
                    break;
                default:
                    // Unknown codes are ignored.
                    return;
            }
        }
    }

    /**
     * 0 means success and logs nothing; the name is looked up only for nonzero codes.
     */
    private void logNativeError(String operation, int nativeError) {
        if (nativeError != 0) {
            Log.w(logTag, String.format("%s error: %d (%s)", operation, nativeError, _getErrorName(nativeError)));
        }
    }

    private native String _getErrorName(int errorId);

    /**
     * state is arg1 of MSG_LIB_SAID_NEW_STATE as received.
     */
    public interface StateListener {
        void onState(VTPlayer vtPlayer, int state);
    }
    /**
     * Interface definition for a callback to be invoked when metadata is
     * received.
     */
    public interface MetadataListener {

        void onMetadata(VTPlayer vtPlayer, int fieldType, String value);

    }
    /**
     * onExtra receives the MSG_LIB_SAID_RECBUF_PROGRESS arguments, and onExtraText the
     * MSG_LIB_SAID_RECBUF_EXTRA text.
     */
    public interface ExtraListener {
        void onExtra(VTPlayer vtPlayer, int arg1, int arg2);
        void onExtraText(VTPlayer vtPlayer, String extraText);
    }
    /**
     * onReady, onPlaybackProgress and onDone follow MSG_LIB_PLAYBACK_STARTED, _PROGRESS and
     * _COMPLETED.
     */
    public interface PlaybackListener {
        void onReady(VTPlayer vtPlayer);
        void onPlaybackProgress(VTPlayer vtPlayer, int position, int ts);
        void onDone(VTPlayer vtPlayer);
    }

    /**
     * One object takes all seven MediaPlayer callbacks and passes mp on, so the owner can drop
     * events from a player that is no longer current.
     */
    private static class ListenerForwarder implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener {

        VTPlayer owner;
        MediaPlayer mediaPlayer;

        public ListenerForwarder(VTPlayer owner) {
            this.owner = owner;
        }

        public void attach(MediaPlayer player) {
            // Unhooks any previous player first, so only one player at a time feeds the owner.
            detach();
            mediaPlayer = player;
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }

        /**
         * A no-op when nothing is attached.
         */
        public void detach() {
            if (mediaPlayer != null) {
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnInfoListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnSeekCompleteListener(null);
                mediaPlayer.setOnVideoSizeChangedListener(null);
            }
            mediaPlayer = null;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(owner.logTag, "shadow onInfo");
            return owner.onPlayerInfo(mp, what, extra);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.d(owner.logTag, "shadow onBufferingUpdate");
            owner.onPlayerBufferingUpdate(mp, percent);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d(owner.logTag, String.format("shadow onError (%s, %d, %d)", mp.getClass().getName(), what, extra));
            return owner.onPlayerError(mp, what, extra);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(owner.logTag, "shadow onPrepared");
            owner.onPlayerPrepared(mp);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.d(owner.logTag, "shadow onVideoSizeChanged");
            owner.onPlayerVideoSizeChanged(mp, width, height);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.d(owner.logTag, "shadow onSeekComplete");
            owner.onPlayerSeekComplete(mp);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(owner.logTag, "shadow onCompletion");
            owner.onPlayerCompletion(mp);
        }
    }

    /**
     * Integer results are error codes, 0 on success, as logNativeError reads them.
     * _playbackResumed returns whether the resume may proceed.
     */
    private native int _initInstance();
    private native int _finalizeInstance();
    private native int _setRecordOnStartMode(int recordEnabled, String recordPath, int recordOnStart);
    private native int _stopPlayback();
    private native int _playbackCompleted();
    private native int _playbackStarted();
    private native int _playbackPaused();
    private native boolean _playbackResumed() throws MediaPlayerException;
    private native int _prepareAndStart();
    private native int _getCurrentPosition();
    private native int _seekTo(int msec);

    public native int _setDataSource(String path);

    private int instanceHandle;

}
