package com.melririx.player.model;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

/**
 * Abstract entry with five string children. Unlike UpnpItem, every getter and setter here takes or
 * returns the StringValue itself.
 */
abstract
public class SoundCloudItem extends AbstractPlaylistEntry {

   public static final QName soundCloudXmlName = new QName("SoundCloudPE", AbstractPlaylistEntry.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public SoundCloudItem(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, SoundCloudItem.class.
    */
   @Override
   public Class getType() {
      return SoundCloudItem.class;
   }

   /**
    * Returns the feature name of the given node if it is a child of this instance,
    * the result of a super call otherwise.
    */
   @Override
   public String nameFor(ModelNode node) {
      // These getters return the value nodes, so == compares node identity. Each name must match
      // the one its setter passes.
      if (getTitle() == node) return "title";
      if (getArtist() == node) return "artist";
      if (getArtwork() == node) return "artwork";
      if (getAlbum() == node) return "album";
      if (getProtocolInfo() == node) return "protocolInfo";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return soundCloudXmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
      String text = "" + getIdText();
      return text != null ? text : "";
   }

   @Override
   public String getUnresolvedText(ModelNode domNode) {
      // An attached node shows its display name; only a detached one uses the superclass text.
      if (!isDetached())
         return getDisplayName();

      return super.getUnresolvedText(domNode);
   }

   @Override
   public void propagate(NodeLocator parentLocator, NodeLocator childLocator) {
      super.propagate(parentLocator, childLocator);
   }

   
   
   /**
    * Modifies the value of the title feature.
    */
   public void setTitle(StringValue title) {
      // A replaced title takes the old one's child index; a title at index 3 puts its replacement
      // at 3. With no old title it is appended; null removes it.
      if (this.title != title) {
         int index = -1;
         if (this.title != null) {
            // The index must be read before the old node leaves the children.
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

   /**
    * Returns the value of the title feature.
    */
   public StringValue getTitle(){
      // This returns the node itself, or null until a title is set.
      return title;
   }


   /**
    * Modifies the value of the artist feature.
    */
   public void setArtist(StringValue artist) {
      // Same position-keeping replace under "artist".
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

   /**
    * Returns the value of the artist feature.
    */
   public StringValue getArtist(){
      return artist;
   }


   /**
    * Modifies the value of the artwork feature.
    */
   public void setArtwork(StringValue artwork) {
      // Same position-keeping replace under "artwork"; null detaches the child.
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

   /**
    * Returns the value of the artwork feature.
    */
   public StringValue getArtwork(){
      return artwork;
   }


   /**
    * Modifies the value of the album feature.
    */
   public void setAlbum(StringValue album) {
      // The old album's index is reused for the new node.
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

   /**
    * Returns the value of the album feature.
    */
   public StringValue getAlbum(){
      return album;
   }


   /**
    * Modifies the value of the protocolInfo feature.
    */
   public void setProtocolInfo(StringValue protocolInfo) {
      // Same position-keeping replace under "protocolInfo".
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

   /**
    * Returns the value of the protocolInfo feature.
    */
   public StringValue getProtocolInfo(){
      return protocolInfo;
   }


   private StringValue title;
   private StringValue artist;
   private StringValue artwork;
   private StringValue album;
   private StringValue protocolInfo;
}
