// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls.
package com.google.android.exoplayer.util;

public final class MimeTypes {

  public static final String AUDIO_UNKNOWN = "audio/x-unknown";

  private MimeTypes() {
  }

  public static boolean isAudio(String mimeType) {
    return mimeType != null && mimeType.startsWith("audio/");
  }
}
