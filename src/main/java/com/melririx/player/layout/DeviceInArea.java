/*
 * Abstract model element that places one device at one position, keeping both as child nodes named
 * "device" and "position". nameFor recognises only the position child, and createPosition obtains
 * a node from StageBinder.create(this) and hands it to setPosition, which keeps the child's place
 * among the children.
 */
package com.melririx.player.layout;

/**
 * DeviceInArea
 *
 */
public abstract class DeviceInArea extends com.melririx.player.config.OperationAwareModel {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("DeviceInArea", com.melririx.player.config.OperationAwareModel.genNamespace);
  private com.melririx.player.device.AbstractDevice device;
  private com.melririx.player.c.l.shape.ConfigurationNode position;

  public DeviceInArea(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.DeviceInArea.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      return (getPosition() == child)?"position":super.nameFor(child);
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.DeviceInArea.QNAME;
  }

  @Override
  public String toString() {
      Object objectString = getDevice();
      // Shows the device's own text, or "New" while no device is set.
      return (objectString != null) ? objectString.toString() : "New";
  }

  // builds a new position through StageBinder and stores it on this element
  public com.melririx.player.c.l.shape.ConfigurationNode createPosition() {
    com.melririx.player.c.l.shape.ConfigurationNode created = com.melririx.player.app.stage.binding.StageBinder.create(this);
    setPosition(created);
    return created;
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
    super.propagate(originLocator, changeLocator);
  }

  public com.melririx.player.device.AbstractDevice getDevice() { return device; }

  public void setDevice(com.melririx.player.device.AbstractDevice device) {
    if (this.device != device) {
      int idx = -1;
      if (this.device != null) {
        // The field is updated before the old child is removed, and idx keeps the old child's
        // index so the new device is inserted there; idx -1 means there was no old device or it
        // was not among the children, and the device is appended instead.
        idx = getChildren().indexOf(this.device);
        this.device = device;
        removeChildAt(idx, "device");
      }
      else {
        this.device = device;
      }
      if (idx > -1) {
        insertChild(idx, this.device, "device");
      }
      else {
        addChild(this.device, "device");
      }
    }
  }

  public com.melririx.player.c.l.shape.ConfigurationNode getPosition() { return position; }

  public void setPosition(com.melririx.player.c.l.shape.ConfigurationNode position) {
    if (this.position != position) {
      int idx = -1;
      if (this.position != null) {
        // Same in-place swap as setDevice, under the child name "position" that nameFor reports.
        idx = getChildren().indexOf(this.position);
        this.position = position;
        removeChildAt(idx, "position");
      }
      else {
        this.position = position;
      }
      if (idx > -1) {
        insertChild(idx, this.position, "position");
      }
      else {
        addChild(this.position, "position");
      }
    }
  }

}
