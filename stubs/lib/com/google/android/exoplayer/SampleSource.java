// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. A source of samples that a renderer plays.
package com.google.android.exoplayer;

public interface SampleSource {
}
