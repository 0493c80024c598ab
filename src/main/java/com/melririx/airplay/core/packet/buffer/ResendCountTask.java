/*
 * Timer task that, on each run, asks its ResendRequestHandler to log and clear the resend count.
 */
package com.melririx.airplay.core.packet.buffer;

import java.util.TimerTask;

class ResendCountTask extends TimerTask {

    final ResendRequestHandler handler;

    ResendCountTask(ResendRequestHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.reportResendCount();
    }
}
