/*
 * A blocking frame store: readFrame takes frames in, writeFrame hands them out, and the getters
 * report level thresholds.
 */
package com.melririx.player.render;

public interface BufferStream {

    void addListener( BufferListener l );

    long getLevel();

    long getNormalLevel();

    long getMaxLevel();

    void readFrame( FrameBuffer buffer );

    boolean writeFrame( FrameBuffer buffer );
}
