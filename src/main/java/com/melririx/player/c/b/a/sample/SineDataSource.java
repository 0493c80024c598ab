package com.melririx.player.c.b.a.sample;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

/**
 * Data source with a single frequency child held as an IntValue.
 */
public abstract class SineDataSource extends AbstractDataSource {
  private IntValue frequency;
  
  public static final QName qName1;
  
  @Override
  public String nameFor(ModelNode paramModelNode) {
    // The match is by identity, so only the current frequency node is named "frequency".
    return (getFrequency() == paramModelNode) ? "frequency" : super.nameFor(paramModelNode);
  }
  
  @Override
  public void propagate(NodeLocator paramNodeLocator1, NodeLocator paramNodeLocator2) {
    super.propagate(paramNodeLocator1, paramNodeLocator2);
  }
  
  /**
   * Replaces the frequency child in place. With children [a, frequency, b], the old node at index
   * 1 is removed and the new one is inserted at index 1, giving [a, new, b].
   */
  public void setFrequency(IntValue paramIntValue) {
    if (this.frequency != paramIntValue) {
      int i = -1;
      if (this.frequency != null) {
        i = getChildren().indexOf(this.frequency);
        removeChildAt(i, "frequency");
      } 
      this.frequency = paramIntValue;
      if (this.frequency != null) {
        this.frequency.setLegacyName("frequency");
        // When no old node existed, the new one is appended instead.
        if (i > -1) {
          insertChild(i, this.frequency, "frequency");
        } else {
          addChild((Object) this.frequency, "frequency");
        } 
      } 
    } 
  }
  
  public IntValue getFrequency() {
    return this.frequency;
  }
  
  static {
    qName1 = new QName("SineDataSource", AbstractDataSource.genNamespace);
  }
  
  public SineDataSource(GenericElement paramGenericElement) {
    super(paramGenericElement);
  }
  
  @Override
  public Class getType() {
    return SineDataSource.class;
  }
  
  @Override
  public QName getDefaultQName() {
    return qName1;
  }
  
  @Override
  public String toString() {
    Object object = getIdentifierValue();
    String str = object + "";
    return (str == null) ? "" : str;
  }
  
  @Override
  public String getUnresolvedText(ModelNode paramModelNode) {
    // An attached node shows its display name. A detached one uses the parent's unresolved text.
    if (!isDetached())
      return getDisplayName(); 
    return super.getUnresolvedText(paramModelNode);
  }
}
