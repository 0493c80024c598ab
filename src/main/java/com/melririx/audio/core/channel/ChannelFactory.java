/*
 * Creates the concrete channel types behind their interfaces. createChannel wraps an existing
 * Channel in a DefaultChannel stage with gain 1.0, the form MixerImpl.addChannel takes, though
 * addChannel throws if that input is null.
 */
package com.melririx.audio.core.channel;

import com.melririx.audio.core.channel.impl.DefaultChannel;
import com.melririx.audio.core.channel.impl.MixerImpl;
import com.melririx.audio.core.channel.impl.SourceChannelImpl;

public class ChannelFactory {

  public static SourceChannel createSourceChannel() {
    return new SourceChannelImpl();
  }

  public static Mixer createMixer() {
    return new MixerImpl();
  }

  public static ChannelStage createDefaultChannel() {
    return new DefaultChannel();
  }

  public static ChannelStage createChannel(Channel input) {
    ChannelStage default_channel = createDefaultChannel();
    default_channel.setInput(input);
    return default_channel;
  }
}
