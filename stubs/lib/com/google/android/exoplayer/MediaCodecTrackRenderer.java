// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. Feeds the first track it handles from its source's MediaExtractor to a
// MediaCodec decoder and hands each output buffer to processOutputBuffer.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.drm.DrmSessionManager;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class MediaCodecTrackRenderer {

  public interface EventListener {
  }

  private final ExtractorSampleSource source;
  volatile boolean released;

  public MediaCodecTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
      boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
    // The DRM manager, handler and listener are ignored here, and any source other than
    // ExtractorSampleSource fails this cast. ExoPlayer v1 accepts any SampleSource.
    this.source = (ExtractorSampleSource) source;
  }

  protected abstract boolean handlesTrack(MediaFormat mediaFormat)
      throws MediaCodecUtil.DecoderQueryException;

  protected void onOutputFormatChanged(android.media.MediaFormat outputFormat) {
  }

  protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
      MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex,
      boolean shouldSkip);

  /**
   * Plays the source to its end, or until released.
   */
  void play() throws Exception {
    MediaExtractor extractor = source.open();
    MediaCodec codec = null;
    try {
      int track = -1;
      for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
        String mime = extractor.getTrackFormat(i).getString(android.media.MediaFormat.KEY_MIME);
        if (handlesTrack(new MediaFormat(mime))) {
          track = i;
        }
      }
      if (track < 0) {
        throw new IOException("No track this renderer handles");
      }
      android.media.MediaFormat format = extractor.getTrackFormat(track);
      extractor.selectTrack(track);
      codec = MediaCodec.createDecoderByType(format.getString(android.media.MediaFormat.KEY_MIME));
      codec.configure(format, null, null, 0);
      codec.start();
      decode(extractor, codec);
    } finally {
      if (codec != null) {
        codec.stop();
        codec.release();
      }
      extractor.release();
    }
  }

  private void decode(MediaExtractor extractor, MediaCodec codec) {
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    boolean inputEnded = false;
    boolean outputEnded = false;
    while (!outputEnded && !released) {
      if (!inputEnded) {
        int in = codec.dequeueInputBuffer(1000);
        if (in >= 0) {
          int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
          inputEnded = size < 0;
          codec.queueInputBuffer(in, 0, inputEnded ? 0 : size, extractor.getSampleTime(),
              inputEnded ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
          extractor.advance();
        }
      }
      int out = codec.dequeueOutputBuffer(info, 1000);
      if (out >= 0) {
        outputEnded = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // shouldSkip is always false and the result is ignored in this stub. ExoPlayer v1 passes
        // true for decode-only samples and offers a buffer again while this returns false.
        processOutputBuffer(info.presentationTimeUs, SystemClock.elapsedRealtime() * 1000, codec,
            codec.getOutputBuffer(out), info, out, false);
      } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        onOutputFormatChanged(codec.getOutputFormat());
      }
    }
  }
}
