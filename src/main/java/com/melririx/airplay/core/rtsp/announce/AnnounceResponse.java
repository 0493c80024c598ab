/*
 * Reply to ANNOUNCE; the empty constructor backs the synthesized OK that is used for empty
 * replies.
 */
package com.melririx.airplay.core.rtsp.announce;

import com.melririx.airplay.core.rtsp.RtspResponse;

public class AnnounceResponse extends RtspResponse {

  public AnnounceResponse(String socketData, String requestHeaders) {
    super(socketData, requestHeaders);
  }

  public AnnounceResponse() {
  }
}
