/*
 * Listener for one audio channel that hands each processed sample buffer to every SampleWindow
 * registered for it, in the order they were added. A window is checked against the channel when it
 * is added.
 */
package com.melririx.ui.visualizer;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.Listener;
import com.melririx.util2.Checks;

import java.util.ArrayList;
import java.util.List;

public class ChannelBuffer implements Listener {

    private Channel channel;
    private List<SampleWindow> windows;

    public ChannelBuffer(Channel channel) {
        Checks.requireNotNull(channel);

        this.channel = channel;
        this.windows = new ArrayList<>();
    }

    @Override
    public void onProcess(Channel currentChannel, SampleBuffer input, long timestamp) {
        // A call for any other channel fails this state check before any window is fed.
        Checks.checkState(currentChannel == channel, "ok for this channel");
        for (int i = 0; i < windows.size(); ++i) {
            SampleWindow window = windows.get(i);
            window.addSamples(input, timestamp);
        }
    }

    public void addWindow(SampleWindow window) {
        Checks.checkState(window.getChannel() == channel, "Listener works for channel");
        windows.add(window);
    }

    public Channel getChannel() {
        return channel;
    }
}
