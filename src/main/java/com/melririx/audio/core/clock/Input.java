/*
 * Contract to connect a BaseAudioSource and report running state, end of file and source count.
 */
package com.melririx.audio.core.clock;

import com.melririx.audio.core.source.BaseAudioSource;

public abstract interface Input {

    void connect(BaseAudioSource source);

    boolean isRunning();

    boolean isEndOfFile();

    int getNumSources();
}
