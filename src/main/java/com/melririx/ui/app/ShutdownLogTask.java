/*
 * Runnable that only writes a shutdown debug entry to the shared MainActivity logger.
 */
package com.melririx.ui.app;

class ShutdownLogTask implements Runnable {

    final MainActivity activity;

    ShutdownLogTask(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        MainActivity.logger.debug("SHUT DOWN...");
    }
}
