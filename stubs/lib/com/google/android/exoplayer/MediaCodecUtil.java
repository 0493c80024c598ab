// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. Looks decoders up in the platform's MediaCodecList.
package com.google.android.exoplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class MediaCodecUtil {

  public static class DecoderQueryException extends Exception {
    DecoderQueryException(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }

  private MediaCodecUtil() {
  }

  /**
   * The first decoder for the MIME type (a secure one if asked), or null if there is none.
   */
  public static MediaCodecInfo getDecoderInfo(String mimeType, boolean secure)
      throws DecoderQueryException {
    try {
      for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
        if (info.isEncoder()) {
          continue;
        }
        for (String type : info.getSupportedTypes()) {
          if (type.equalsIgnoreCase(mimeType) && (!secure || info.getCapabilitiesForType(type)
              .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))) {
            return info;
          }
        }
      }
      return null;
    } catch (RuntimeException e) {
      throw new DecoderQueryException(e);
    }
  }
}
