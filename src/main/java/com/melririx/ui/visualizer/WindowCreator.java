/*
 * Builds a SampleWindow on a channel that feeds the given listener, sized from a factor.
 */
package com.melririx.ui.visualizer;

import com.melririx.audio.core.channel.Channel;

public interface WindowCreator {
    SampleWindow createWindow(Channel channel, WindowListener listener, double factor);
}
