package com.melririx.player.render;

/**
 * BufferController calls removeSession when writing is turned off and onBufferEmpty when writing
 * is turned on.
 */
public interface BufferListener {

    void removeSession( BufferStream stream );

    void onBufferEmpty( BufferStream stream );

}
