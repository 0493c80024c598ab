/*
 * Models a sine source with a single IntValue child named "frequency". setFrequency keeps the
 * private field and the child list in step, reusing the old child's position. nameFor matches that
 * child by identity. getType and getDefaultQName identify the node, and the display methods follow
 * the same pattern as the other data sources.
 */
package com.melririx.player.c.b.a.sample;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class SineDataSource extends AbstractDataSource {
  private IntValue frequency;
  
  public static final QName qName;
  
  @Override
  public String nameFor(ModelNode child) {
    // Only the exact frequency node, compared by identity, gets the name "frequency".
    return (getFrequency() == child) ? "frequency" : super.nameFor(child);
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
  }
  
  /**
   * Replacing a frequency at child index 0 inserts the new one at index 0. With no previous node
   * the new one is appended. Null only removes the current node, and the same node does nothing.
   */
  public void setFrequency(IntValue frequency) {
    if (this.frequency != frequency) {
      int i = -1;
      if (this.frequency != null) {
        // The index is read before removal so the new node can return to the same position.
        i = getChildren().indexOf(this.frequency);
        removeChildAt(i, "frequency");
      } 
      this.frequency = frequency;
      if (this.frequency != null) {
        // The legacy name is set before the node joins the children.
        this.frequency.setLegacyName("frequency");
        if (i > -1) {
          insertChild(i, this.frequency, "frequency");
        } else {
          addChild(this.frequency, "frequency");
        } 
      } 
    } 
  }
  
  public IntValue getFrequency() {
    return this.frequency;
  }
  
  static {
    qName = new QName("SineDataSource", AbstractDataSource.genNamespace);
  }
  
  public SineDataSource(GenericElement parent) {
    super(parent);
  }
  
  @Override
  public Class getType() {
    return SineDataSource.class;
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
    // An attached node is shown by its display name; a detached one falls back to the inherited
    // unresolved text.
    if (!isDetached())
      return getDisplayName(); 
    return super.getUnresolvedText(referred);
  }
}
