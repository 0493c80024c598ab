/*
 * Extends the iTunes data source with one optional StringValue child that holds the playlist,
 * which this node's child list reports under the name "itunesPlaylist". setPlaylist keeps the
 * private field and the child list in step, so getPlaylist and the children always agree. nameFor
 * uses the same field to name that child, and the writer classes rely on getPlaylist when saving.
 */
package com.melririx.player.c.b.a.itunes;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

/**
 * 表示iTunes播放列表的模型节点
 *
 */
public abstract class ITunesPlaylistDataSource extends AbstractITunesDataSource {
  public static final QName qName;
  
  /**
   * The same object also appears in the child list; change it only through setPlaylist so the two
   * stay in step.
   */
  private StringValue playlist;
  
  @Override
  public String nameFor(ModelNode child) {
    // Compared by identity, so only the exact node set by setPlaylist gets this name, not an equal
    // copy.
    if (getPlaylist() == child)
      return "itunesPlaylist"; 
    return super.nameFor(child);
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
  }
  
  /**
   * Replacing a playlist keeps its slot: if the old node sits at index 2, it is removed and the
   * new one is inserted at index 2. With no old node it is appended. Passing null removes the
   * current node and adds nothing. Passing the node already held does nothing.
   */
  public void setPlaylist(StringValue playlist) {
    if (this.playlist != playlist) {
      int i = -1;
      if (this.playlist != null) {
        // The index is read before removal so the new node can go back into the same position.
        i = getChildren().indexOf(this.playlist);
        removeChildAt(i, "itunesPlaylist");
      } 
      this.playlist = playlist;
      if (this.playlist != null) {
        // The legacy name is set before the node joins the children, so it already carries the
        // name when inserted.
        this.playlist.setLegacyName("itunesPlaylist");
        if (i > -1) {
          insertChild(i, this.playlist, "itunesPlaylist");
        } else {
          addChild(this.playlist, "itunesPlaylist");
        } 
      } 
    } 
  }
  
  static {
    qName = new QName("ITunesPlaylistDataSource", AbstractITunesDataSource.genNamespace);
  }
  
  public ITunesPlaylistDataSource(GenericElement parent) {
    super(parent);
  }
  
  @Override
  public Class getType() {
    return ITunesPlaylistDataSource.class;
  }
  
  @Override
  public QName getDefaultQName() {
    return qName;
  }
  
  public StringValue getPlaylist() {
    return this.playlist;
  }
  
  @Override
  public String toString() {
    Object object = getIdentifierValue();
    String str = object + "";
    return (str == null) ? "" : str;
  }
  
  @Override
  public String getUnresolvedText(ModelNode referred) {
    if (!isDetached())
      return getDisplayName(); 
    return super.getUnresolvedText(referred);
  }
}
