/*
 * Meter callback: the sizes are set before filling starts, then each completed window arrives with
 * its first frame's timestamp.
 */
package com.melririx.ui.visualizer;

import com.melririx.audio.core.FrameBuffer;

public interface WindowListener {
    void setWindowSize(int windowSize);
    void onWindowReady(FrameBuffer data, int size, long timestamp);
    void setHopSize(int hopSize);
}
