/*
 * Named thread that waits 2.5 seconds, then ends the process with exit code 0 unless
 * MainActivity.running is still set.
 */
package com.melririx.ui.app;

class ShutdownThread extends Thread {

    final MainActivity activity;

    ShutdownThread(MainActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
        }

        if (!MainActivity.running) {
            MainActivity.logger.debug("System.exit(0);");
            System.exit(0);
        } else {
            MainActivity.logger.warn("Cannot exit, still running.");
        }
    }
}
