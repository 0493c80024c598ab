/*
 * Receives the password; DefaultRtspConnection's waiter uses it to unblock the prompting thread.
 */
package com.melririx.airplay.core.rtsp.connection;

public interface PasswordCallback {

  void onPassword(String password);
}
