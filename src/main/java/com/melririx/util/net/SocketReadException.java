package com.melririx.util.net;

/**
 * Exception is thrown when errors while reading occurs, e.g. when socket times out.
 */
public class SocketReadException extends Exception
{

  /**
   * Thrown by SocketClient.receive on read errors and at end of stream.
   */
  public SocketReadException(String msg)
  {
    super(msg);
  }

}
