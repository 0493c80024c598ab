// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. A failure while playing, reported to ExoPlayer.Listener.onPlayerError.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

  ExoPlaybackException(Throwable cause) {
    super(cause);
  }
}
