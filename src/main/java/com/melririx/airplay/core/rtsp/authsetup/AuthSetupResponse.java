/*
 * Reply to auth-setup; the empty constructor backs the synthesized OK that is used for empty
 * replies.
 */
package com.melririx.airplay.core.rtsp.authsetup;

import com.melririx.airplay.core.rtsp.RtspResponse;

public class AuthSetupResponse extends RtspResponse {

  public AuthSetupResponse(String socketData, String requestHeaders) {
    super(socketData, requestHeaders);
  }

  public AuthSetupResponse() {

  }
}
