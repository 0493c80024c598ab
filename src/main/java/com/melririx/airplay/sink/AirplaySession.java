package com.melririx.airplay.sink;

import com.melririx.airplay.core.session.Session;

/**
 * Always reports ready and encrypted, and accepts every audio, control and timing type.
 */
public class AirplaySession extends Session
{

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean accepts(int audioType, int controlType, int timingType) {
        return true;
    }
}
