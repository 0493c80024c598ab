/*
 * Timer task that calls sendKeepAlive on the reporter it was given, each time it runs.
 */
package com.melririx.airplay.core.session.reporting;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask {

    /**
     * Context
     */
    final PlaybackReporter reporter;

    KeepAliveTask(PlaybackReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
       reporter.sendKeepAlive();
    }


}
