package com.melririx.player.c.l.shape;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * Holds two integer children, start and end, which are named and serialized as "x" and "y".
 */
public abstract class ListValue extends OperationAwareModel {
  public static final QName POINT_TYPE = new QName("Point", genNamespace);
  
  private IntValue start;
  private IntValue end;
  
  public ListValue(GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return ListValue.class;
  }
  
  @Override
  public String nameFor(ModelNode child) {
    // Matched by identity, so only the exact instances held in start and end get these names.
    if (getStart() == child) {
      return "x";
    }
    if (getEnd() == child) {
      return "y";
    }
    return super.nameFor(child);
  }

  @Override
  public QName getDefaultQName() {
    return POINT_TYPE;
  }

  @Override
  public String toString() {
    IntValue start = getStart();
    return (start != null) ? start.toString() : "New";
  }
 
  @Override
  public void propagate(NodeLocator location, NodeLocator orig) {
    super.propagate(location, orig);
  }

  public void setStart(IntValue start) {
    // Replacing keeps the child's position: the old index is taken before removal and reused for
    // the insert, and with no old child the new one is appended. Null removes the child, and the
    // same instance does nothing.
    if (this.start != start) {
      int idx = -1;
      
      if (this.start != null) {
        idx = getChildren().indexOf(this.start);
        removeChildAt(idx, "x");
      }
      
      this.start = start;
      
      if (this.start != null) {
        this.start.setLegacyName("x");
        
        if (idx > -1) {
          insertChild(idx, this.start, "x");
        } else {
          addChild(this.start, "x");
        }
      }
    }
  }

  public IntValue getStart() {
    return start;
  }

  public void setEnd(IntValue end) {
    if (this.end != end) {
      int idx = -1;
      
      if (this.end != null) {
        idx = getChildren().indexOf(this.end);
        removeChildAt(idx, "y");
      }
      
      this.end = end;
      
      if (this.end != null) {
        this.end.setLegacyName("y");
        
        if (idx > -1) {
          insertChild(idx, this.end, "y");
        } else {
          addChild(this.end, "y");
        }
      }
    }
  }

  public IntValue getEnd() {
    return end;
  }
  
}
