package com.melririx.airplay.core.rtsp.connection;

import com.melririx.airplay.core.rtsp.connection.impl.DefaultRtspConnection;

/**
 * Creates RTSP connections that ask the given provider for passwords
 */
public class RtspConnectionFactory {

  /**
   * Returns a DefaultRtspConnection that is not connected; the caller must still call connect.
   */
  public static RtspConnection create(PasswordProvider passwordProvider) {
    DefaultRtspConnection defaultRtspConnection = new DefaultRtspConnection();
    defaultRtspConnection.setPasswordProvider(passwordProvider);
    return defaultRtspConnection;
  }
}
