/*
 * Guards a MediaPlayer subclass with a table of allowed states for each call. Each method name
 * gets a state list and a CallRule that pairs it with a failure action. A caller passes the rule
 * to checkState, which compares the current state with the list; on a mismatch it logs and then
 * does nothing, calls the handleError hook, or throws IllegalStateException. State changes go
 * through transitionTo, which accepts only codes in STATES_ALL and wakes threads waiting on
 * stateLock. Only release is overridden here: it checks its rule, releases the player, then moves
 * to STATE_END.
 */
package com.bralavio.vtp;

import android.media.MediaPlayer;
import android.util.Log;

public abstract class MediaPlayerStateMachine extends MediaPlayer{

    /**
     * Codes are distinct, with ERROR as 0 and the rest powers of two; the shown code only compares
     * them for equality and never combines them as bit masks.
     */
    protected static final int STATE_ERROR = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_INITIALIZED = 2;
    protected static final int STATE_PREPARING = 4;
    protected static final int STATE_PREPARED = 8;
    protected static final int STATE_STARTED = 16;
    protected static final int STATE_PAUSED = 32;
    protected static final int STATE_STOPPED = 64;
    protected static final int STATE_PLAYBACK_COMPLETED = 128;
    protected static final int STATE_END = 256;
    protected static final int STATE_BLOCKED = 512;

    /**
     * Tag used by the transitionTo and checkState log lines; it is not final, so a subclass can
     * replace it.
     */
    protected String logTag = "MediaPlayerSM";
    
    /**
     * Monitor that transitionTo holds while it changes state; its notifyAll lets any thread
     * waiting on this object recheck state after a change.
     */
    protected Object stateLock = new Object();
    
    /**
     * Current state code; it holds Java's default 0, which equals STATE_ERROR, until something
     * calls transitionTo or assigns it.
     */
    protected int state;
    /**
     * Every code transitionTo accepts, eleven in all; several rule lists alias this very array, so
     * a change to its contents widens all of them at once.
     */
    protected static final int[] STATES_ALL = { 
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_END,
        STATE_ERROR,
        STATE_BLOCKED
    };

    /**
     * Decides what checkState does when the current state is not in a rule's list. NOTHING only
     * logs, GOTO_ERROR logs and calls handleError, and THROW_ISE logs and throws.
     */
    protected static enum InvalidStateAction{
        NOTHING, GOTO_ERROR, THROW_ISE
    }

    /**
     * One row of the call table: the states where a call is allowed, what checkState does
     * otherwise, and the name printed in its error log. The array is stored as given, so rules
     * built from the same array share it.
     */
    protected static class CallRule{
        int[] validStates;
        InvalidStateAction action;
        String name;
        public CallRule(int[] validStates, InvalidStateAction onInvalidState, String methodName) {
            this.validStates = validStates;
            this.action = onInvalidState;
            this.name = methodName;
        }
    }
    
    //--------------------------------------------------------------------------
    // Methods:
    //--------------------------------------------------------------------------
    
    @Override
    public void release() {
        // checkState runs before super.release, and state becomes END only after super.release
        // returns; if it throws, state is left unchanged. RULE_RELEASE lists every code, so the
        // check only logs when state holds a value outside STATES_ALL.
        checkState(RULE_RELEASE);
        super.release();
        transitionTo(STATE_END);
    }
    
