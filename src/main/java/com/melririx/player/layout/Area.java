/*
 * Abstract model element for an area that keeps an id string, a name string and a list of
 * DeviceInArea entries, each held as a child node under a fixed name. nameFor maps a child back to
 * that name, so the names passed in setAreaId, setNameProperty and addDevice must stay in step
 * with it. Each single-value setter swaps its child in place: it notes the old child's index,
 * removes it, stores the new node, sets its legacy name, then reinserts it at that index or
 * appends it.
 */
package com.melririx.player.layout;

import java.util.LinkedList;
import java.util.List;

/**
 * AbstractArea
 *
 */
public abstract class Area extends com.melririx.player.config.OperationAwareModel {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("AbstractArea", com.melririx.player.config.OperationAwareModel.genNamespace);
  private app.model.value.StringValue areaId;
  private app.model.value.StringValue nameProperty;
  private java.util.List<com.melririx.player.layout.DeviceInArea> devices;

  public Area(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.Area.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      // Matched with ==, so only the exact StringValue instance held in the field yields
      // "areadId"; an equal but separate node falls through to the next check.
      if(getAreaId() == child) {
          return "areadId";
      }
      else if(getNameProperty() == child) {
          return "name";
      }
      else if(getDevices().contains(child)) {
          return "deviceInArea";
      }
      else {
          return super.nameFor(child);
      }
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.Area.QNAME;
  }

  @Override
  public String toString() {
      // a missing id is rendered as "null" by the concatenation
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
    // An attached area shows its display name; only a detached one defers to the superclass text.
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(child);
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
      super.propagate(originLocator, changeLocator);
  }

  public String getAreaIdValue() {
      return (this.areaId != null)?this.areaId.getValue():null;
  }

  public void setAreaId(final app.model.value.StringValue areaId) {
    if (this.areaId != areaId) {
      int idx = -1;
      if (this.areaId != null) {
        // The old index is taken before removal so the new id lands where the old one stood, e.g.
        // an old id at child index 2 is replaced at index 2; with no old id, idx stays -1 and the
        // new one is appended.
        idx = getChildren().indexOf(this.areaId);
        removeChildAt(idx, "areadId");
      }
      this.areaId = areaId;
      if (this.areaId != null) {
        this.areaId.setLegacyName("areadId");
        if (idx > -1) {
          insertChild(idx, this.areaId, "areadId");
        } else {
          addChild(this.areaId, "areadId");
        }
      }
    }
  }

  public app.model.value.StringValue getAreaId() {
    return areaId;
  }

  public void setNameProperty(final app.model.value.StringValue nameProperty) {
    if (this.nameProperty != nameProperty) {
      int idx = -1;
      if (this.nameProperty != null) {
        idx = getChildren().indexOf(this.nameProperty);
        removeChildAt(idx, "name");
      }
      this.nameProperty = nameProperty;
      if (this.nameProperty != null) {
        this.nameProperty.setLegacyName("name");
        if (idx > -1) {
          insertChild(idx, this.nameProperty, "name");
        } else {
          addChild(this.nameProperty, "name");
        }
      }
    }
  }

  public app.model.value.StringValue getNameProperty() {
    return nameProperty;
  }

  public List<DeviceInArea> getDevices() {
    // Created on first access, so this does not return null and hands back the live field list.
    if(devices == null) {
        devices = new LinkedList<DeviceInArea>();
    }
    return devices;
  }

  public void addDevice(DeviceInArea object) {
        addUnique(this, object, getDevices(), "deviceInArea");
  }

  public int removeDevice(DeviceInArea object) {
      if (object != null) {
        // Returns the index the device had before removal, or -1 for null or an absent device;
        // removeChild runs only when the device was found.
        int idx = getDevices().indexOf(object);
        if (idx > -1) {
            getDevices().remove(object);
            removeChild(object, "deviceInArea");
        }
        return idx;
      }
        return -1;
  }

}
