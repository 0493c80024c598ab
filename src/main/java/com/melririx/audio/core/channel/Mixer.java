/*
 * A Channel that combines a list of ChannelStage inputs; MixerImpl adds them with per-stage gain.
 */
package com.melririx.audio.core.channel;

import java.util.List;

public interface Mixer extends Channel {

  void addChannel(ChannelStage channelStage);

  void removeChannel(ChannelStage channelStage);

  void clearChannels();

  List<ChannelStage> getChannels();
}
