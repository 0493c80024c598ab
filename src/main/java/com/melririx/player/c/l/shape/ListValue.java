/*
 * Models a two-coordinate integer point whose x and y are optional IntValue child nodes, each
 * swapped in by a setter that keeps the child's position. Its default XML type is Point, and
 * ListValueXml reads and writes the two values as attributes.
 */
package com.melririx.player.c.l.shape;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * Holds two integer children, x and y, named and serialized as "x" and "y".
 */
public abstract class ListValue extends OperationAwareModel {
  public static final QName POINT_TYPE = new QName("Point", genNamespace);
  
  /**
   * Null until set. There are no plain-number accessors, so callers supply whole IntValue nodes.
   */
  private IntValue x;
  private IntValue y;
  
  public ListValue(GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    // Returns the base class, so subclasses report ListValue as their type.
    return ListValue.class;
  }
  
  @Override
  public String nameFor(ModelNode child) {
    // Matched by identity, so only the exact instances held in x and y get these names.
    if (getX() == child) {
      return "x";
    }
    if (getY() == child) {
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
    IntValue x = getX();
    // Displays only x, or New when x is unset.
    return (x != null) ? x.toString() : "New";
  }
 
  @Override
  public void propagate(NodeLocator location, NodeLocator orig) {
    super.propagate(location, orig);
  }

  public void setX(IntValue x) {
    // Passing the instance already held is ignored. Otherwise the old child is removed at its
    // index and the new one is inserted at that same index, or appended when there was no old
    // child. Passing null just clears the child.
    if (this.x != x) {
      int idx = -1;
      
      if (this.x != null) {
        idx = getChildren().indexOf(this.x);
        removeChildAt(idx, "x");
      }
      
      this.x = x;
      
      if (this.x != null) {
        this.x.setLegacyName("x");
        
        if (idx > -1) {
          insertChild(idx, this.x, "x");
        } else {
          addChild(this.x, "x");
        }
      }
    }
  }

  public IntValue getX() {
    return x;
  }

  public void setY(IntValue y) {
    if (this.y != y) {
      int idx = -1;
      
      if (this.y != null) {
        idx = getChildren().indexOf(this.y);
        removeChildAt(idx, "y");
      }
      
      this.y = y;
      
      if (this.y != null) {
        this.y.setLegacyName("y");
        
        if (idx > -1) {
          insertChild(idx, this.y, "y");
        } else {
          addChild(this.y, "y");
        }
      }
    }
  }

  public IntValue getY() {
    return y;
  }
  
}
