// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): the type
// the app's renderer takes; the app plays no protected content, so it has no members here.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
