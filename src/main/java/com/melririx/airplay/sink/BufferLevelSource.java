/*
 * Supplies the level that NativeAudioOutput checks on each write to play or stop.
 */
package com.melririx.airplay.sink;

public interface BufferLevelSource {

    int getBufferLevel();

}
