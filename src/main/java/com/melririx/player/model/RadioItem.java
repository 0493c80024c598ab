package com.melririx.player.model;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

/**
 * Abstract radio entry whose string fields and two boolean flags are each held as a separate child
 * node, serialized as radioXmlName.
 */
abstract
public class RadioItem extends AbstractPlaylistEntry {

   public static final QName radioXmlName = new QName("RadioPE", AbstractPlaylistEntry.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public RadioItem(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, RadioItem.class.
    */
   @Override
   public Class getType() {
      return RadioItem.class;
   }

   /**
    * Returns the feature name of the given node if it is a child of this instance,
    * the result of a super call otherwise.
    */
   @Override
   public String nameFor(ModelNode node) {
      // Each field is matched by identity against the held value object. Each returned name is the
      // same string its setter passes, so the two must change together.
      if (getTitleField() == node) return "title";
      if (getArtworkField() == node) return "artwork";
      if (getCountryField() == node) return "country";
      if (getGenreField() == node) return "genre";
      // The boolean features are named "isLinkToStream" and "isLinkToPlaylist" rather than after
      // their fields, matching their setters.
      if (getLinkToStream() == node) return "isLinkToStream";
      if (getLinkToPlaylist() == node) return "isLinkToPlaylist";
      if (getUrlField() == node) return "url";
      if (getMimeTypeField() == node) return "mimeType";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return radioXmlName;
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
    * Returns the value of the title feature.
    */
   public String getTitle() {
      return (title == null) ? null : title.getValue();
   }

   /**
    * Modifies the value of the title feature.
    */
   public void setTitle(String title) {
      // An existing title is updated in place and made editable, keeping its child position. Only
      // the first call creates a new StringValue.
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
      // A new title takes the old one's child index, so the child order does not change on
      // replace. With no previous title it is appended; null just removes it.
      if (this.title != title) {
         int index = -1;
         if (this.title != null) {
            // The index must be taken before removeChildAt, while the old node is still listed.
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
    * Returns the value of the artwork feature.
    */
   public String getArtwork() {
      return (artwork == null) ? null : artwork.getValue();
   }

   /**
    * Modifies the value of the artwork feature.
    */
   public void setArtwork(String artwork) {
      // This changes the existing artwork node in place; a node is created only when none exists
      // yet.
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
      // Same position-keeping replace as setTitle under the feature name "artwork".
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
    * Returns the value of the country feature.
    */
   public String getCountry() {
      return (country == null) ? null : country.getValue();
   }

   /**
    * Modifies the value of the country feature.
    */
   public void setCountry(String country) {
      // The country node is reused once it exists; the String passed may be null and is stored as
      // the value.
      if (this.country != null) {
         this.country.setValue(country);
         this.country.setEditable(true);
      } else {
         setCountry(new StringValue(this, country));
      }
   }

   /**
    * Modifies the value of the country feature.
    */
   public void setCountry(StringValue country) {
      // The replacement keeps the old child index. Null detaches the country child and clears the
      // field.
      if (this.country != country) {
         int index = -1;
         if (this.country != null) {
            index = getChildren().indexOf(this.country);
            removeChildAt(index, "country");
         }

         this.country = country;

         if (this.country != null) {
            this.country.setLegacyName("country");
            if (index > -1)
               insertChild(index, this.country, "country");
            else
               addChild(this.country, "country");
         }
      }
   }

   public StringValue getCountryField() {
      return country;
   }

   /**
    * Returns the value of the genre feature.
    */
   public String getGenre() {
      return (genre == null) ? null : genre.getValue();
   }

   /**
    * Modifies the value of the genre feature.
    */
   public void setGenre(String genre) {
      // The genre value is updated in place once its node exists.
      if (this.genre != null) {
         this.genre.setValue(genre);
         this.genre.setEditable(true);
      } else {
         setGenre(new StringValue(this, genre));
      }
   }

   /**
    * Modifies the value of the genre feature.
    */
   public void setGenre(StringValue genre) {
      // Same position-keeping replace as the other string features, under "genre".
      if (this.genre != genre) {
         int index = -1;
         if (this.genre != null) {
            index = getChildren().indexOf(this.genre);
            removeChildAt(index, "genre");
         }

         this.genre = genre;

         if (this.genre != null) {
            this.genre.setLegacyName("genre");
            if (index > -1)
               insertChild(index, this.genre, "genre");
            else
               addChild(this.genre, "genre");
         }
      }
   }

   public StringValue getGenreField() {
      return genre;
   }


   /**
    * Modifies the value of the linkToStream feature.
    */
   public void setLinkToStream(BooleanValue isLinkToStream) {
      // The flags have no String or boolean setter, so the caller supplies the BooleanValue. Null
      // removes the child.
      if (this.linkToStream != isLinkToStream) {
         int index = -1;
         if (this.linkToStream != null) {
            index = getChildren().indexOf(this.linkToStream);
            removeChildAt(index, "isLinkToStream");
         }

         this.linkToStream = isLinkToStream;

         if (this.linkToStream != null) {
            this.linkToStream.setLegacyName("isLinkToStream");
            if (index > -1)
               insertChild(index, this.linkToStream, "isLinkToStream");
            else
               addChild(this.linkToStream, "isLinkToStream");
         }
      }
   }

   /**
    * This returns the node itself, which nameFor compares by identity.
    */
   public BooleanValue getLinkToStream() {
      return linkToStream;
   }

   /**
    * Modifies the value of the linkToPlaylist feature.
    */
   public void setLinkToPlaylist(BooleanValue isLinkToPlaylist) {
      // The old flag's index is reused, so the new flag stays where the old one was.
      if (this.linkToPlaylist != isLinkToPlaylist) {
         int index = -1;
         if (this.linkToPlaylist != null) {
            index = getChildren().indexOf(this.linkToPlaylist);
            removeChildAt(index, "isLinkToPlaylist");
         }

         this.linkToPlaylist = isLinkToPlaylist;

         if (this.linkToPlaylist != null) {
            this.linkToPlaylist.setLegacyName("isLinkToPlaylist");
            if (index > -1)
               insertChild(index, this.linkToPlaylist, "isLinkToPlaylist");
            else
               addChild(this.linkToPlaylist, "isLinkToPlaylist");
         }
      }
   }

   public BooleanValue getLinkToPlaylist() {
      return linkToPlaylist;
   }

   
   /**
    * Returns the value of the url feature.
    */
   public String getUrl() {
      return (url == null) ? null : url.getValue();
   }

   /**
    * Modifies the value of the url feature.
    */
   public void setUrl(String url) {
      // The url node is created once and then changed in place and made editable.
      if (this.url != null) {
         this.url.setValue(url);
         this.url.setEditable(true);
      } else {
         setUrl(new StringValue(this, url));
      }
   }

   /**
    * Modifies the value of the url feature.
    */
   public void setUrl(StringValue url) {
      // Same position-keeping replace as the other string features, under "url".
      if (this.url != url) {
         int index = -1;
         if (this.url != null) {
            index = getChildren().indexOf(this.url);
            removeChildAt(index, "url");
         }

         this.url = url;

         if (this.url != null) {
            this.url.setLegacyName("url");
            if (index > -1)
               insertChild(index, this.url, "url");
            else
               addChild(this.url, "url");
         }
      }
   }

   public StringValue getUrlField() {
      return url;
   }

   
   /**
    * Returns the value of the mimeType feature.
    */
   public String getMimeType() {
      return (mimeType == null) ? null : mimeType.getValue();
   }

   /**
    * Modifies the value of the mimeType feature.
    */
   public void setMimeType(String mimeType) {
      // The mimeType node is reused once it exists.
      if (this.mimeType != null) {
         this.mimeType.setValue(mimeType);
         this.mimeType.setEditable(true);
      } else {
         setMimeType(new StringValue(this, mimeType));
      }
   }

   /**
    * Modifies the value of the mimeType feature.
    */
   public void setMimeType(StringValue mimeType) {
      // The index is read before removal and reused for the new node; null only detaches.
      if (this.mimeType != mimeType) {
         int index = -1;
         if (this.mimeType != null) {
            index = getChildren().indexOf(this.mimeType);
            removeChildAt(index, "mimeType");
         }

         this.mimeType = mimeType;

         if (this.mimeType != null) {
            this.mimeType.setLegacyName("mimeType");
            if (index > -1)
               insertChild(index, this.mimeType, "mimeType");
            else
               addChild(this.mimeType, "mimeType");
         }
      }
   }

   public StringValue getMimeTypeField() {
      return mimeType;
   }

   
   private StringValue title;
   private StringValue artwork;
   private StringValue country;
   private StringValue genre;
   private BooleanValue linkToStream;
   private BooleanValue linkToPlaylist;
   private StringValue url;
   private StringValue mimeType;
}
