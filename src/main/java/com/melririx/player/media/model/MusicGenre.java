/*
 * Genre item that adds no properties to AbstractMediaItem. It supplies its own XML element name
 * and type and otherwise inherits the name, artwork path and identifier handling unchanged.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class MusicGenre extends AbstractMediaItem {

  /**
   * Element name used for this subtype when serialized; it hides the parent's XML_NAME.
   */
  public static final QName XML_NAME = new QName("MusicGenre", AbstractMediaItem.genNamespace);

  public MusicGenre(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return MusicGenre.class;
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

}
