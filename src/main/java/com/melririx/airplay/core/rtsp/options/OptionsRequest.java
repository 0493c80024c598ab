/*
 * Builds a bodiless OPTIONS request that has no content type and asks for authorization.
 */
package com.melririx.airplay.core.rtsp.options;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class OptionsRequest extends RtspRequest {

  public OptionsRequest(String host, String path, int cseq, String userAgent, String clientIdentifier, RtspResponse.AuthChallenge credentials) {
    super(host, path, cseq, userAgent, clientIdentifier, credentials);
  }

  @Override
  public String getMethod() {
      return "OPTIONS";
  }

  @Override
  public String getContentType() {
    return null;
  }

  @Override
  public void writeBody(TextBuilder text) {

  }

  /**
   * Returns true, unlike auth-setup; DefaultRtspConnection's options call is the one that prompts
   * for a password when refused.
   */
  @Override
  public boolean needsAuth() {
    return true;
  }
}
