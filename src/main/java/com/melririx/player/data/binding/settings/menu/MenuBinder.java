package com.melririx.player.data.binding.settings.menu;

import com.melririx.player.c.b.menu.Menu;
import com.melririx.player.c.b.menu.MenuBar;
import com.melririx.player.c.b.menu.MenuItem;
import com.melririx.player.c.b.menu.ProgramConfiguration;
import com.melririx.player.c.b.menu.xml.MenuBarXml;
import com.melririx.player.c.b.menu.xml.MenuBarXmlCodec;
import com.melririx.player.c.b.menu.xml.MenuItemXml;
import com.melririx.player.c.b.menu.xml.MenuXml;

import app.model.GenericElement;

import org.dom4j.Element;

/**
 * Each overload still binds one model type to one XML
 * class, which both implements the type and reads and writes it.
 */
public class MenuBinder
{
   /**
    * Invoked when reading an XML element.
    * @param element - represents XML node to be read
    */
   public static ProgramConfiguration read(ProgramConfiguration current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = create(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      // ProgramConfiguration is parsed by MenuBarXmlCodec, while the MenuBar overload below uses
      // MenuBarXml. Keep the two apart when editing either one.
      MenuBarXmlCodec.fromElement(current, element, unresolvedValue);

      // Returns the caller's object, or the new one created for a null argument. Callers must keep
      // the result.
      return current;
   }

   public static Element write(final ProgramConfiguration current, final Element element, final String unresolvedValue)
   {
      return MenuBarXmlCodec.toElement(current, element, unresolvedValue);
   }

   public static ProgramConfiguration create(final GenericElement current)
   {
      // MenuBarXmlCodec is returned as the ProgramConfiguration model. Read relies on this when it
      // creates an instance with a null parent.
      return new MenuBarXmlCodec(current);
   }

   /**
    * Invoked when reading an XML element.
    * @param element Represents XML node to be read
    */
   public static MenuBar read(MenuBar current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = createMenuBar(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      // Unlike the ProgramConfiguration overload, which uses fromElement, this type is parsed
      // through MenuBarXml.read.
      MenuBarXml.read(current, element, unresolvedValue);

      return current;
   }

   public static Element write(final MenuBar current, final Element element, final String unresolvedValue)
   {
      return MenuBarXml.write(current, element, unresolvedValue);
   }

   public static MenuBar createMenuBar(final GenericElement current)
   {
      return new MenuBarXml(current);
   }

   /**
    * Invoked when reading an XML element.
    * @param element Represents XML node to be read
    */
   public static Menu read(Menu current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = createMenu(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      MenuXml.read(current, element, unresolvedValue);

      return current;
   }

   public static Element write(final Menu current, final Element element, final String unresolvedValue)
   {
      return MenuXml.write(current, element, unresolvedValue);
   }

   public static Menu createMenu(final GenericElement current)
   {
      return new MenuXml(current);
   }

   /**
    * Invoked when reading an XML element.
    * @param element Represents XML node to be read
    */
   public static MenuItem read(MenuItem current, final Element element, final String unresolvedValue)
   {
      // if model instance doesn't exist, create it
      if ( current == null )
      {
         // create model instance
         current = createMenuItem(null);
      }

      // store the value and invoke reading
      current.setUnresolvedText(unresolvedValue);
      MenuItemXml.read(current, element, unresolvedValue);

      return current;
   }

   public static Element write(final MenuItem current, final Element element, final String unresolvedValue)
   {
      return MenuItemXml.write(current, element, unresolvedValue);
   }

   public static MenuItem createMenuItem(final GenericElement current)
   {
      return new MenuItemXml(current);
   }
}
