/*
 * Maps the player's skin and settings objects to and from dom4j elements. Each model type is
 * paired with one class from the config.layout package that both implements the type and supplies
 * static read and write helpers. For each type, create builds that class with a given parent. Load
 * reuses the supplied object or makes a new one with no parent, sets the element name on it, and
 * then lets the static reader fill it. Save returns the element produced by the static writer. The
 * class holds no fields, so each call depends only on its arguments.
 */
package com.melririx.player.config.mapper.settings;

import app.model.GenericElement;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.settings.ColorSettings;
import com.melririx.player.settings.ContainerSettings;
import com.melririx.player.settings.HelpDialogSettings;
import com.melririx.player.settings.ITunesDialogSettings;
import com.melririx.player.settings.PlaylistSettings;
import com.melririx.player.settings.RowContext;
import com.melririx.player.settings.Skin;
import com.melririx.player.settings.Skins;
import com.melririx.player.settings.StageSettings;
import com.melririx.player.config.layout.ColorXml;
import com.melririx.player.config.layout.ColorXmlAdapter;
import com.melririx.player.config.layout.FrameXml;
import com.melririx.player.config.layout.PanelXml;
import com.melririx.player.config.layout.PlayerXml;
import com.melririx.player.config.layout.RowElementCodec;
import com.melririx.player.config.layout.SkinLayoutXml;
import com.melririx.player.config.layout.SkinListXml;
import com.melririx.player.config.layout.TableElementCodec;
import com.melririx.player.config.layout.WindowXml;

import org.dom4j.Element;

public class ListXmlMapper {
   /**
    * Skins is handled by SkinListXml, while Skin below uses the separate SkinLayoutXml.
    */
   public static Skins loadSkins(Skins skins, Element list, String name) {
      if (skins == null) {
         skins = createSkins(null);
      }

      // The name is applied before readSkins runs, so it is already on the object during the read.
      // A null skins argument is first replaced by a SkinListXml with no parent.
      skins.setUnresolvedText(name);
      SkinListXml.readSkins(skins, list, name);
      return skins;
   }

   /**
    * Save methods do no null check of their own, so whatever the writer does with a null object or
    * element applies unchanged.
    */
   public static Element saveSkins(Skins skins, Element element, String name) {
      return SkinListXml.writeSkins(skins, element, name);
   }

   public static Skins createSkins(GenericElement parent) {
      return new SkinListXml(parent);
   }

   /**
    * The same reuse-or-create rule applies: an existing Skin is filled in place and that same
    * reference is returned.
    */
   public static Skin loadSkin(Skin skin, Element list, String name) {
      if (skin == null) {
         skin = createSkin(null);
      }

      skin.setUnresolvedText(name);
      SkinLayoutXml.readLayout(skin, list, name);
      return skin;
   }

   public static Element saveSkin(Skin skin, Element element, String name) {
      return SkinLayoutXml.writeLayout(skin, element, name);
   }

   public static Skin createSkin(GenericElement parent) {
      return new SkinLayoutXml(parent);
   }

   /**
    * StageSettings is bound through ColorXmlAdapter, a different class from the ColorXml used for
    * ColorSettings further down.
    */
   public static StageSettings loadStageSettings(StageSettings settings, Element list, String name) {
      if (settings == null) {
         settings = createStageSettings(null);
      }

      settings.setUnresolvedText(name);
      ColorXmlAdapter.readElement(settings, list, name);
      return settings;
   }

   public static Element saveStageSettings(StageSettings settings, Element element, String name) {
      return ColorXmlAdapter.writeElement(settings, element, name);
   }

   public static StageSettings createStageSettings(GenericElement parent) {
      return new ColorXmlAdapter(parent);
   }

   /**
    * ContainerSettings uses PlayerXml for reading, writing and creation.
    */
   public static ContainerSettings loadContainerSettings(ContainerSettings settings, Element list, String name) {
      if (settings == null) {
         settings = createContainerSettings(null);
      }

      settings.setUnresolvedText(name);
      PlayerXml.readElement(settings, list, name);
      return settings;
   }

   public static Element saveContainerSettings(ContainerSettings settings, Element element, String name) {
      return PlayerXml.writeElement(settings, element, name);
   }

   public static ContainerSettings createContainerSettings(GenericElement parent) {
      return new PlayerXml(parent);
   }

