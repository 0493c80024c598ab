/*
 * Callback told of a mixer change, with the manager, channel and node.
 */
package com.melririx.player.volume;

import app.model.ModelNode;
import com.melririx.audio.core.channel.Channel;

public interface VolumeListener {
    void onMixerChanged(VolumeManager aGroup, Channel aTrack, ModelNode aDev);
}
