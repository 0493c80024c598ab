/*
 * Parses an OPTIONS reply and lists the methods named in its Public header.
 */
package com.melririx.airplay.core.rtsp.options;

import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.util2.Checks;
import com.melririx.text.TextLines;

import java.util.ArrayList;
import java.util.List;

public class OptionsResponse extends RtspResponse {

  public OptionsResponse(String socketData, String requestHeaders) {
    super(socketData, requestHeaders);
  }

  /**
   * Fails the state check unless the reply is OK. A missing Public header gives an empty list;
   * otherwise the value is split on commas.
   */
  public List<String> getSupportedMethods() {
    Checks.checkState(isOk(), "Response is ok");
    final String allowMethods = getHeader("Public");
    return allowMethods != null ? TextLines.splitTrimmed(allowMethods, ",") : new ArrayList<String>();
  }

  @Override
  protected boolean isHeaderParsingEnabled() {
    return true;
  }
}
