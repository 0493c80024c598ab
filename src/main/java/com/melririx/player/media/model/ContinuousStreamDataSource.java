/*
 * Data source subtype with no properties of its own. It only supplies its own XML element name and
 * type, and otherwise behaves as AbstractDataSource, with identifier-based toString and
 * display-name text while attached.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class ContinuousStreamDataSource extends AbstractDataSource {

  /**
   * Element name written for this subtype when serialized; it hides the parent's XML_NAME.
   */
  public static final QName XML_NAME = new QName("ContiuousStreamDataSource", AbstractDataSource.genNamespace);

  public ContinuousStreamDataSource(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return ContinuousStreamDataSource.class;
  }

  public String nameFor(ModelNode node) {
    return super.nameFor(node); 
  }

  public QName getDefaultQName() {
    return XML_NAME;
  }

  /**
   * Same identifier-or-empty rule as the parent, so this never returns null.
   */
  public String toString() {
    String str = getIdentifierValue();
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

}
