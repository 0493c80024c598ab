/*
 * Declares one call per RTSP request type, each sending a request and returning the parsed reply,
 * plus connect and disconnect for the socket underneath. In DefaultRtspConnection every request
 * call needs a prior connect, and options is the only method that declares
 * PasswordRequiredException, which it raises after one password prompt and retry.
 */
package com.melririx.airplay.core.rtsp.connection;

import com.melririx.airplay.core.rtsp.PasswordRequiredException;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.rtsp.parameter.SetParameterRequest;
import com.melririx.airplay.core.rtsp.parameter.SetParameterResponse;
import com.melririx.airplay.core.rtsp.record.RecordRequest;
import com.melririx.airplay.core.rtsp.record.RecordResponse;
import com.melririx.airplay.core.rtsp.setup.SetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.rtsp.teardown.TeardownRequest;
import com.melririx.airplay.core.rtsp.teardown.TeardownResponse;
import com.melririx.util.net.SocketReadException;

public interface RtspConnection {
  /**
   * Throws PasswordRequiredException when no password arrives or the retried request is still
   * refused.
   */
  OptionsResponse options(OptionsRequest request) throws SocketReadException, PasswordRequiredException;

  AuthSetupResponse authSetup(AuthSetupRequest request) throws SocketReadException;

  AnnounceResponse announce(AnnounceRequest request) throws SocketReadException;

  SetupResponse setup(SetupRequest request) throws SocketReadException;

  TeardownResponse teardown(TeardownRequest request) throws SocketReadException;

  RecordResponse record(RecordRequest request)  throws SocketReadException;

  SetParameterResponse setParameter(SetParameterRequest request) throws SocketReadException;

  /**
   * Returns the host string the connection ends up using; DefaultRtspConnection closes any earlier
   * connection first.
   */
  String connect(String hostName, int port, String clientIPAddress) throws SocketReadException;

  void disconnect();
}
