/*
 * A Channel whose output comes from a settable AudioSource.
 */
package com.melririx.audio.core.channel;

import com.melririx.audio.core.source.AudioSource;

public interface SourceChannel extends Channel {

  void setSource(AudioSource source);

  AudioSource getSource();
}
