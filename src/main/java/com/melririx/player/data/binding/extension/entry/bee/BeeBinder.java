package com.melririx.player.data.binding.extension.entry.bee;

import com.melririx.player.model.bee.BeeEntry;
import com.melririx.player.model.bee.xml.BeeXmlCodec;

import app.model.GenericElement;

import org.dom4j.Element;

/**
 * Single-type binder. BeeXmlCodec implements BeeEntry and also does its reading and writing.
 */
public class BeeBinder
{
   /**
    * Invoked when reading an XML element.
    * @param element - represents XML node to be read
    */
   public static BeeEntry read(BeeEntry current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = create(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      BeeXmlCodec.read(current, element, unresolvedValue);

      // The instance passed in, or the one created for a null argument.
      return current;
   }

   public static Element write(final BeeEntry current, final Element element, final String unresolvedValue)
   {
      return BeeXmlCodec.write(current, element, unresolvedValue);
   }

   public static BeeEntry create(final GenericElement current)
   {
      return new BeeXmlCodec(current);
   }
}
