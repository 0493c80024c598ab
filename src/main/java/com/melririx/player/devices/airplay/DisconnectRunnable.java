/*
 * Task that runs AirplayConnection.doDisconnect on the thread that disconnect() starts.
 */
package com.melririx.player.devices.airplay;

class DisconnectRunnable implements Runnable {
    final AirplayConnection owner;

    DisconnectRunnable(AirplayConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.doDisconnect();
    }
}
