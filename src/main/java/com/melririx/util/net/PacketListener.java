package com.melririx.util.net;

import com.melririx.util.net.udp.UdpReceiver;

/**
 * Called on the UdpReceiver thread; only the first length bytes of data belong to the packet.
 */
public interface PacketListener
{

  /**
   * Implement PacketListener interface of your application to receive callbacks 
   * of onPacket(UdpReceiver receiver, byte[] data, int length, String senderIpAddress, final int senderPort)
   *
   * This will be used by the udp receiver.
   */
  void onPacket(UdpReceiver receiver, byte[] data, int length, String senderIpAddress, final int senderPort);

} // PacketListener interface