   /**
    * PlaylistSettings goes through TableElementCodec. A null settings argument yields a new
    * TableElementCodec whose parent is null.
    */
   public static PlaylistSettings loadPlaylistSettings(PlaylistSettings settings, Element list, String name) {
      if (settings == null) {
         settings = createPlaylistSettings(null);
      }

      settings.setUnresolvedText(name);
      TableElementCodec.readElement(settings, list, name);
      return settings;
   }

   public static Element savePlaylistSettings(PlaylistSettings settings, Element element, String name) {
      return TableElementCodec.writeElement(settings, element, name);
   }

   public static PlaylistSettings createPlaylistSettings(GenericElement parent) {
      return new TableElementCodec(parent);
   }

   /**
    * HelpDialogSettings is bound through PanelXml.
    */
   public static HelpDialogSettings loadHelpDialogSettings(HelpDialogSettings settings, Element list, String name) {
      if (settings == null) {
         settings = createHelpDialogSettings(null);
      }

      settings.setUnresolvedText(name);
      PanelXml.readElement(settings, list, name);
      return settings;
   }

   public static Element saveHelpDialogSettings(HelpDialogSettings settings, Element element, String name) {
      return PanelXml.writeElement(settings, element, name);
   }

   public static HelpDialogSettings createHelpDialogSettings(GenericElement parent) {
      return new PanelXml(parent);
   }

   /**
    * AbstractDialogSettings is bound through WindowXml, which createDialogSettings instantiates,
    * so WindowXml is a concrete subtype of it.
    */
   public static AbstractDialogSettings loadDialogSettings(AbstractDialogSettings settings, Element list, String name) {
      if (settings == null) {
         settings = createDialogSettings(null);
      }

      settings.setUnresolvedText(name);
      WindowXml.readElement(settings, list, name);
      return settings;
   }

   public static Element saveDialogSettings(AbstractDialogSettings settings, Element element, String name) {
      return WindowXml.writeElement(settings, element, name);
   }

   public static AbstractDialogSettings createDialogSettings(GenericElement parent) {
      return new WindowXml(parent);
   }

   /**
    * The shop dialog methods take and return RowContext and delegate to RowElementCodec. From here
    * on the element parameter is named element rather than list, but it is still the element being
    * read.
    */
   public static RowContext loadShopDialogSettings(RowContext context, Element element, String name) {
      if (context == null) {
         context = createShopDialogSettings(null);
      }

      context.setUnresolvedText(name);
      RowElementCodec.readElement(context, element, name);
      return context;
   }

   public static Element saveShopDialogSettings(RowContext context, Element element, String name) {
      return RowElementCodec.writeElement(context, element, name);
   }

   public static RowContext createShopDialogSettings(GenericElement parent) {
      return new RowElementCodec(parent);
   }

   /**
    * ColorSettings is read with ColorXml.loadColor and written with ColorXml.ensureElement, whose
    * returned element goes back to the caller.
    */
   public static ColorSettings loadColorSettings(ColorSettings settings, Element element, String name) {
      if (settings == null) {
         settings = createColorSettings(null);
      }

      settings.setUnresolvedText(name);
      ColorXml.loadColor(settings, element, name);
      return settings;
   }

   public static Element saveColorSettings(ColorSettings settings, Element element, String name) {
      return ColorXml.ensureElement(settings, element, name);
   }

   public static ColorSettings createColorSettings(GenericElement parent) {
      return new ColorXml(parent);
   }

   /**
    * ITunesDialogSettings uses FrameXml for all three operations.
    */
   public static ITunesDialogSettings loadITunesDialogSettings(ITunesDialogSettings settings, Element element, String name) {
      if (settings == null) {
         settings = createITunesDialogSettings(null);
      }

      settings.setUnresolvedText(name);
      FrameXml.readElement(settings, element, name);
      return settings;
   }

   public static Element saveITunesDialogSettings(ITunesDialogSettings settings, Element element, String name) {
      return FrameXml.writeElement(settings, element, name);
   }

   /**
    * As with every create method here, the parent is passed through unchanged, and the load method
    * above calls it with null.
    */
   public static ITunesDialogSettings createITunesDialogSettings(GenericElement parent) {
      return new FrameXml(parent);
   }
}
