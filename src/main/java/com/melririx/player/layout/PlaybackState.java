/*
 * Fixed set of six playback states as constants: three request states and three settled ones, each
 * carrying a code and a label. VALUES fixes their order, values() returns the shared read-only
 * VALUE_LIST, and fromLabel finds a constant by label; the private constructor keeps creation
 * inside this class.
 */
package com.melririx.player.layout;

/**
 * PlaybackState
 *
 */
public class PlaybackState extends com.melririx.player.config.OperationAwareModel {

  public static final com.melririx.player.layout.PlaybackState REQUEST_STOP = new com.melririx.player.layout.PlaybackState(3, "request_stop");
  public static final com.melririx.player.layout.PlaybackState STOPPED = new com.melririx.player.layout.PlaybackState(1, "stopped");
  public static final com.melririx.player.layout.PlaybackState REQUEST_PAUSE = new com.melririx.player.layout.PlaybackState(4, "request_pause");
  public static final com.melririx.player.layout.PlaybackState PAUSED = new com.melririx.player.layout.PlaybackState(1, "paused");
  public static final com.melririx.player.layout.PlaybackState REQUEST_PLAY = new com.melririx.player.layout.PlaybackState(5, "request_play");
  public static final com.melririx.player.layout.PlaybackState PLAYING = new com.melririx.player.layout.PlaybackState(2, "playing");

  /**
   * Listed in this order, not in code order, and fromLabel scans them in this order.
   */
  public static final com.melririx.player.layout.PlaybackState[] VALUES = new com.melririx.player.layout.PlaybackState[] {
    com.melririx.player.layout.PlaybackState.REQUEST_STOP,
    com.melririx.player.layout.PlaybackState.STOPPED,
    com.melririx.player.layout.PlaybackState.REQUEST_PAUSE,
    com.melririx.player.layout.PlaybackState.PAUSED,
    com.melririx.player.layout.PlaybackState.REQUEST_PLAY,
    com.melririx.player.layout.PlaybackState.PLAYING
  };

  public static final java.util.List VALUE_LIST = java.util.Collections.unmodifiableList(java.util.Arrays.asList(com.melririx.player.layout.PlaybackState.VALUES));

  private int code;
  private String label;

  private PlaybackState(final int code, final String label) {
    super(null);
    this.code = code;
    this.label = label;
  }

  /**
   * The numeric code given to the constant, e.g. 2 for PLAYING and 5 for REQUEST_PLAY.
   */
  public int getCode() {
    return code;
  }

  /**
   * Returns the shared unmodifiable list, so callers cannot add or remove states through it.
   */
  public static java.util.List values() {
    return com.melririx.player.layout.PlaybackState.VALUE_LIST;
  }

  public static com.melririx.player.layout.PlaybackState fromLabel(final String label) {
    for (int i = 0; i < com.melririx.player.layout.PlaybackState.VALUES.length; i++) {
      // Exact, case-sensitive label match, e.g. "request_pause" gives REQUEST_PAUSE; an unknown or
      // null label gives null.
      if (com.melririx.player.layout.PlaybackState.VALUES[i].toString().equals(label))
        return com.melririx.player.layout.PlaybackState.VALUES[i];
    }
    return null;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean equals(Object object) {
    // Equality and hashing come from the superclass.
    return super.equals(object);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

}
