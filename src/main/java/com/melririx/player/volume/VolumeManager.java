/*
 * Contract for the mixer graph: a mixer for each device, a source channel for each playback, a
 * master mixer, and the stages that link channels into mixers. It also covers listener
 * registration, reset, removal and refresh.
 */
package com.melririx.player.volume;

import com.melririx.audio.core.channel.ChannelStage;
import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.Listener;
import com.melririx.audio.core.channel.Mixer;
import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.layout.Playback;

import java.util.List;

public interface VolumeManager {
    /**
     * VolumeProcessor sets the gain on the returned stage with no null check, so it needs a stage
     * for each pair of playback channel and device mixer.
     */
    ChannelStage findStage(Channel channel, Mixer mixer);

    Mixer getItemMixer(AbstractDevice aModelItem);

    SourceChannel getTrackMixer(Playback aPlayback);

    List<SourceChannel> getTrackMixers();

    void attachChannel(Listener aListener, Channel aChannel);

    void addListener(VolumeListener aListener);

    Mixer getMasterMixer();

    boolean hasItemMixer(AbstractDevice item);

    boolean hasTrackMixer(Playback playbackItem);

    void reset();

    void removeItemMixer(AbstractDevice aDev);

    void removeTrackMixer(Playback aItem);

    void refresh();
}
