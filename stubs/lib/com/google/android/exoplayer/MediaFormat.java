// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. The format of a track, as a renderer is asked whether it handles it.
package com.google.android.exoplayer;

public final class MediaFormat {

  public final String mimeType;

  MediaFormat(String mimeType) {
    this.mimeType = mimeType;
  }
}