    /**
     * A state left out of a list makes checkState fail for that call. Outside the lists that alias
     * STATES_ALL, PREPARING and END appear in none; BLOCKED appears in most, but not in pause,
     * prepare, prepareAsync, seekTo, start, stop, setAudioSessionId, the descriptor setDataSource
     * or the recording lists.
     */
    protected static final int[] STATES_ATTACH_AUX_EFFECT = {
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    /**
     * Aliases STATES_ALL, so this check never fails for a state set through transitionTo.
     */
    protected static final int[] STATES_GET_AUDIO_SESSION_ID = STATES_ALL;
    protected static final int[] STATES_GET_CURRENT_POSITION = {
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    /**
     * Unlike the position and video-size lists, IDLE and INITIALIZED are excluded here, so with
     * GOTO_ERROR a getDuration check before preparation calls handleError.
     */
    protected static final int[] STATES_GET_DURATION = {
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    protected static final int[] STATES_GET_VIDEO_HEIGHT = {
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    protected static final int[] STATES_GET_VIDEO_WIDTH = {
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    /**
     * Same contents as the position and video-size lists, held in its own array, so isPlaying in
     * PREPARING, END or ERROR calls handleError.
     */
    protected static final int[] STATES_IS_PLAYING = {
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_BLOCKED
    };
    /**
     * Both STARTED and PAUSED pass, so pausing an already paused player is not flagged.
     */
    protected static final int[] STATES_PAUSE = {
        STATE_STARTED,
        STATE_PAUSED
    };
    /**
     * prepare and prepareAsync share these two states; their rules throw, so a call from IDLE or
     * PREPARED raises IllegalStateException instead of returning false.
     */
    protected static final int[] STATES_PREPARE = {
        STATE_INITIALIZED,
        STATE_STOPPED
    };
    protected static final int[] STATES_PREPARE_ASYNC = {
        STATE_INITIALIZED,
        STATE_STOPPED
    };
    protected static final int[] STATES_RELEASE = STATES_ALL;
    /**
     * ERROR is listed, so a reset from the error state passes; PREPARING and END are not.
     */
    protected static final int[] STATES_RESET = {
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_STOPPED,
        STATE_PLAYBACK_COMPLETED,
        STATE_ERROR,
        STATE_BLOCKED
    };
    /**
     * STOPPED and BLOCKED are left out, so seekTo from either calls handleError through its
     * GOTO_ERROR rule.
     */
    protected static final int[] STATES_SEEK_TO = {
        STATE_PREPARED,
        STATE_STARTED,
        STATE_PAUSED,
        STATE_PLAYBACK_COMPLETED
    };
    /**
     * Only IDLE passes; from any other state the rule just logs and checkState returns false.
     */
    protected static final int[] STATES_SET_AUDIO_SESSION_ID = {
                                                                    STATE_IDLE
    };
    protected static final int[] STATES_SET_AUX_EFFECT_SEND_LEVEL = {
                                                                    STATE_IDLE,
                                                                    STATE_INITIALIZED,
                                                                    STATE_STOPPED,
                                                                    STATE_PREPARED,
                                                                    STATE_STARTED,
                                                                    STATE_PAUSED,
                                                                    STATE_PLAYBACK_COMPLETED,
                                                                    STATE_BLOCKED
    };
    /**
     * Same array object as STATES_SET_AUX_EFFECT_SEND_LEVEL, so editing one list edits the other.
     */
    protected static final int[] STATES_SET_AUDIO_STREAM_TYPE = STATES_SET_AUX_EFFECT_SEND_LEVEL;
    protected static final int[] STATES_SET_DATA_SOURCE = STATES_ALL;
    /**
     * Only IDLE, paired with a THROW_ISE rule, while the plain setDataSource list accepts every
     * state and only logs.
     */
    protected static final int[] STATES_SET_DATA_SOURCE_FD = {STATE_IDLE};
    protected static final int[] STATES_SET_DISPLAY = STATES_ALL;
    protected static final int[] STATES_SET_LOOPING = {
                                                        STATE_IDLE,
                                                        STATE_INITIALIZED,
                                                        STATE_STOPPED,
                                                        STATE_PREPARED,
                                                        STATE_STARTED,
                                                        STATE_PAUSED,
                                                        STATE_PLAYBACK_COMPLETED,
                                                        STATE_BLOCKED
    };
    protected static final int[] STATES_IS_LOOPING = STATES_ALL;
    protected static final int[] STATES_SET_BUFFERING_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_COMPLETION_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_ERROR_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_INFO_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_PREPARED_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_SEEK_COMPLETE_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_VIDEO_SIZE_LISTENER = STATES_ALL;
    protected static final int[] STATES_SET_SCREEN_ON_WHILE_PLAYING = STATES_ALL;
    protected static final int[] STATES_SET_VOLUME = {
                                                      STATE_IDLE,
                                                      STATE_INITIALIZED,
                                                      STATE_STOPPED,
                                                      STATE_PREPARED,
                                                      STATE_STARTED,
                                                      STATE_PAUSED,
                                                      STATE_PLAYBACK_COMPLETED,
                                                      STATE_BLOCKED
    };
    protected static final int[] STATES_SET_WAKE_MODE = STATES_ALL;
    /**
     * STARTED is listed, so a second start is not flagged, and PLAYBACK_COMPLETED is listed, so
     * start passes after completion.
     */
    protected static final int[] STATES_START = {
                                                 STATE_PREPARED,
                                                 STATE_STARTED,
                                                 STATE_PAUSED,
                                                 STATE_PLAYBACK_COMPLETED
    };
    /**
     * STOPPED is listed, so stop may repeat; IDLE and INITIALIZED fail and call handleError.
     */
    protected static final int[] STATES_STOP = {
                                               STATE_PREPARED,
                                               STATE_STARTED,
                                               STATE_STOPPED,
                                               STATE_PAUSED,
                                               STATE_PLAYBACK_COMPLETED
    };
    protected static final int[] STATES_START_RECORDING = {
                                                           STATE_STARTED,
                                                           STATE_PAUSED
    };
    /**
     * Same array object as the start-recording list.
     */
    protected static final int[] STATES_STOP_RECORDING = STATES_START_RECORDING;
    
    /**
     * The action column sets the failure mode. The prepare, prepareAsync and file-descriptor
     * setDataSource rules throw. The position, duration, video size and isPlaying getters, plus
     * seekTo, start and stop, call handleError. The rest only log and rely on the caller testing
     * the return value.
     */
    protected static final CallRule RULE_ATTACH_AUX_EFFECT                 = new CallRule(STATES_ATTACH_AUX_EFFECT, InvalidStateAction.NOTHING,     "AttachAuxEffect");
    protected static final CallRule RULE_GET_AUDIO_SESSION_ID              = new CallRule(STATES_GET_AUDIO_SESSION_ID, InvalidStateAction.NOTHING,  "getAudioSessionID");
    protected static final CallRule RULE_GET_CURRENT_POSITION              = new CallRule(STATES_GET_CURRENT_POSITION, InvalidStateAction.GOTO_ERROR,     "getCurrentPosition");
    protected static final CallRule RULE_GET_DURATION                      = new CallRule(STATES_GET_DURATION, InvalidStateAction.GOTO_ERROR ,            "getDuration");
    protected static final CallRule RULE_GET_VIDEO_HEIGHT                  = new CallRule(STATES_GET_VIDEO_HEIGHT, InvalidStateAction.GOTO_ERROR ,     "getVideoHeight");
    protected static final CallRule RULE_GET_VIDEO_WIDTH                   = new CallRule(STATES_GET_VIDEO_WIDTH, InvalidStateAction.GOTO_ERROR ,     "getVideoWidth");
    protected static final CallRule RULE_IS_PLAYING                        = new CallRule(STATES_IS_PLAYING, InvalidStateAction.GOTO_ERROR ,     "isPlaying");
    protected static final CallRule RULE_PAUSE                             = new CallRule(STATES_PAUSE, InvalidStateAction.NOTHING,     "pause");
    protected static final CallRule RULE_PREPARE                           = new CallRule(STATES_PREPARE, InvalidStateAction.THROW_ISE,     "prepare");
    protected static final CallRule RULE_PREPARE_ASYNC                     = new CallRule(STATES_PREPARE_ASYNC, InvalidStateAction.THROW_ISE, "prepareAsync");
    protected static final CallRule RULE_RELEASE                           = new CallRule(STATES_RELEASE, InvalidStateAction.NOTHING, "release");
    protected static final CallRule RULE_RESET                             = new CallRule(STATES_RESET, InvalidStateAction.NOTHING, "reset");
    protected static final CallRule RULE_SEEK_TO                           = new CallRule(STATES_SEEK_TO, InvalidStateAction.GOTO_ERROR, "seekTo");
    protected static final CallRule RULE_SET_AUDIO_SESSION_ID              = new CallRule(STATES_SET_AUDIO_SESSION_ID, InvalidStateAction.NOTHING, "setAudioSessionId");
    protected static final CallRule RULE_SET_AUX_EFFECT_SEND_LEVEL         = new CallRule(STATES_SET_AUX_EFFECT_SEND_LEVEL, InvalidStateAction.NOTHING, "setAuxEffectSendLevel"   );
    protected static final CallRule RULE_SET_AUDIO_STREAM_TYPE             = new CallRule(STATES_SET_AUDIO_STREAM_TYPE, InvalidStateAction.NOTHING, "setAudioStreamType");
    protected static final CallRule RULE_SET_DATA_SOURCE                   = new CallRule(STATES_SET_DATA_SOURCE, InvalidStateAction.NOTHING, "setDataSource");
    /**
     * Shares the log name setDataSource with the plain rule, so a log line does not tell which one
     * failed; only this one throws.
     */
    protected static final CallRule RULE_SET_DATA_SOURCE_FD                = new CallRule(STATES_SET_DATA_SOURCE_FD, InvalidStateAction.THROW_ISE, "setDataSource");
    protected static final CallRule RULE_SET_DISPLAY                       = new CallRule(STATES_SET_DISPLAY,   InvalidStateAction.NOTHING, "setDisplay");
    protected static final CallRule RULE_SET_LOOPING                       = new CallRule(STATES_SET_LOOPING,   InvalidStateAction.NOTHING, "setLooping");
    protected static final CallRule RULE_IS_LOOPING                        = new CallRule(STATES_IS_LOOPING,   InvalidStateAction.NOTHING, "isLooping");
    protected static final CallRule RULE_SET_BUFFERING_LISTENER            = new CallRule(STATES_SET_BUFFERING_LISTENER,  InvalidStateAction.NOTHING, "setOnBufferingUpdateListener");
    protected static final CallRule RULE_SET_COMPLETION_LISTENER           = new CallRule(STATES_SET_COMPLETION_LISTENER,  InvalidStateAction.NOTHING, "setOnCompletionListener");;
    protected static final CallRule RULE_SET_ERROR_LISTENER                = new CallRule(STATES_SET_ERROR_LISTENER,  InvalidStateAction.NOTHING, "setOnErrorListener");
    protected static final CallRule RULE_SET_INFO_LISTENER                 = new CallRule(STATES_SET_INFO_LISTENER,  InvalidStateAction.NOTHING, "setOnInfoListener");
    protected static final CallRule RULE_SET_PREPARED_LISTENER             = new CallRule(STATES_SET_PREPARED_LISTENER,  InvalidStateAction.NOTHING, "setOnPreparedListener");
    protected static final CallRule RULE_SET_SEEK_COMPLETE_LISTENER        = new CallRule(STATES_SET_SEEK_COMPLETE_LISTENER,  InvalidStateAction.NOTHING, "setOnSeekCompleteListener");
    protected static final CallRule RULE_SET_VIDEO_SIZE_LISTENER           = new CallRule(STATES_SET_VIDEO_SIZE_LISTENER,  InvalidStateAction.NOTHING, "setOnVideoSizeChangedListener");
    protected static final CallRule RULE_SET_SCREEN_ON_WHILE_PLAYING       = new CallRule(STATES_SET_SCREEN_ON_WHILE_PLAYING,  InvalidStateAction.NOTHING, "setScreenOnWhilePlaying");
    protected static final CallRule RULE_SET_VOLUME                        = new CallRule(STATES_SET_VOLUME,  InvalidStateAction.NOTHING, "setVolume");
    protected static final CallRule RULE_SET_WAKE_MODE                     = new CallRule(STATES_SET_WAKE_MODE,  InvalidStateAction.NOTHING, "setWakeMode");
    protected static final CallRule RULE_START                             = new CallRule(STATES_START,  InvalidStateAction.GOTO_ERROR, "start");
    protected static final CallRule RULE_STOP                              = new CallRule(STATES_STOP,  InvalidStateAction.GOTO_ERROR, "stop");
    protected static final CallRule RULE_START_RECORDING                   = new CallRule(STATES_START_RECORDING,  InvalidStateAction.NOTHING, "startRecording");
    protected static final CallRule RULE_STOP_RECORDING                    = new CallRule(STATES_STOP_RECORDING,  InvalidStateAction.NOTHING, "stopRecording");

    protected int getState() {
        return state;
    }
    /**
     * Maps a code to its name for log lines; a value outside the eleven codes gives UNKNOWN, and 0
     * gives ERROR since STATE_ERROR is 0.
     */
    protected String describeState(int state){
        String s;
        switch (state){
            case STATE_END:
                s = "END";
                break;
            case STATE_ERROR:
                s = "ERROR";
                break;
            case STATE_IDLE:
                s = "IDLE";
                break;
            case STATE_INITIALIZED:
                s = "INITIALIZED";
                break;
            case STATE_PAUSED:
                s = "PAUSED";
                break;
            case STATE_PLAYBACK_COMPLETED:
                s = "PLAYBACK_COMPLETED";
                break;
            case STATE_PREPARED:
                s = "PREPARED";
                break;
            case STATE_PREPARING:
                s = "PREPARING";
                break;
            case STATE_STARTED:
                s = "STARTED";
                break;
            case STATE_STOPPED:
                s = "STOPPED";
                break;
            case STATE_BLOCKED:
                s = "BLOCKED";
                break;
            default:
                s = "UNKNOWN";
        }
        return s;
    }
    
    /**
     * Moves to newState under stateLock. A same-state call succeeds quietly, with no log and no
     * notify. Otherwise the code must be in STATES_ALL: transitionTo(STATE_PAUSED) from STARTED
     * stores 32, notifies waiters and logs STARTED -> PAUSED, while transitionTo(3) matches
     * nothing and throws IllegalStateException after the lock is released, leaving state
     * unchanged.
     */
    protected void transitionTo(int newState) {
        boolean ok = false;
        synchronized (stateLock ) {
            if (state != newState) {
                for (int s : STATES_ALL){
                    if (s == newState){
                        ok = true;
                        int oldState = state;
                        state = newState;
                        stateLock.notifyAll();
                        Log.d(logTag, "state changed: " + describeState(oldState) + " -> " + describeState(newState));
                        break;
                    }
                }
            } else {
                ok = true;
            }
        }
        if (!ok)
            throw new IllegalStateException("Unknown state " + newState);
    }
    
    /**
     * Hook that checkState calls for GOTO_ERROR rules; here it does nothing and does not change
     * state, so unless a subclass overrides it a failed check only logs and returns false.
     */
    protected void handleError(int what, int extra){
        // override in derived class
    }

    /**
     * Linear scan of the rule's list against the current state, returning true on a match. On a
     * miss it logs, then acts by rule: NOTHING returns false at once, GOTO_ERROR returns false
     * after handleError(1025, 0) returns, and THROW_ISE never returns. Example: in PREPARING,
     * RULE_GET_DURATION misses, handleError runs, and the result is false. The caller decides
     * whether to go on with the call.
     */
    protected boolean checkState(CallRule rule){
        boolean ok = false;
        for (int s : rule.validStates){
            if (s == state){
                ok = true;
                break;
            }
        }
        if (!ok){
            Log.e(logTag, "call of '" + rule.name + "' in invalid state '" + describeState(state) + "'");
            if (rule.action == InvalidStateAction.NOTHING){
                // do nothing
            } else if (rule.action == InvalidStateAction.THROW_ISE){
                Log.w(logTag, "checkState failed; throwing ISE");
                throw new IllegalStateException();
            } else {
                Log.w(logTag, "checkState failed; moving to error state");
                // error code reported for a call made in an invalid state
                handleError(1025, 0);
            }
        }
        return ok;
    }

}
