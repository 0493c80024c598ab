/*
 * Creates meter windows and wires them to audio. Each window joins the single ChannelBuffer kept
 * per channel, and that buffer is attached to the volume manager for the channel. The speed
 * argument sets both window length and hop size.
 */
package com.melririx.ui.visualizer;

import com.melririx.audio.core.channel.Channel;
import com.melririx.util2.Checks;
import com.melririx.player.volume.VolumeManager;

import java.util.ArrayList;
import java.util.List;

public class WindowFactory implements WindowCreator {
    private List<SampleWindow> windows;
    private VolumeManager source;
    private List<ChannelBuffer> channels;

    public WindowFactory(VolumeManager source) {
        Checks.requireNotNull(source);
        this.source = source;
        windows = new ArrayList<>();
        channels = new ArrayList<>();
    }

    @Override
    public SampleWindow createWindow(Channel channel, WindowListener listener, double speed) {
        // Speed 8 gives ceil(15.66) = 16 frames; speed 10 gives ceil(12.53) = 13.
        int windowSize = (int) Math.ceil(125.2840909090909 / speed);
        listener.setWindowSize(windowSize);

        // Smaller window -> higher hops!
        int hopSize = (int) Math.ceil(2 * speed);
        listener.setHopSize(hopSize);
        SampleWindow window = new SampleWindow(windowSize, channel, listener);
        windows.add(window);
        ChannelBuffer channelBuffer = getOrCreateChannel(channel);
        channelBuffer.addWindow(window);
        // This attach runs on every call, even when the channel buffer already existed.
        source.attachChannel(channelBuffer, channel);
        return window;
    }

    private ChannelBuffer getOrCreateChannel(Channel channel) {
        ChannelBuffer channelBuffer = findChannel(channel);
        if (channelBuffer == null) {
            channelBuffer = new ChannelBuffer(channel);
            channels.add(channelBuffer);
        }
        return channelBuffer;
    }

    private ChannelBuffer findChannel(Channel channel) {
        ChannelBuffer found = null;
        for (ChannelBuffer buffer : channels) {
            // Channels are matched by identity, not by equals.
            if (buffer.getChannel() == channel) {
                found = buffer;
                break;
            }
        }
        return found;
    }
}
