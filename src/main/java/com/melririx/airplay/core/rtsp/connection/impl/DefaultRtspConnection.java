/*
 * Carries RTSP requests over one SocketClient and turns each text reply into the matching response
 * type. connect must run first: every request method calls ensureConnected, then sendMessage
 * writes the whole request and reads one string reply. An empty reply to ANNOUNCE, TEARDOWN or
 * auth-setup becomes a synthesized OK, and a set-parameter request gets the same treatment only
 * when flushed. OPTIONS alone handles authorization: it prompts the PasswordProvider once and
 * resends, and a second refusal cancels the provider and throws.
 */
package com.melririx.airplay.core.rtsp.connection.impl;

import com.melririx.airplay.core.rtsp.PasswordRequiredException;
import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.rtsp.connection.RtspConnection;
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
import com.melririx.util2.Checks;
import com.melririx.util.net.SocketClient;
import com.melririx.util.net.SocketReadException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class DefaultRtspConnection implements RtspConnection {

  private static final Logger LOG = LoggerFactory.getLogger(DefaultRtspConnection.class);

  /**
   * Upper bound for each receive call and for the initial buffer in receiveBody.
   */
  private static final int RECEIVE_CHUNK_SIZE = 8192;

  /**
   * Null when not connected; isConnected and ensureConnected test only this field, and connect
   * replaces it.
   */
  private SocketClient transport;

  private PasswordProvider passwordProvider;

  @Override
  public String connect(String hostName, int port, String clientIPAddress) throws SocketReadException {
    // Each call closes any earlier transport and builds a new one.
    disconnect();
    transport = new SocketClient();

    try {
      transport.connect(hostName, port, clientIPAddress);
    } catch (Exception e) {
      // Drops the half-opened transport so that isConnected reports false, then rethrows carrying
      // only the original message.
      disconnect();
      throw new SocketReadException(e.getMessage());
    }

    LOG.debug("Will use host:" + transport.getHost());
    // Returns the transport's own host string rather than the hostName argument.
    return transport.getHost();
  }

  @Override
  public OptionsResponse options(OptionsRequest request) throws SocketReadException, PasswordRequiredException {
    return sendWithAuth(request, true);
  }

  /**
   * Sends once. On an unauthorized reply with canRetry true, it stores the challenge and a
   * prompted password on the same request and recurses with canRetry false, so at most two sends
   * happen. An unauthorized second reply cancels the provider and throws
   * PasswordRequiredException.
   */
  private OptionsResponse sendWithAuth(OptionsRequest request, boolean canRetry) throws SocketReadException, PasswordRequiredException {
    ensureConnected();
    String socketData = sendMessage(request);
    OptionsResponse response = new OptionsResponse(socketData, request.toString());
    if (response.isUnauthorized()) {
      if (canRetry) {
        request.setCredentials(response.getAuthChallenge());
        String password = promptPassword();
        request.setPassword(password);
        response = sendWithAuth(request, false);
      } else {
        passwordProvider.cancel();
        throw new PasswordRequiredException();
      }

    }
    return response;
  }

  /**
   * Holds the waiter's monitor while asking, so a provider answering from another thread blocks in
   * onPassword until wait releases the lock. A provider that answers on this thread sets
   * passwordReceived first, and the wait is skipped. Any exception from wait is ignored, and a
   * null password, whether from a timeout after 30 seconds or from the provider, throws.
   */
  private String promptPassword() throws PasswordRequiredException {
    PasswordWaiter passwordWaiter = new PasswordWaiter();
    String password;
    synchronized (passwordWaiter) {
      passwordProvider.requestPassword(passwordWaiter);
      if (!passwordWaiter.passwordReceived) {
        try {
          passwordWaiter.wait(30 * 1000);
        } catch (Exception ignored) {
        }
      }
      password = passwordWaiter.password;
    }
    if (password == null) {
      throw new PasswordRequiredException("No password provided!");
    }
    LOG.debug("Got password from user");
    return password;
  }

  /**
   * An empty or null reply yields a synthesized OK with no body. Otherwise, when the parsed body
   * is missing or its length differs from Content-Length, receiveBody replaces it; for example,
   * Content-Length 32 with no parsed body reads 32 more bytes from the socket.
   */
  @Override
  public AuthSetupResponse authSetup(AuthSetupRequest request) throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);
    AuthSetupResponse response;
    if (socketData != null && !socketData.isEmpty()) {
      response = new AuthSetupResponse(socketData, request.toString());
      int contentLength = response.getContentLength();
      if ((response.getBody() == null) || (response.getBody().length != contentLength))
        response.setBody(receiveBody(contentLength));
    } else {
      LOG.debug("authSetup: Ignoring empty response...");
      response = new AuthSetupResponse();
      response.setOk();
    }
    return response;
  }

  /**
   * A null or empty reply becomes an OK response built without socket data; teardown does the
   * same.
   */
  @Override
  public AnnounceResponse announce(AnnounceRequest request) throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);

    AnnounceResponse response;
    if (socketData != null && !socketData.isEmpty()) {
      response = new AnnounceResponse(socketData, request.toString());
    } else {
      LOG.debug("ANNOUNCE: Ignoring empty response...");
      response = new AnnounceResponse();
      response.setOk();
    }

    return response;
  }

  /**
   * Unlike announce and teardown, this passes the reply straight to SetupResponse even when it is
   * null or empty.
   */
  @Override
  public SetupResponse setup(SetupRequest request) throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);

    return new SetupResponse(socketData, request.toString());
  }

  @Override
  public TeardownResponse teardown(TeardownRequest request) throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);

    TeardownResponse response;
    if (socketData != null && !socketData.isEmpty()) {
      response = new TeardownResponse(socketData, request.toString());
    } else {
      LOG.debug("TEARDOWN: Ignoring empty response...");
      response = new TeardownResponse();
      response.setOk();
    }

    return response;
  }

  @Override
  public RecordResponse record(RecordRequest request) throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);
    // Waits about a second after the reply before returning; an interrupt cuts the wait
    // short and stays set on the thread.
    try {
      // short pause after RECORD
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }

    return new RecordResponse(socketData, request.toString());
  }

  /**
   * An empty or null reply counts as OK only when request.isFlushed() is true; otherwise
   * SetupResponse's counterpart, SetParameterResponse, parses the reply, empty or not.
   */
  @Override
  public SetParameterResponse setParameter(SetParameterRequest request)
      throws SocketReadException {
    ensureConnected();
    String socketData = sendMessage(request);

    SetParameterResponse response;
    if (request.isFlushed()
        && (socketData == null || socketData.isEmpty())
        ) {
      // an empty response is accepted for this kind of request
      if (LOG.isInfoEnabled()) {
        LOG.info(String
            .format("(Accepted) empty response string for set parameter request: %s",
                    request.getParameterName()));
      }
      response = new SetParameterResponse();
      response.setOk();
    } else {
      response = new SetParameterResponse(socketData, request.toString());
    }

    return response;
  }

  /**
   * Closes only an existing transport and always leaves the field null, so repeated calls do
   * nothing more and connect can follow.
   */
  @Override
  public void disconnect() {
    if (isConnected()) {
      transport.close();
    }
    transport = null;
  }

  /**
   * Needs a prior connect, since it uses transport directly. Reads at most RECEIVE_CHUNK_SIZE
   * bytes per call until length bytes arrive or a receive returns null or nothing, so the result
   * can be shorter than length; length 20000 reads 8192, 8192, then 3616. Length 0 returns an
   * empty array without touching the socket.
   */
  public byte[] receiveBody(int length) throws SocketReadException {
    if (length < 0) {
      throw new SocketReadException("Invalid content length: " + length);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, RECEIVE_CHUNK_SIZE));
    int remaining = length;
    while (remaining > 0) {
      byte[] chunk = transport.receive(Math.min(remaining, RECEIVE_CHUNK_SIZE));
      if (chunk == null || chunk.length == 0) {
        break;
      }
      out.write(chunk, 0, chunk.length);
      remaining -= chunk.length;
    }
    return out.toByteArray();
  }

  /**
   * Makes one send and one receiveString per request; the reply is returned as read, possibly null
   * or empty, and each caller decides how to treat that.
   */
  private String sendMessage(RtspRequest request) throws SocketReadException {
    String socketData;
    String requestText = request.toString();

    LOG.debug("*************************************************");
    LOG.debug(requestText);

    // One byte per char, so a binary body built by RtspRequest goes out unchanged.
    transport.send(requestText.getBytes(StandardCharsets.ISO_8859_1));

    socketData = transport.receiveString();

    LOG.debug("*************************************************");
    LOG.debug(socketData);
    LOG.debug("*************************************************");
    return socketData;
  }

  /**
   * Fails through Checks.checkState when no transport exists; the message text states the expected
   * condition.
   */
  private void ensureConnected() {
    Checks.checkState(isConnected(), "Adapter is connected");
  }

  public boolean isConnected() {
    return transport != null;
  }

  public void setPasswordProvider(PasswordProvider passwordProvider) {
    this.passwordProvider = passwordProvider;
  }

  /**
   * One-shot callback for promptPassword; both fields are written and read under this object's
   * monitor.
   */
  private class PasswordWaiter implements PasswordCallback {

    private String password;
    private boolean passwordReceived;

    /**
     * Sets passwordReceived even for a null password, then wakes the waiting prompt.
     */
    @Override
    public void onPassword(String password) {
      synchronized (this) {
        this.password = password;
        this.passwordReceived = true;
        notifyAll();
      }
    }



  }
}
