/*
 * Builds a RingBuffer with capacity 125, which gives it 750 slots.
 */
package com.melririx.audio.core.buffer;

public class RingBufferFactory {

    public static RingBuffer create() {
        return new RingBuffer(125);
    }
}
