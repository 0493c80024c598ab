/*
 * Implements Channel.process as one synchronized pass: the subclass render, then each Renderer in
 * list order, then volume and pan, then listeners; muted or silent passes only clear and notify.
 * The finished buffer is copied into scratch along with its position. A repeat call for that
 * position, for example from a second mixer sharing this channel, copies it back instead of
 * rendering again. The volume, mute and data accessors lock the same monitor, so they wait for a
 * pass in progress.
 */
package com.melririx.audio.core.channel.impl;

import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.Sample;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.Listener;
import com.melririx.audio.core.channel.render.Renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractChannel implements Channel {

  private static final Logger log = LoggerFactory.getLogger(AbstractChannel.class);

  Object data;

  private boolean muted;
  private double volume = 1;
  private double pan = 0;

  List<Renderer> renderers = new ArrayList<>();

  // cache
  long lastPosition = Long.MAX_VALUE;
  /**
   * Holds the last rendered output; lastPosition starts at Long.MAX_VALUE, so the first pass
   * renders unless that is the position given.
   */
  SampleBuffer scratch = PcmCodec.newBuffer();

  List<Listener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void process(SampleBuffer buffer, long position) {
    synchronized (this) {

      // Checked before muted and volume, so a repeat position returns the cached output and
      // notifies no listeners.
      if (lastPosition == position) {
        // Reuse the result of the last pass for the same position.
        buffer.copyFrom(scratch);
      } else if (muted || volume <= 0) {
        // Zero or negative volume counts as silence; this path leaves lastPosition and scratch
        // unchanged.
        buffer.clear();
        notifyListeners(buffer, position);
      } else {
        render(buffer, position);
        renderChildren(buffer, position);
        // Avoid processing of the samples if volume and pan are not changed.
        if (volume != 1 || pan != 0) {
          applyPanning(buffer);
        }

        lastPosition = position;

        // Must follow applyPanning so the cache holds the final, scaled samples.
        scratch.copyFrom(buffer);

        notifyListeners(buffer, position);
      }
    }
  }

  public void setVolume(double volume) {
    synchronized (this) {
      this.volume = volume;
    }
  }

  public double getVolume() {
    synchronized (this) {
      return this.volume;
    }
  }

  public void setMuted(boolean muted) {
    synchronized (this) {
      this.muted = muted;
    }
  }

  public Object getData() {
    synchronized (this) {
      return this.data;
    }
  }

  public void setData(Object data) {
    synchronized (this) {
      this.data = data;
    }
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }


  private void notifyListeners(SampleBuffer buffer, long position) {
    // Listeners run on the processing thread while this channel's monitor is held.
    for (int i = 0; i < listeners.size(); i++) {
      Listener listener = listeners.get(i);
      listener.onProcess(this, buffer, position);
    }
  }

  private void applyPanning(SampleBuffer buffer) {
    synchronized (this) {
      buffer.reset();
      final Sample sample = (Sample) PcmCodec.getPool().acquire();
      // Every sample is multiplied by volume and by a per-side factor that PcmCodec derives from
      // pan; the pooled Sample is released afterwards.
      for (int i = 0; i < 352; i++) {
        buffer.read(sample, i);
        sample.setLeft(sample.getLeft() * volume * PcmCodec.complementClamped(pan));
        sample.setRight(sample.getRight() * volume * PcmCodec.shiftUpClamped(pan));
        buffer.write(sample);
      }
      PcmCodec.getPool().release(sample);
    }
  }

  private void renderChildren(SampleBuffer buffer, long position) {
    synchronized (this) {
      // Each renderer works on the buffer left by render and by earlier renderers.
      for (int i = 0; i < renderers.size(); i++) {
        final Renderer renderer = renderers.get(i);
        renderer.render(buffer, position);
      }
    }
  }

  protected abstract void render(SampleBuffer buffer, long position);
}
