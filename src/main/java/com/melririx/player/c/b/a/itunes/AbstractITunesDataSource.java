/*
 * Models an iTunes-backed data source as an AbstractDataSource whose element name, kept in qName
 * and set once in the static block, is returned by getDefaultQName while getType reports this
 * class. nameFor and propagate only hand off to the superclass. toString shows the identifier
 * value as text, and getUnresolvedText chooses between the display name and the inherited text
 * depending on whether the node is detached.
 */
package com.melririx.player.c.b.a.itunes;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class AbstractITunesDataSource extends AbstractDataSource {
  public static final QName qName;
  
  @Override
  public String nameFor(ModelNode child) {
    return super.nameFor(child);
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
  }
  
  static {
    qName = new QName("AbstractITunesDataSource", AbstractDataSource.genNamespace);
  }
  
  public AbstractITunesDataSource(GenericElement parent) {
    super(parent);
  }
  
  @Override
  public Class getType() {
    return AbstractITunesDataSource.class;
  }
  
  @Override
  public QName getDefaultQName() {
    return qName;
  }
  
  @Override
  public String toString() {
    Object object = getIdentifierValue();
    String str = object + "";
    return (str == null) ? "" : str;
  }
  
  @Override
  public String getUnresolvedText(ModelNode referred) {
    // While the node is attached its display name is used; only a detached node falls back to the
    // inherited unresolved text.
    if (!isDetached())
      return getDisplayName(); 
    return super.getUnresolvedText(referred);
  }
}
