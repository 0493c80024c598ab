/*
 * Wraps one TCP socket for sending and receiving raw bytes or ASCII text. connect tries the
 * primary host, then an optional alternative, opening a socket only to a host that answers a
 * reachability check within 5 seconds; send, receive and close all use that socket.
 */
package com.melririx.util.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util2.Checks;

public class SocketClient
{
  private static final Logger log = LoggerFactory.getLogger(SocketClient.class);

  public static final Charset ASCII = Charset.forName("US-ASCII");

  private String host;
  private int port;
  private Socket socket;
  private InetAddress address;

  public void connect(String host, int port, String alternativeHost) throws IOException
  {
    boolean success = openToHost(host, port);
    if (!success && alternativeHost != null)
    {
      success = openToHost(alternativeHost, port);
    }
    if (!success)
    {
      throw new IOException("Can not open socket to host: " + host + ", alternativeHost:" + alternativeHost);
    }
    // address holds the last attempt's result, here the host that connected, so host stores its
    // resolved IP text, not the name given.
    this.host = address.getHostAddress();
    this.port = port;
    log.error("Socket created: " + host + ":" + port);
  }

  // Opens a socket to given address:port if the host is reachable within 5 seconds.
  private boolean openToHost(final String host, final int port)
  {
    boolean ok = false;
    log.debug("openToHost() host: " + host + ", port:" + port);
    try
    {
      address = InetAddress.getByName(host);
      // A host silent for 5000 ms counts as a failure and no socket is opened.
      if (address.isReachable(5000))
      {
        socket = new Socket(address, port);
        socket.setReuseAddress(true);
        ok = true;
      }

    } catch (Exception e)
    {
      log.error("Exception on socket creation.", e);
    }
    return ok;
  }

  /**
   * Sends a String to the remote host.
   */
  public boolean send(String msg)
  {
    Checks.requireNotEmpty(msg);
    // Characters outside US-ASCII are encoded as '?'.
    return send(msg.getBytes(ASCII));
  }

  /**
   * Sends bytes to the remote host.
   */
  public boolean send(byte[] msg)
  {
    boolean success;
    try
    {
      // Any failure, including a null socket before connect or after close, is logged and returned
      // as false.
      socket.getOutputStream().write(msg);
      success = true;
    } catch (Exception e)
    {
      log.debug("Error on send.", e);
      success = false;
    }
    return success;
  }

  public String receiveString() throws SocketReadException
  {
    byte[] buff = receive(2048);
    return new String(buff, ASCII);
  }

  /**
   * Waits for incoming data.
   * @throws SocketReadException If the read is interrupted or connection is closed.
   */
  public byte[] receive(int maxMsgSize) throws SocketReadException
  {
    byte[] buf = new byte[maxMsgSize];
    int length;

    try
    {
      // One read returns what has arrived, up to maxMsgSize, so a message may span several calls.
      length = socket.getInputStream().read(buf);
    } catch (Exception e)
    {
      log.debug("Error on receive.", e);
      throw new SocketReadException("Error while reading data (maybe timeout reached?)");
    }

    // read gives -1 at end of stream, which, like a zero count, becomes a SocketReadException.
    if (length <= 0) { throw new SocketReadException("Error while reading data (maybe timeout reached?)"); }

    byte[] received = new byte[length];
    System.arraycopy(buf, 0, received, 0, length);

    return received;
  }

  public void close()
  {
    try
    {
      // Closing socket will close input and output stream.
      socket.close();
    } catch (Exception e)
    {
      log.debug("Close() failed");
    } finally
    {
      // With the socket nulled, later sends return false and later receives throw
      // SocketReadException.
      socket = null;
    }
  }

  public String getHost()
  {
    return host;
  }

}
