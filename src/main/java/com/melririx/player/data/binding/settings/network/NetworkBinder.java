package com.melririx.player.data.binding.settings.network;

import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.network.xml.AbstractNetworkXml;
import com.melririx.player.network.xml.NetworkConfigurationXml;
import com.melririx.player.network.xml.TestLabNetworkXml;
import com.melririx.player.network.xml.WirelessLanNetworkXml;

import app.model.GenericElement;

import org.dom4j.Element;

/**
 * Read and write are overloaded for several network types. Java picks the overload from the
 * declared type of the argument at compile time, not from its runtime class. A bare null argument
 * matches more than one overload and does not compile.
 */
public class NetworkBinder
{
   /**
    * Invoked when reading an XML element.
    * @param network - model instance, created if null
    */
   public static NetworkConfiguration read(NetworkConfiguration network, final Element element, final String tag)
   {
      // if model instance doesn't exist, create it
      if ( network == null )
      {
         // create model instance
         network = create(null);
      }

      // store the value and invoke reading
      network.setUnresolvedText(tag);
      // The tag is stored as unresolved text first, then passed again to the reader.
      NetworkConfigurationXml.readNetworkConfiguration(network, element, tag);

      // Callers must use this return value. A null argument is replaced by a fresh
      // NetworkConfigurationXml.
      return network;
   }

   public static Element write(NetworkConfiguration network, Element element, String tag)
   {
      return NetworkConfigurationXml.ensureElement(network, element, tag);
   }

   public static NetworkConfiguration create(final GenericElement element)
   {
      // A null element gives an instance with no parent. Every read method in this class creates
      // its instances that way.
      return new NetworkConfigurationXml(element);
   }

   /**
    * Invoked when reading an XML element.
    * @param network - model instance, created if null
    */
   public static AbstractNetwork read(AbstractNetwork network, final Element element, final String tag)
   {
      // if model instance doesn't exist, create it
      if ( network == null )
      {
         // The null-create, set-text and parse steps match the other overloads. Only the XML class
         // differs, here AbstractNetworkXml.
         network = createAbstractNetwork(null);
      }

      // store the value and invoke reading
      network.setUnresolvedText(tag);
      AbstractNetworkXml.readAbstractNetwork(network, element, tag);

      return network;
   }

   public static Element write(AbstractNetwork network, Element element, String tag)
   {
      return AbstractNetworkXml.writeAbstractNetwork(network, element, tag);
   }

   public static AbstractNetwork createAbstractNetwork(final GenericElement element)
   {
      // The returned AbstractNetworkXml is the model object itself, so create and read must name
      // the same class.
      return new AbstractNetworkXml(element);
   }

   public static WirelessLanNetwork read(WirelessLanNetwork network, final Element element, final String tag)
   {
      // if model instance doesn't exist, create it
      if ( network == null )
      {
         // create model instance
         network = createWirelessLanNetwork(null);
      }

      // store the value and invoke reading
      network.setUnresolvedText(tag);
      WirelessLanNetworkXml.readWirelessLanNetwork(network, element, tag);

      return network;
   }

   public static Element write(WirelessLanNetwork network, Element element, String tag)
   {
      return WirelessLanNetworkXml.writeWirelessLanNetwork(network, element, tag);
   }

   public static WirelessLanNetwork createWirelessLanNetwork(final GenericElement element)
   {
      return new WirelessLanNetworkXml(element);
   }

   public static TestLabNetwork read(TestLabNetwork network, final Element element, final String tag)
   {
      // if model instance doesn't exist, create it
      if ( network == null )
      {
         // create model instance
         network = createTestLabNetwork(null);
      }

      // store the value and invoke reading
      network.setUnresolvedText(tag);
      TestLabNetworkXml.readTestLabNetwork(network, element, tag);

      return network;
   }

   public static Element write(TestLabNetwork network, Element element, String tag)
   {
      return TestLabNetworkXml.writeTestLabNetwork(network, element, tag);
   }

   public static TestLabNetwork createTestLabNetwork(final GenericElement element)
   {
      return new TestLabNetworkXml(element);
   }
}
