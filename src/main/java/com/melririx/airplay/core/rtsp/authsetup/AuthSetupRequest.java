/*
 * Sends a binary auth-setup POST that needs no authorization; its body is the given payload with
 * one 0x01 byte in front.
 */
package com.melririx.airplay.core.rtsp.authsetup;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

import java.nio.ByteBuffer;

/**
 * The auth-setup RTSP request
 */
public class AuthSetupRequest extends RtspRequest {

  private byte[] payload;

  public AuthSetupRequest(String host, String path, int cseq, String userAgent, String clientId, RtspResponse.AuthChallenge credentials, byte[] payload) {
    super(host, path, cseq, userAgent, clientId, credentials);
    this.payload = payload;
  }

  @Override
  public String getMethod(){
      return "POST /auth-setup";
  }

  @Override
  public String getContentType(){
    return "application/octet-stream";
  }

  @Override
  public boolean hasBody() {
    return true;
  }

  /**
   * Allocates the payload length plus one, so a 32-byte payload gives a 33-byte body with 0x01
   * first. A null payload throws NullPointerException.
   */
  @Override
  public byte[] getBody() {
    ByteBuffer byteBuffer = ByteBuffer.allocate(payload.length + 1);
    byteBuffer.put((byte) 0x01);
    byteBuffer.put(payload);
    return byteBuffer.array();
  }

  @Override
  public boolean needsAuth() {
    return false;
  }

  /**
   * Writes nothing as text; the body bytes are built by getBody.
   */
  @Override
  public void writeBody(TextBuilder text) {

  }
}
