/*
 * Task that runs AirplayConnection.doConnect on the thread that connect() starts.
 */
package com.melririx.player.devices.airplay;

class ConnectRunnable implements Runnable {
    final AirplayConnection owner;

    ConnectRunnable(AirplayConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.doConnect();
    }
}
