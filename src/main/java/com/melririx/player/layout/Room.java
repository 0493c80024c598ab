/*
 * Area subtype with no fields of its own: it declares its own QName "Room" and type, and otherwise
 * keeps Area's naming, display and propagation behaviour; Floor holds rooms in its room list.
 */
package com.melririx.player.layout;

/**
 * Room
 *
 */
public abstract class Room extends com.melririx.player.layout.Area {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("Room", com.melririx.player.layout.Area.genNamespace);

  public Room(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.Room.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      // Adds no children, so every name comes from Area.
      return super.nameFor(child);
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.Room.QNAME;
  }

  @Override
  public String toString() {
      Object objectString = getAreaIdValue();
      String s = "" + objectString;
      if (s == null) {
          return "";
      } else {
          return s;
      }
  }

  @Override
  public String getUnresolvedText(app.model.ModelNode child) {
    // Attached rooms show their display name, detached ones the superclass text.
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(child);
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
      super.propagate(originLocator, changeLocator);
  }
}
