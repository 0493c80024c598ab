/*
 * Abstract model element carrying a KNX group number, a title and an artist, each as a value node
 * held as a child under its own name. Setters replace a node in place, reusing the old child's
 * index, and the plain value getters fall back to 0 or null when a node is unset.
 */
package com.melririx.player.layout;

/**
 * KnxPlaybackInfo
 *
 */
public abstract class KnxPlaybackInfo extends com.melririx.player.config.OperationAwareModel {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("KnxPlaybackInfo", com.melririx.player.config.OperationAwareModel.genNamespace);
  private app.model.value.IntValue knxGroup;
  private app.model.value.StringValue title;
  private app.model.value.StringValue artist;

  public KnxPlaybackInfo(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.KnxPlaybackInfo.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      // Checks group, title, then artist by identity; any other child, including an equal but
      // separate node, goes to the superclass.
      return (getKnxGroup() == child)?"knxGroup":(getTitle() == child)?"title":(getArtist() == child)?"artist":super.nameFor(child);
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.KnxPlaybackInfo.QNAME;
  }

  @Override
  public String toString() {
      Object objectString = getKnxGroup();
      // Renders the IntValue node itself, not the int from getKnxGroupValue, and "New" while no
      // group node is set.
      return (objectString != null) ? objectString.toString() : "New";
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
      super.propagate(originLocator, changeLocator);
  }

  /**
   * Returns 0 when unset, so an unset group reads the same as group 0.
   */
  public int getKnxGroupValue() { return (knxGroup != null)?knxGroup.getValue():0; }

  public void setKnxGroup(final app.model.value.IntValue knxGroup) {
    // Setting the same node does nothing; otherwise the old node's index is reused, e.g. an old
    // node at index 1 means the new one goes to index 1, and null just removes the old child.
    if (this.knxGroup != knxGroup) {
      int idx = -1;
      if (this.knxGroup != null) {
        idx = getChildren().indexOf(this.knxGroup);
        removeChildAt(idx, "knxGroup");
      }
      this.knxGroup = knxGroup;
      if (this.knxGroup != null) {
        this.knxGroup.setLegacyName("knxGroup");
        if (idx > -1) {
          insertChild(idx, this.knxGroup, "knxGroup");
        } else {
          addChild(this.knxGroup, "knxGroup");
        }
      }
    }
  }

  public app.model.value.IntValue getKnxGroup() { return knxGroup; }

  public String getTitleValue() { return (title != null)?title.getValue():null; }

  public void setTitle(final app.model.value.StringValue title) {
    if (this.title != title) {
      int idx = -1;
      if (this.title != null) {
        idx = getChildren().indexOf(this.title);
        removeChildAt(idx, "title");
      }
      // The field is assigned only after the old child is removed, and the legacy name is set
      // before the node is added.
      this.title = title;
      if (this.title != null) {
        this.title.setLegacyName("title");
        if (idx > -1) {
          insertChild(idx, this.title, "title");
        } else {
          addChild(this.title, "title");
        }
      }
    }
  }

  public app.model.value.StringValue getTitle() { return title; }

  public String getArtistValue() { return (artist != null)?artist.getValue():null; }

  public void setArtist(final app.model.value.StringValue artist) {
    if (this.artist != artist) {
      int idx = -1;
      if (this.artist != null) {
        idx = getChildren().indexOf(this.artist);
        removeChildAt(idx, "artist");
      }
      this.artist = artist;
      if (this.artist != null) {
        this.artist.setLegacyName("artist");
        if (idx > -1) {
          insertChild(idx, this.artist, "artist");
        } else {
          addChild(this.artist, "artist");
        }
      }
    }
  }

  public app.model.value.StringValue getArtist() { return artist; }

}
