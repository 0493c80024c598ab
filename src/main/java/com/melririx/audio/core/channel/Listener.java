/*
 * Called by AbstractChannel after each non-cached pass with the finished buffer.
 */
package com.melririx.audio.core.channel;

import com.melririx.audio.core.SampleBuffer;

public interface Listener {

  void onProcess(Channel channel, SampleBuffer buffer, long position);


}
