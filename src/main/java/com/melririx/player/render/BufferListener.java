package com.melririx.player.render;

/**
 * BufferController calls onFillStart when writing is turned off and onFillEnd when writing
 * is turned on.
 */
public interface BufferListener {

    void onFillStart( BufferStream stream );

    void onFillEnd( BufferStream stream );

}
