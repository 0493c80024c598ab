package com.melririx.player.model;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

/**
 * Abstract UPnP entry with five string children, each a separate node, serialized as upnpXmlName.
 */
abstract
public class UpnpItem extends AbstractPlaylistEntry {

   public static final QName upnpXmlName = new QName("UpnpPE", AbstractPlaylistEntry.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public UpnpItem(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, UpnpItem.class.
    */
   @Override
   public Class getType() {
      return UpnpItem.class;
   }

   /**
    * Returns the feature name of the given node if it is a child of this instance,
    * the result of a super call otherwise.
    */
   @Override
   public String nameFor(ModelNode node) {
      // The *Field getters return the value nodes, so the match is by identity. The String getters
      // could not be used here.
      if (getTitleField() == node) return "title";
      if (getArtistField() == node) return "artist";
      if (getArtworkField() == node) return "artwork";
      if (getAlbumField() == node) return "album";
      if (getProtocolInfoField() == node) return "protocolInfo";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return upnpXmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
      // This is built from the id text, not the title.
      String text = "" + getIdText();
      return text != null ? text : "";
   }

   @Override
   public String getUnresolvedText(ModelNode domNode) {
      // An attached node shows its display name; only a detached one defers to the superclass.
      if (!isDetached())
         return getDisplayName();

      return super.getUnresolvedText(domNode);
   }

   @Override
   public void propagate(NodeLocator parentLocator, NodeLocator childLocator) {
      super.propagate(parentLocator, childLocator);
   }


   /**
    * Returns the value of the title feature.
    */
   public String getTitle() {
      return (title == null) ? null : title.getValue();
   }

   /**
    * Modifies the value of the title feature.
    */
   public void setTitle(String title) {
      // An existing title node is updated in place and made editable, so its child index does not
      // move. Only the first call creates a new node.
      if (this.title != null) {
         this.title.setValue(title);
         this.title.setEditable(true);
      } else {
         setTitle(new StringValue(this, title));
      }
   }

   /**
    * Modifies the value of the title feature.
    */
   public void setTitle(StringValue title) {
      // The new title is inserted at the old one's index; if the old one was at 0 the new one is
      // at 0. With no old title it is appended; null only removes.
      if (this.title != title) {
         int index = -1;
         if (this.title != null) {
            // The index is read while the old node is still a child.
            index = getChildren().indexOf(this.title);
            removeChildAt(index, "title");
         }

         this.title = title;

         if (this.title != null) {
            this.title.setLegacyName("title");
            if (index > -1)
               insertChild(index, this.title, "title");
            else
               addChild(this.title, "title");
         }
      }
   }

   public StringValue getTitleField() {
      return title;
   }


   /**
    * Returns the value of the artist feature.
    */
   public String getArtist() {
      return (artist == null) ? null : artist.getValue();
   }

   /**
    * Modifies the value of the artist feature.
    */
   public void setArtist(String artist) {
      // The artist node is reused once it exists; the first call creates it.
      if (this.artist != null) {
         this.artist.setValue(artist);
         this.artist.setEditable(true);
      } else {
         setArtist(new StringValue(this, artist));
      }
   }

   /**
    * Modifies the value of the artist feature.
    */
   public void setArtist(StringValue artist) {
      // Same position-keeping replace as setTitle, under "artist".
      if (this.artist != artist) {
         int index = -1;
         if (this.artist != null) {
            index = getChildren().indexOf(this.artist);
            removeChildAt(index, "artist");
         }

         this.artist = artist;

         if (this.artist != null) {
            this.artist.setLegacyName("artist");
            if (index > -1)
               insertChild(index, this.artist, "artist");
            else
               addChild(this.artist, "artist");
         }
      }
   }

   public StringValue getArtistField() {
      return artist;
   }


   /**
    * Returns the value of the artwork feature.
    */
   public String getArtwork() {
      return (artwork == null) ? null : artwork.getValue();
   }

   /**
    * Modifies the value of the artwork feature.
    */
   public void setArtwork(String artwork) {
      // An existing artwork node is changed in place.
      if (this.artwork != null) {
         this.artwork.setValue(artwork);
         this.artwork.setEditable(true);
      } else {
         setArtwork(new StringValue(this, artwork));
      }
   }

   /**
    * Modifies the value of the artwork feature.
    */
   public void setArtwork(StringValue artwork) {
      // The old artwork's index is reused; null leaves artwork unset and detached.
      if (this.artwork != artwork) {
         int index = -1;
         if (this.artwork != null) {
            index = getChildren().indexOf(this.artwork);
            removeChildAt(index, "artwork");
         }

         this.artwork = artwork;

         if (this.artwork != null) {
            this.artwork.setLegacyName("artwork");
            if (index > -1)
               insertChild(index, this.artwork, "artwork");
            else
               addChild(this.artwork, "artwork");
         }
      }
   }

   public StringValue getArtworkField() {
      return artwork;
   }


   /**
    * Returns the value of the album feature.
    */
   public String getAlbum() {
      return (album == null) ? null : album.getValue();
   }

   /**
    * Modifies the value of the album feature.
    */
   public void setAlbum(String album) {
      // The album node is created once, then updated in place.
      if (this.album != null) {
         this.album.setValue(album);
         this.album.setEditable(true);
      } else {
         setAlbum(new StringValue(this, album));
      }
   }

   /**
    * Modifies the value of the album feature.
    */
   public void setAlbum(StringValue album) {
      // Same position-keeping replace under "album".
      if (this.album != album) {
         int index = -1;
         if (this.album != null) {
            index = getChildren().indexOf(this.album);
            removeChildAt(index, "album");
         }

         this.album = album;

         if (this.album != null) {
            this.album.setLegacyName("album");
            if (index > -1)
               insertChild(index, this.album, "album");
            else
               addChild(this.album, "album");
         }
      }
   }

   public StringValue getAlbumField() {
      return album;
   }


   /**
    * Modifies the value of the protocolInfo feature.
    */
   public void setProtocolInfo(StringValue protocolInfo) {
      // protocolInfo has only this StringValue setter; the old node's index is reused for the new
      // one.
      if (this.protocolInfo != protocolInfo) {
         int index = -1;
         if (this.protocolInfo != null) {
            index = getChildren().indexOf(this.protocolInfo);
            removeChildAt(index, "protocolInfo");
         }

         this.protocolInfo = protocolInfo;

         if (this.protocolInfo != null) {
            this.protocolInfo.setLegacyName("protocolInfo");
            if (index > -1)
               insertChild(index, this.protocolInfo, "protocolInfo");
            else
               addChild(this.protocolInfo, "protocolInfo");
         }
      }
   }

   public StringValue getProtocolInfoField() {
      return protocolInfo;
   }

   private StringValue title;
   private StringValue artist;
   private StringValue artwork;
   private StringValue album;
   private StringValue protocolInfo;
}
