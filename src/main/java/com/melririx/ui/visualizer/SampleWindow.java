/*
 * Frames come one per addSamples call from a ChannelBuffer. Each full window goes to the listener
 * with a size of frameCount × 352 and the timestamp of its first frame.
 */
package com.melririx.ui.visualizer;

import com.melririx.audio.core.FrameBuffer;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.util2.Checks;

/**
 * Collects frameCount frames of one channel and hands them to the listener as one window, then
 * starts over.
 */
public class SampleWindow {
    private int frameCount;
    private int bufferSize;
    private WindowListener listener;
    private FrameBuffer buffer;
    private int filled;
    private Channel channel;

    private long timestamp;

    public SampleWindow(int frameCount, Channel channel, WindowListener listener) {
        Checks.requireNotNull(channel);
        Checks.requireNotNull(listener);
        Checks.checkState(frameCount >= 1, "valid window buffer count");
        this.frameCount = frameCount;
        this.channel = channel;
        this.listener = listener;

        // Reported size only: a 16-frame window reports 16 × 352 = 5632.
        this.bufferSize = frameCount * 352;
        this.buffer = new FrameBuffer(frameCount);
        this.filled = 0;
    }

    public void addSamples(SampleBuffer input, long timestamp) {
        // filled is the next slot index and stays below frameCount between calls.
        buffer.copyFrame(input, filled);
        if (filled == 0)
            this.timestamp = timestamp;
        filled++;
        if (filled >= frameCount) {
            flush();
            // The reset happens after the listener returns, so the same buffer is reused and
            // overwritten by the next window.
            filled = 0;
        }
    }

    private void flush() {
        emit();
    }

    private void emit() {
        listener.onWindowReady(buffer, bufferSize, timestamp);
    }

    public Channel getChannel() {
        return channel;
    }
}
