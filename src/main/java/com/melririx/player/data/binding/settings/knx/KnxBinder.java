package com.melririx.player.data.binding.settings.knx;

import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.knx.model.SpeakerMapping;
import com.melririx.player.knx.model.xml.KnxConfigurationXml;
import com.melririx.player.knx.model.xml.SpeakerMappingXml;

import app.model.GenericElement;

import org.dom4j.Element;

/**
 * Static glue between dom4j elements and the KNX model types. Each model type has a
 * read/write/create trio that forwards to one XML class, and that class also serves as the model
 * object.
 */
public class KnxBinder
{
   /**
    * Invoked when reading an XML element.
    * @param element - represents XML node to be read
    */
   public static KnxConfiguration read(KnxConfiguration current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = create(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      // The unresolved text is set before fromElement runs, so it is already on the instance while
      // the element is parsed.
      KnxConfigurationXml.fromElement(current, element, unresolvedValue);

      // This is the instance that was filled. When null was passed, it is a new object that exists
      // only through this return value.
      return current;
   }

   public static Element write(final KnxConfiguration current, final Element element, final String unresolvedValue)
   {
      return KnxConfigurationXml.toElement(current, element, unresolvedValue);
   }

   public static KnxConfiguration create(final GenericElement current)
   {
      // The parent is handed straight to the constructor. Read passes null, so instances made
      // there start without a parent.
      return new KnxConfigurationXml(current);
   }

   /**
    * Invoked when reading an XML element.
    * @param element Represents XML node to be read
    */
   public static SpeakerMapping read(SpeakerMapping current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = createSpeakerMapping(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      SpeakerMappingXml.fromElement(current, element, unresolvedValue);

      return current;
   }

   public static Element write(final SpeakerMapping current, final Element element, final String unresolvedValue)
   {
      return SpeakerMappingXml.toElement(current, element, unresolvedValue);
   }

   public static SpeakerMapping createSpeakerMapping(final GenericElement current)
   {
      return new SpeakerMappingXml(current);
   }
}
