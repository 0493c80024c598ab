/*
 * Models a polygon as an ordered list of ConfigurationNode points, each added as a child under the
 * name point. The list is created on first access, so getPoints never returns null here.
 */
package com.melririx.player.c.l.shape;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class StageListNode extends OperationAwareModel {
  public static final QName POLYGON_TYPE = new QName("Polygone", genNamespace);
  
  private List<ConfigurationNode> points;
  
  public StageListNode(GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return StageListNode.class;
  }

  @Override
  public String nameFor(ModelNode child) {
    // LinkedList.contains matches by equals, so any child equal to a stored point gets the name
    // point.
    if (getPoints().contains(child)) {
      return "point";
    }
    return super.nameFor(child);
  }

  @Override
  public QName getDefaultQName() {
    return POLYGON_TYPE;
  }

  @Override
  public String toString() {
    List<ConfigurationNode> points = getPoints();
    return (points != null) ? points.toString() : "New";
  }

  @Override
  public void propagate(NodeLocator location, NodeLocator orig) {
    super.propagate(location, orig);
  }

  public List<ConfigurationNode> getPoints() {
    // Created lazily so nameFor, toString and addPoint can use the list before any point exists.
    if (points == null) {
      points = new LinkedList<ConfigurationNode>();
    }
    return points;
  }

  public void addPoint(ConfigurationNode node) {
    addUnique(this, node, getPoints(), "point");
  }
  
}
