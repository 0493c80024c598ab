package com.melririx.airplay.sink;

import com.melririx.airplay.core.session.Session;

/**
 * Always active (encrypted); volume and progress reports succeed without sending, and start does
 * nothing.
 */
public class AirplaySession extends Session
{

    @Override
    public boolean sendVolume() {
        return true;
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean sendProgress(int position, int length, int duration) {
        return true;
    }
}
