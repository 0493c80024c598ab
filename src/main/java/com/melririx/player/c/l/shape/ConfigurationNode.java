/*
 * Models a point with three optional decimal coordinates, each held as a child DoubleValue node
 * named "x", "y" or "z". Each coordinate has a plain setter and a node setter. The plain setter
 * edits the existing node in place or creates one. The node setter swaps the child while keeping
 * its position among the children. Reading a missing coordinate gives 0.0, and nameFor maps each
 * held node back to its letter by identity.
 */
package com.melririx.player.c.l.shape;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.DoubleValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class ConfigurationNode extends OperationAwareModel {
  /**
   * Default XML type name for this model, in the shared generation namespace. StageListNodeXml
   * compares a point's default name against this exact constant by reference.
   */
  public static final QName COORDINATE_TYPE = new QName("XyzCoordinate", genNamespace);
  
  /**
   * Each is null until set. A null field means that coordinate has no child node and reads as 0.0.
   */
  private DoubleValue xValue, yValue, zValue;
  
  public ConfigurationNode(GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    // Returns the base class, so subclasses such as ConfigurationNodeXml report ConfigurationNode
    // as their type.
    return ConfigurationNode.class;
  }
  
  @Override
  public String nameFor(ModelNode child) {
    if (getXValue() == child) {
      return "x";
    }
    if (getYValue() == child) {
      return "y";
    }
    if (getZValue() == child) {
      return "z";
    }
    return super.nameFor(child);
  }

  @Override
  public QName getDefaultQName() {
    return COORDINATE_TYPE;
  }

  @Override
  public String toString() {
    DoubleValue xValue = getXValue();
    // Shows only the x coordinate, and a node without x shows as New.
    return (xValue != null) ? xValue.toString() : "New";
  }
 
  @Override
  public void propagate(NodeLocator location, NodeLocator orig) {
    super.propagate(location, orig);
  }
  
  public double getX() {
    return (xValue != null) ? xValue.getValue() : 0.0d;
  }

  public void setX(double x) {
    // An existing node is updated in place and flagged editable, which is what lets
    // ConfigurationNodeXml write it out as an attribute.
    if (xValue != null) {
      xValue.setValue(x);
      xValue.setEditable(true);
    } else {
      setXValue(new DoubleValue(this, x));
    }
  }

  /**
   * Swaps the child while keeping its slot. With children [x, y, z], replacing x removes the old
   * node at index 0 and inserts the new one at index 0, so attribute order is kept. Passing null
   * only removes the old child, and passing the node already held does nothing.
   */
  public void setXValue(DoubleValue xValue) {
    if (this.xValue != xValue) {
      int idx = -1;
      
      if (this.xValue != null) {
        idx = getChildren().indexOf(this.xValue);
        removeChildAt(idx, "x");
      }
      
      this.xValue = xValue;
      
      if (this.xValue != null) {
        this.xValue.setLegacyName("x");
        
        if (idx > -1) {
          insertChild(idx, this.xValue, "x");
        } else {
          addChild(this.xValue, "x");
        }
      }    
    }
  }

  public DoubleValue getXValue() {
    return xValue;
  }

  public double getY() {
    return (yValue != null) ? yValue.getValue() : 0.0d;
  }

  public void setY(double y) {
    if (yValue != null) {
      yValue.setValue(y);
      yValue.setEditable(true);
    } else {
      setYValue(new DoubleValue(this, y));
    }
  }

  public void setYValue(DoubleValue yValue) {
    if (this.yValue != yValue) {
      int idx = -1;
      
      if (this.yValue != null) {
        idx = getChildren().indexOf(this.yValue);
        removeChildAt(idx, "y");
      }
      
      this.yValue = yValue;
      
      if (this.yValue != null) {
        this.yValue.setLegacyName("y");
        
        if (idx > -1) {
          insertChild(idx, this.yValue, "y");
        } else {
          addChild(this.yValue, "y");
        }
      }    
    }
  }

  public DoubleValue getYValue() {
    return yValue;
  }

  public double getZ() {
    return (zValue != null) ? zValue.getValue() : 0.0d;
  }

  public void setZ(double z) {
    if (zValue != null) {
      zValue.setValue(z);
      zValue.setEditable(true);
    } else {
      setZValue(new DoubleValue(this, z));
    }
  }

  public void setZValue(DoubleValue zValue) {
    if (this.zValue != zValue) {
      int idx = -1;
      
      if (this.zValue != null) {
        idx = getChildren().indexOf(this.zValue);
        removeChildAt(idx, "z");
      }
      
      this.zValue = zValue;
      
      if (this.zValue != null) {
        this.zValue.setLegacyName("z");
        
        if (idx > -1) {
          insertChild(idx, this.zValue, "z");
        } else {
          addChild(this.zValue, "z");
        }
      }    
    }
  }
  
  public DoubleValue getZValue() {
    return zValue;
  }
 
}
