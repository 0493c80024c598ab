/*
 * Album model that adds an Artist reference and a track count to the name, artwork path and
 * identifier inherited from AbstractMediaItem. The artist is kept as a child model node and the
 * track count as an IntValue child. Each setter replaces its child in the slot the old one held.
 * nameFor also recognises the track-count node.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import org.dom4j.QName;

public abstract class Album extends AbstractMediaItem {

  public static final QName XML_NAME = new QName("Album", AbstractMediaItem.genNamespace);

  public Album(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return Album.class;
  }

  /**
   * Only the track-count node is matched here by identity; every other node, the artist included,
   * is resolved by the superclass.
   */
  public String nameFor(ModelNode node) {
    if (getNumberOfTracks() == node) {
      return "numberOfTracks";
    }
    return super.nameFor(node); 
  }

  public QName getDefaultQName() {
    return XML_NAME;
  }

  public String toString() {
    String str = "" + getNameValue();
    if (str == null) {
      return "";
    }
    return str;
  }

  public String getUnresolvedText(ModelNode node) {
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(node);
  }

  public void propagate(NodeLocator locator, NodeLocator locator2) {
    super.propagate(locator, locator2);
  }

  private Artist artist;

  public Artist getArtist() {
    return artist;
  }

  /**
   * Setting the same artist does nothing. When an artist was already present, its child index is
   * captured and the new artist is inserted at that index. Otherwise the new artist is appended.
   */
  public void setArtist(Artist newArtist) {
    if (artist != newArtist) {
      int idx = -1;
      if (artist != null) {
        idx = getChildren().indexOf(artist);
        artist = newArtist;
        removeChildAt(idx, "artist");
      }
      else {
        artist = newArtist;
      }
      if (idx > -1) {
        insertChild(idx, artist, "artist");
      }
      else {
        addChild(artist, "artist");
      }
    }
  }

  private IntValue numberOfTracks;

  /**
   * An absent count reads as 0.
   */
  public int getNumberOfTracksValue() {
    return (numberOfTracks != null ? numberOfTracks.getValue() : 0);
  }

  /**
   * Edits the existing count node in place and marks it editable; otherwise creates an IntValue
   * owned by this and attaches it through setNumberOfTracks.
   */
  public void setNumberOfTracksValue(int value) {
    if (numberOfTracks != null) {
      numberOfTracks.setValue(value);
      numberOfTracks.setEditable(true);
    }
    else {
      setNumberOfTracks(new IntValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setName, registered under "numberOfTracks".
   */
  public void setNumberOfTracks(IntValue newNumberOfTracks) {
    if (numberOfTracks != newNumberOfTracks) {
      int idx = -1;
      if (numberOfTracks != null) {
        idx = getChildren().indexOf(numberOfTracks);
        removeChildAt(idx, "numberOfTracks");
      }
      numberOfTracks = newNumberOfTracks;
      if (numberOfTracks != null) {
        numberOfTracks.setLegacyName("numberOfTracks");
        if (idx > -1) {
          insertChild(idx, numberOfTracks, "numberOfTracks");
        }
        else {
          addChild(numberOfTracks, "numberOfTracks");
        }
      }
    }
  }

  public IntValue getNumberOfTracks() {
    return numberOfTracks;
  }

}
