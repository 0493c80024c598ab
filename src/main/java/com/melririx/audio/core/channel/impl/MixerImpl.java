/*
 * Mixes its ChannelStage inputs by processing each input into a private mixBuffer at the same
 * position, then adding those samples, scaled by the stage gain, onto the output buffer. List
 * changes and mixing share this object's monitor, since render runs inside
 * AbstractChannel.process. addChannel first walks the input chain to refuse stages with no input
 * or a path back to this mixer.
 */
package com.melririx.audio.core.channel.impl;

import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.Sample;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.ChannelStage;
import com.melririx.audio.core.channel.Mixer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MixerImpl extends AbstractChannel implements Mixer {

  private static final Logger log = LoggerFactory.getLogger(MixerImpl.class);

  List<ChannelStage> channels = new ArrayList<>();

  SampleBuffer mixBuffer = PcmCodec.newBuffer();

  @Override
  protected void render(SampleBuffer buffer, long position) {
    Sample input = (Sample) PcmCodec.getPool().acquire();
    Sample outputSample = (Sample) PcmCodec.getPool().acquire();

    for (int i = 0; i < channels.size(); i++) {
      final ChannelStage channel = channels.get(i);
      buffer.reset();

      mixBuffer.clear();
      // An AbstractChannel input reuses its cached output when another mixer already processed it
      // at this position.
      channel.getInput().process(mixBuffer, position);

      // Applying channel gain and mixing the samples together
      for (int x = 0; x < 352; x++) {
        mixBuffer.read(input, x);

        buffer.read(outputSample, x);
        // Adds onto what buffer already holds; for example, existing 0.2, input 0.4 and gain 0.5
        // give 0.4.
        outputSample.setLeft(outputSample.getLeft() + input.getLeft() * channel.getGain());
        outputSample.setRight(outputSample.getRight() + input.getRight() * channel.getGain());
        buffer.write(outputSample);
      }
    }
    PcmCodec.getPool().release(input);
    PcmCodec.getPool().release(outputSample);
  }

  @Override
  public void addChannel(ChannelStage channel) {
    synchronized (this) {
      validateChain(channel, this);
      channels.add(channel);
    }
  }

  @Override
  public void removeChannel(ChannelStage channel) {
    synchronized (this) {
      channels.remove(channel);
    }
  }

  @Override
  public void clearChannels() {
    synchronized (this) {
      channels.clear();
    }
  }

  private static void validateChain(ChannelStage channel, Mixer mixer) {
    // Recurses through nested mixers: if mixer A takes a stage reading mixer B, and B has a stage
    // reading A, the second level finds A and throws.
    if (channel.getInput() == null) {
      throw new RuntimeException("The channel chain does not terminate!");
    } else if (channel.getInput() == mixer) {
      throw new RuntimeException("A cycle was detect in the input slots!");
    }
    if (channel.getInput() instanceof Mixer) {
      for (ChannelStage incoming : ((Mixer) channel.getInput()).getChannels()) {
        validateChain(incoming, mixer);
      }
    }
  }

  public List<ChannelStage> getChannels() {
    return channels;
  }
}
