/*
 * A post-render step that AbstractChannel applies, in list order, to each pass's buffer.
 */
package com.melririx.audio.core.channel.render;

import com.melririx.audio.core.SampleBuffer;

public interface Renderer {

  void render(SampleBuffer buffer, long position);

}
