/*
 * Renders by delegating to its AudioSource for each position, then passes through the shared
 * AbstractChannel caching, volume and listener steps.
 */
package com.melririx.audio.core.channel.impl;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.util2.Checks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SourceChannelImpl extends AbstractChannel implements SourceChannel {

  private static final Logger log = LoggerFactory.getLogger(SourceChannelImpl.class);

  AudioSource source;

  @Override
  public void render(SampleBuffer buffer, long position) {
    // Fails the state check when process runs before setSource; source is read under the monitor
    // that process holds.
    Checks.checkState(source != null, "InputSource available");
    source.render(buffer, position);
  }

  @Override
  public void setSource(AudioSource source) {
    synchronized (this) {
      this.source = source;
    }
  }

  @Override
  public AudioSource getSource() {
    synchronized (this) {
      return source;
    }
  }
}
