// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. Plays its renderers on a thread of its own and reports state changes and
// errors on the looper of the thread that made it.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ExoPlayer {

  int STATE_IDLE = 1;
  int STATE_PREPARING = 2;
  int STATE_BUFFERING = 3;
  int STATE_READY = 4;
  int STATE_ENDED = 5;

  interface Listener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(ExoPlaybackException error);
  }

  final class Factory {
    private Factory() {
    }

    /**
     * rendererCount is ignored in this stub, unlike ExoPlayer v1, which builds its player for that
     * many renderers.
     */
    public static ExoPlayer newInstance(int rendererCount) {
      return new PlayerImpl();
    }
  }

  void addListener(Listener listener);

  void prepare(MediaCodecTrackRenderer... renderers);

  void setPlayWhenReady(boolean playWhenReady);

  int getPlaybackState();

  void release();

  final class PlayerImpl implements ExoPlayer, Runnable {
    private final Handler eventHandler =
        new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private MediaCodecTrackRenderer[] renderers;
    private Thread thread;
    private volatile int state = STATE_IDLE;
    private volatile boolean released;

    @Override
    public void addListener(Listener listener) {
      listeners.add(listener);
    }

    @Override
    public void prepare(MediaCodecTrackRenderer... renderers) {
      this.renderers = renderers;
      state = STATE_PREPARING;
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
      if (playWhenReady && thread == null && renderers != null) {
        thread = new Thread(this, "ExoPlayerImplInternal");
        thread.start();
      }
    }

    @Override
    public int getPlaybackState() {
      return state;
    }

    @Override
    public void release() {
      released = true;
      if (renderers != null) {
        for (MediaCodecTrackRenderer renderer : renderers) {
          renderer.released = true;
        }
      }
    }

    @Override
    public void run() {
      try {
        state = STATE_READY;
        for (MediaCodecTrackRenderer renderer : renderers) {
          renderer.play();
        }
        if (!released) {
          post(STATE_ENDED, null);
        }
      } catch (Exception e) {
        post(STATE_IDLE, new ExoPlaybackException(e));
      }
    }

    private void post(final int newState, final ExoPlaybackException error) {
      state = newState;
      eventHandler.post(new Runnable() {
        @Override
        public void run() {
          for (Listener listener : listeners) {
            if (error != null) {
              listener.onPlayerError(error);
            }
            listener.onPlayerStateChanged(true, newState);
          }
        }
      });
    }
  }
}
