/*
 * Finds the device's local IPv4 address and resolves host names to IP strings. findLocalAddress
 * first takes the Wi-Fi connection's address, converts it to an InetAddress and looks for the
 * interface carrying exactly that address, then falls back to the first non-loopback IPv4 address
 * of any interface. Failed lookups are logged and yield null instead of throwing.
 */
package com.melririx.util.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.melririx.util2.Checks;

public class AddressUtil
{
  private static final Logger log = LoggerFactory.getLogger(AddressUtil.class);

  /**
   * Strings that Checks.isValidIpv4 rejects are resolved as host names, so the result is null when
   * that lookup fails.
   */
  public static String resolveIfHostname(String host)
  {
    if (!Checks.isValidIpv4(host))
    {
      host = resolveHost(host);
    }
    return host;
  }

  /**
   * Returns the IP text of the address InetAddress.getByName gives, or null after logging when the
   * lookup throws.
   */
  public static String resolveHost(String host)
  {
    String ip = null;

    try
    {
      InetAddress ia = InetAddress.getByName(host);
      ip = ia.getHostAddress();
    } catch (Exception e)
    {
      log.error(e.getMessage(), e);
    }
    return ip;
  }

  /**
   * Pairs an IPv4 address with the interface it was found on; only the address is exposed.
   */
  static public final class LocalAddress
  {
    // Network interface the address is assigned to
    private NetworkInterface networkInterface;

    // The IP address
    private Inet4Address address;

    public LocalAddress(NetworkInterface networkInterface, Inet4Address address)
    {
      this.networkInterface = networkInterface;
      this.address = address;
    }

    public Inet4Address getAddress()
    {
      return address;
    }

  }

  public LocalAddress findLocalAddress(Context context)
  {
    LocalAddress address = findWifiAddress(context);
    if (address == null)
    {
      address = findInterfaceAddress(null);
    }
    return address;
  }

  private LocalAddress findWifiAddress(Context context)
  {
    LocalAddress address = null;
    // A missing service, missing connection info or a zero address leaves the result null, letting
    // findLocalAddress scan all interfaces instead.
    if (context != null)
    {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null && wifiManager.getConnectionInfo() != null)
      {
        if (wifiManager.getConnectionInfo().getIpAddress() != 0)
        {
          InetAddress inetAddress = intToAddress(wifiManager.getConnectionInfo().getIpAddress());
          if (inetAddress != null)
          {
            address = findInterfaceAddress(inetAddress.getHostAddress());
          }
        }
      }
    }
    return address;
  }

  protected InetAddress intToAddress(int val)
  {
    // On little-endian hosts the bytes are reversed so the first address byte is most significant:
    // 0x0101A8C0 becomes 0xC0A80101, bytes C0 A8 01 01, i.e. 192.168.1.1.
    if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
    {
      val = Integer.reverseBytes(val);
    }
    byte[] ba = BigInteger.valueOf(val).toByteArray();

    InetAddress address = null;
    try
    {
      address = InetAddress.getByAddress(ba);
    } catch (UnknownHostException e)
    {
    }
    return address;
  }

  public static LocalAddress findInterfaceAddress(String restrictToIpv4Address)
  {
    LocalAddress localAddressToReturn = null;
    try
    {
      for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();)
      {
        NetworkInterface netInterface = e.nextElement();

        log.debug("Found network interface: " + netInterface);
        for (Enumeration<InetAddress> addresses = netInterface.getInetAddresses(); addresses != null && addresses.hasMoreElements();)
        {
          InetAddress ip = addresses.nextElement();

          log.debug("  Found address: " + ip.getHostAddress() + "; isLoopback = " + ip.isLoopbackAddress() + "; isv4 = "
              + (ip instanceof Inet4Address));

          // Without a restriction loopback is skipped; with one, loopback is allowed but the text
          // must match exactly. Only IPv4 qualifies either way.
          if ((restrictToIpv4Address != null || !ip.isLoopbackAddress()) && ip instanceof Inet4Address)
          {
            String ipAddress = ip.getHostAddress().toString();
            log.debug("Found ip address: " + ipAddress);
            if (restrictToIpv4Address == null || restrictToIpv4Address.equals(ipAddress))
            {
              // The first match is kept; the loops still run on, only logging.
              if (localAddressToReturn == null)
              {
                localAddressToReturn = new LocalAddress(netInterface, (Inet4Address) ip);
              }
            }
          } else
          {
            log.warn("Found ip address, but this is loopback or not ipv4: " + ip.getHostAddress() + ", " + ip.getHostAddress());
          }
        }
      }
    } catch (Exception e)
    {
      log.error("Error getting my ip address.", e);
    }
    return localAddressToReturn;
  }

  public static boolean isUsableAddress(String ipAddress)
  {
    // Null and link-local 169.254.x.x addresses are unusable; other strings count as usable.
    boolean usable = ipAddress != null;
    if (usable)
    {
      // "169.254." is an auto assigned local address
      if (ipAddress.startsWith("169.254."))
      {
        usable = false;
      }
    }
    return usable;
  }

}
