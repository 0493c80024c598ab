// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): the type
// the app's renderer takes; it has no members here.
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
