/*
 * Binds to the alac-jni2 library: init returns a handle that encode takes and finalizeNative
 * frees.
 */
package com.melririx.airplay.core.alac.encode.impl;

import java.nio.ByteBuffer;

public class NativeAlacCompressEncoder {

    static {
        // Runs once when the class first loads; a missing library stops the class from loading.
        System.loadLibrary("alac-jni2");
    }
    public native long init(boolean highCompression);
    public native int encode(ByteBuffer pcm, int bufSize, ByteBuffer output, long alacMatrix);
    public native void finalizeNative(long alacMatrix);

}
