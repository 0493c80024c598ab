/*
 * Fixed set of three navigation styles, each a constant with a code and a label, listed in VALUES
 * and in the read-only VALUE_LIST. fromLabel finds a constant by the label that toString returns,
 * and the private constructor keeps creation inside this class.
 */
package com.melririx.player.layout;

/**
 * NavigationStyle
 *
 */
public class NavigationStyle extends com.melririx.player.config.OperationAwareModel {

  public static final com.melririx.player.layout.NavigationStyle TRACK_BY_TRACK = new com.melririx.player.layout.NavigationStyle(0, "trackByTrack");
  public static final com.melririx.player.layout.NavigationStyle REPEAT_CURRENT = new com.melririx.player.layout.NavigationStyle(1, "repeatCurrent");
  public static final com.melririx.player.layout.NavigationStyle REPEAT_ALL = new com.melririx.player.layout.NavigationStyle(2, "repeatAll");

  public static final com.melririx.player.layout.NavigationStyle[] VALUES = new com.melririx.player.layout.NavigationStyle[] {
    com.melririx.player.layout.NavigationStyle.TRACK_BY_TRACK,
    com.melririx.player.layout.NavigationStyle.REPEAT_CURRENT,
    com.melririx.player.layout.NavigationStyle.REPEAT_ALL
  };

  /**
   * An unmodifiable view over VALUES in the same order, with codes 0, 1 and 2.
   */
  public static final java.util.List VALUE_LIST = java.util.Collections.unmodifiableList(java.util.Arrays.asList(com.melririx.player.layout.NavigationStyle.VALUES));

  private int code;
  private String label;

  private NavigationStyle(final int code, final String label) {
    super(null);
    this.code = code;
    this.label = label;
  }

  public static com.melririx.player.layout.NavigationStyle fromLabel(final String label) {
    for (int i = 0; i < com.melririx.player.layout.NavigationStyle.VALUES.length; i++) {
      // Exact, case-sensitive match on the label, e.g. "repeatAll" gives REPEAT_ALL; any other
      // string, or null, ends in null.
      if (com.melririx.player.layout.NavigationStyle.VALUES[i].toString().equals(label))
        return com.melririx.player.layout.NavigationStyle.VALUES[i];
    }
    return null;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean equals(Object object) {
    // Equality and hashing are left to the superclass.
    return super.equals(object);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

}
