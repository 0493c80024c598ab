/*
 * Area subtype that also holds a lazily created list of Room children named "room"; nameFor checks
 * that list before falling back to Area's id, name and device names, and the display and
 * unresolved-text logic mirrors Area's.
 */
package com.melririx.player.layout;

import java.util.LinkedList;

/**
 * Floor
 *
 */
public abstract class Floor extends com.melririx.player.layout.Area {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("Floor", com.melririx.player.layout.Area.genNamespace);
  private java.util.List<com.melririx.player.layout.Room> rooms;

  public Floor(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.Floor.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      // Uses the list's contains, so a room equal to a listed one also gets "room".
      return (getRooms().contains(child))?"room":super.nameFor(child);
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.Floor.QNAME;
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
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(child);
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
      super.propagate(originLocator, changeLocator);
  }

  public java.util.List<com.melririx.player.layout.Room> getRooms() {
    // Created on first access so getRooms does not return null and addRoom has a list to add to.
    if(rooms == null) {
        rooms = new LinkedList<com.melririx.player.layout.Room>();
    }
    return rooms;
  }

  public void addRoom(com.melririx.player.layout.Room object) {
      addUnique(this, object, getRooms(), "room");
  }
}
