/*
 * Builds the RTSP ANNOUNCE request, whose SDP body describes one audio stream using the stored
 * frame length and host address. The key and IV lines go into the body only after
 * setEncrypted(true).
 */
package com.melririx.airplay.core.rtsp.announce;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class AnnounceRequest extends RtspRequest {

  private int frameLength;
  private String rsaAesKey;
  private String aesIv;
  private String hostAddress;

  /**
   * False by default, so it must be set before writeBody runs for the key lines to appear.
   */
  private boolean encrypted;

  public AnnounceRequest(String host, String path, int cseq, String userAgent, String clientIdentifier, int frameLength, String rsaAesKey, String aesIv, String hostAddress, RtspResponse.AuthChallenge credentials) {
    super(host, path, cseq, userAgent, clientIdentifier, credentials);
    this.frameLength = frameLength;
    this.rsaAesKey = rsaAesKey;
    this.aesIv = aesIv;
    this.hostAddress = hostAddress;
  }

  @Override
  public String getMethod() {
    return "ANNOUNCE";
  }

  @Override
  public String getContentType() {
    return "application/sdp";
  }

  /**
   * Writes no session headers for this request.
   */
  @Override
  protected void addSessionHeaders(TextBuilder textBuilder) {
    /* ignore */
  }

  @Override
  public void writeBody(TextBuilder textBuilder) {
    // body
    textBuilder.addLine("v=0");
    // The origin line uses the request path and host from the base class, while the connection
    // line below uses hostAddress.
    textBuilder.addFormattedLine("o=%s %s 0 IN IP4 %s", "iTunes", getPath(), getHost());
    textBuilder.addLine("s=iTunes");
    textBuilder.addFormattedLine("c=IN IP4 %s", hostAddress);
    textBuilder.addLine("t=0 0");
    textBuilder.addLine("m=audio 0 RTP/AVP 96");
    textBuilder.addLine("a=min-latency:11025");
    textBuilder.addLine("a=rtpmap:96 AppleLossless");
    // frameLength fills the first field after payload type 96; the rest of the line is fixed.
    textBuilder.addFormattedLine("a=fmtp:96 %d 0 16 40 10 14 2 255 0 0 44100", frameLength);
    if (encrypted) {
      textBuilder.addFormattedLine("a=rsaaeskey:%s", rsaAesKey);
      textBuilder.addFormattedLine("a=aesiv:%s", aesIv);
    }
  }

  public void setEncrypted(boolean encrypted) {
    this.encrypted = encrypted;
  }
}
