/*
 * Binds a UDP DatagramChannel and then runs as its own thread, passing each received datagram to a
 * PacketListener; the same channel sends datagrams too. bind starts the thread, so it can succeed
 * only once per instance, and send needs the channel it opens. The address cache is shared with
 * sending threads under a lock.
 */
package com.melririx.util.net.udp;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util.net.PacketListener;

/**
 * Receive UDP datagram packets on a DatagramChannel.
 * 
 */
public class UdpReceiver extends Thread
{
  private static final Logger log = LoggerFactory.getLogger(UdpReceiver.class);

  private DatagramChannel channel;
  private String host;
  private int port;
  private InetSocketAddress localAddress;
  private boolean running;
  private Map<String, InetSocketAddress> addressCache = new HashMap<String, InetSocketAddress>();

  // Allocate a buffer for receiving DatagramPackets
  private ByteBuffer buffer = ByteBuffer.allocate(48);
  private PacketListener listener;

  private UdpReceiver()
  {
    // Replaces the 48-byte buffer from the field initializer, so datagrams land in 1024 bytes.
    buffer = ByteBuffer.allocate(1024);
  }

  public UdpReceiver(PacketListener listener)
  {
    this();
    this.listener = listener;
  }

  public void bind(String host, int port) throws Exception
  {
    log.debug(String.format("bindToIpAddress %s %d", host, port));

    // Create datagram channel, trying the following ports if the given one is in use
    channel = DatagramChannel.open();
    DatagramSocket socket = channel.socket();
    socket.setReuseAddress(true);

    InetSocketAddress addr;
    Exception ex = null;
    int tries = 0;
    // Ports are tried upward: if 5000 is taken and 5001 free, the channel binds 5001 and getPort
    // reports 5001. Once tries exceeds 2000 the channel is closed and the last bind error becomes
    // the cause.
    do
    {
      addr = new InetSocketAddress(host, port);
      try
      {
        socket.bind(addr);
      } catch (Exception e)
      {
        ex = e;
        log.error("error binding to port " + port + ", trying next port.");
      }
      if (!socket.isBound())
      {
        port++;
      }
      tries++;
      if (tries > 2000)
      {
        channel.close();
        throw new Exception("Cannot bind to port (tries 2000)", ex);
      }
    } while (!socket.isBound());

    log.debug(String.format("bound to %s %d", host, port));
    this.host = host;
    this.port = port;
    this.localAddress = addr;
    start();
  }

  /**
   * Send a packet to given host.
   */
  public boolean send(byte[] data, String remoteHost, int remotePort)
  {
    boolean ok;
    try
    {
      ByteBuffer buf = ByteBuffer.wrap(data);

      InetSocketAddress addr;
      // Lookup up address from cache.
      synchronized (addressCache)
      {
        addr = addressCache.get(remoteHost + ":" + remotePort);
        if (addr == null)
        {
          addr = new InetSocketAddress(remoteHost, remotePort);
          addressCache.put(remoteHost + ":" + remotePort, addr);
        }
      }
      channel.send(buf, addr);
      ok = true;
    } catch (Exception e)
    {
      log.debug("Exception in sendData()", e);
      // Failures, including a send before bind, return false.
      ok = false;
    }
    return ok;
  }

  @Override
  public void run()
  {
    running = true;
    try
    {
      while (running)
      {
        Thread.sleep(10);
        receiveOnce();
      }
    } catch (Exception e)
    {
      // Any exception from receiving or from the listener ends the loop and the thread.
      log.error("Exception in run()", e);
      running = false;
    }
    log.debug("Thread finished.");
  }

  public int getPort()
  {
    return port;
  }

  private void notifyListener(byte[] data, int len, String senderIpAddress, final int senderPort)
  {
    if (listener != null)
    {
      listener.onPacket(this, data, len, senderIpAddress, senderPort);
    }
  }

  /**
   * Receive data and send it to listener.
   */
  private void receiveOnce() throws Exception
  {
    buffer.clear();
    InetSocketAddress isa = (InetSocketAddress) channel.receive(buffer);
    // After flip the limit equals the bytes just received.
    buffer.flip();
    
    int len = buffer.limit();
    if (len == 0)
    {
      log.debug("Nothing received, no callback.");
    } else if (len > 1024)
    { 
      throw new Exception("MAX_ACCEPTED_PACKET_SIZE is not large enough, please increase, at least up to:" + len);
    } else
    {
      // Simply directly access the buffers byte array.
      byte[] bytes = buffer.array();

      // The listener gets the buffer's own backing array, which the next receive overwrites, so it
      // must copy the first len bytes to keep them.
      notifyListener(bytes, len, isa.getAddress().getHostAddress(), isa.getPort());
    } // else
  }

  public boolean isRunning()
  {
    return isAlive();
  }

}
