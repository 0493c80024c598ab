/*
 * Artist model that adds two integer counts, tracks and albums, to the name, artwork path and
 * identifier inherited from AbstractMediaItem. Each count is an IntValue child node with a value
 * getter that defaults to 0, an edit-in-place-or-create value setter, and a node setter that keeps
 * the child's position on replacement. nameFor resolves both count nodes by identity before
 * deferring to the superclass.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import org.dom4j.QName;

/**
 * The XML element name below is "Artist". Both getType and the serialized name must stay as they
 * are for existing data to map back to this class.
 */
public abstract class Artist extends AbstractMediaItem {

  public static final QName XML_NAME = new QName("Artist", AbstractMediaItem.genNamespace);

  public Artist(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return Artist.class;
  }

  /**
   * Identity checks on the two count nodes; the first match wins, and anything else falls through
   * to AbstractMediaItem.
   */
  public String nameFor(ModelNode node) {
    if (getNumberOfTracks() == node) {
      return "numberOfTracks";
    }
    if (getNumberOfAlbums() == node) {
      return "numberOfAlbums";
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

  /**
   * While attached, the display name is returned; only a detached instance defers to the
   * superclass.
   */
  public String getUnresolvedText(ModelNode node) {
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(node);
  }

  public void propagate(NodeLocator locator, NodeLocator locator2) {
    super.propagate(locator, locator2);
  }

  private IntValue numberOfTracks;

  /**
   * An absent node reads as 0, so this getter cannot tell "no count" from a count of zero.
   */
  public int getNumberOfTracksValue() {
    return (numberOfTracks != null ? numberOfTracks.getValue() : 0);
  }

  /**
   * Reuses the existing node and marks it editable; otherwise creates an IntValue owned by this
   * and attaches it through setNumberOfTracks.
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
   * A no-op for the same instance. Otherwise the old node's child index is captured before removal
   * so the replacement sits in the same slot; null just removes it.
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

  private IntValue numberOfAlbums;

  /**
   * An absent node reads as 0.
   */
  public int getNumberOfAlbumsValue() {
    return (numberOfAlbums != null ? numberOfAlbums.getValue() : 0);
  }

  /**
   * Same edit-in-place-or-create rule as setNumberOfTracksValue.
   */
  public void setNumberOfAlbumsValue(int value) {
    if (numberOfAlbums != null) {
      numberOfAlbums.setValue(value);
      numberOfAlbums.setEditable(true);
    }
    else {
      setNumberOfAlbums(new IntValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setNumberOfTracks, registered under "numberOfAlbums".
   */
  public void setNumberOfAlbums(IntValue newNumberOfAlbums) {
    if (numberOfAlbums != newNumberOfAlbums) {
      int idx = -1;
      if (numberOfAlbums != null) {
        idx = getChildren().indexOf(numberOfAlbums);
        removeChildAt(idx, "numberOfAlbums");
      }
      numberOfAlbums = newNumberOfAlbums;
      if (numberOfAlbums != null) {
        numberOfAlbums.setLegacyName("numberOfAlbums");
        if (idx > -1) {
          insertChild(idx, numberOfAlbums, "numberOfAlbums");
        }
        else {
          addChild(numberOfAlbums, "numberOfAlbums");
        }
      }
    }
  }

  public IntValue getNumberOfAlbums() {
    return numberOfAlbums;
  }

}
