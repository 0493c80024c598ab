/*
 * Converter choices whose ordinal SecretRabbitResampler passes to native init, so the constant
 * order matters.
 */
package com.melririx.audio.core.resampler;

public enum ConverterType {

  SRC_SINC_BEST_QUALITY,

  SRC_SINC_MEDIUM_QUALITY,

  SRC_SINC_FASTEST,

  SRC_ZERO_ORDER_HOLD,

  SRC_LINEAR;
}
