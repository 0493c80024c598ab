/*
 * Relays a password the user enters. It stores the password on the connection's airport, so later
 * requestPassword calls use it, then passes it to the waiting callback.
 */
package com.melririx.player.devices.airplay;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;

class PasswordForwarder implements PasswordCallback {
    final AirplayConnection owner;
    private final PasswordCallback callback;

    PasswordForwarder(AirplayConnection owner, PasswordCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPassword(String password) {
        AirplayConnection.LOG.debug("User provided password.");
        owner.airport.setPasswordValue(password);
        callback.onPassword(password);
    }
}
