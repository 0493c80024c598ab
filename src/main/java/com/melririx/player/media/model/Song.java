/*
 * Song model that links an Artist and an Album to the name, artwork path and identifier inherited
 * from AbstractMediaItem. Both references are held as child model nodes. Their setters replace a
 * previous reference in the same child slot, or append when none was set. nameFor adds no names of
 * its own, so both references are resolved by the superclass.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class Song extends AbstractMediaItem {

  public static final QName XML_NAME = new QName("Song", AbstractMediaItem.genNamespace);

  public Song(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return Song.class;
  }

  public String nameFor(ModelNode node) {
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
   * Setting the same artist does nothing. When one was already set, its child index is read before
   * the field changes, and the new artist is inserted there after the old child is removed.
   * Otherwise the new artist is appended.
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

  private Album album;

  public Album getAlbum() {
    return album;
  }

  /**
   * Sets the album reference. It follows the same replace-at-old-index rule
   * as setArtist.
   */
  public void setAlbum(Album newAlbum) {
    if (album != newAlbum) {
      int idx = -1;
      if (album != null) {
        idx = getChildren().indexOf(album);
        // idx was read from the old album before this reassignment, so the replacement goes back
        // into the old album's slot.
        album = newAlbum;
        removeChildAt(idx, "album");
      }
      else {
        album = newAlbum;
      }
      if (idx > -1) {
        insertChild(idx, album, "album");
      }
      else {
        addChild(album, "album");
      }
    }
  }

}
