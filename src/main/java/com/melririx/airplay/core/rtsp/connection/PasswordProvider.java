/*
 * Asks for a password and answers through the callback; cancel follows a retry that is refused
 * again.
 */
package com.melririx.airplay.core.rtsp.connection;

public interface PasswordProvider {

  void requestPassword(PasswordCallback passwordCallback);

  void cancel();
}
