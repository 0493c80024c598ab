/*
 * Declares an audio stage that fills a SampleBuffer for a given position, with volume, mute, an
 * opaque data slot and process listeners.
 */
package com.melririx.audio.core.channel;

import com.melririx.audio.core.SampleBuffer;

public interface Channel {

  Object getData();

  void setVolume(double volume);

  void process(SampleBuffer buffer, long position);

  void addListener(Listener listener);

  void setData(Object data);

  void setMuted(boolean muted);

  double getVolume();
}
