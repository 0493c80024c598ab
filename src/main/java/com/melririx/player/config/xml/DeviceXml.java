/*
 * Maps the twelve editable device properties to and from attributes of an XML element. writeDevice
 * gets its element from OperationAwareModel.ensureElement and walks the device's children. Each
 * child that is one of those properties, found by identity, becomes a pending attribute, which is
 * written out when the next child is visited or, for the last one, after the loop. readDevice goes
 * the other way: it parses each recognised attribute into a StringValue or BooleanValue property
 * and removes it from the element. It then lets OperationAwareModel.applyName finish, and prints a
 * console note for any other attribute except xsi:type.
 */
package com.melririx.player.config.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.xml.config.ConfigElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DeviceXml extends AbstractDevice {

  public DeviceXml(GenericElement parent) {
    super(parent);
  }

  /**
   * Only editable properties are written. A property found in several children, or an attribute
   * already on the element, builds a comma-joined list: existing label="a" plus child text "b"
   * gives "a,b". The returned element is the one ensureElement supplied, not necessarily the one
   * passed in.
   */
  public static Element writeDevice(AbstractDevice that, Element attached, String xpath) {
    // The element has to exist before the loop, because pending attributes are added to it while
    // children are still being visited.
    Element e = OperationAwareModel.ensureElement(that, attached, xpath);
    String appendedName = null;
    String appendedValue = null;

    // a pending attribute is written when the next child is visited, the last one after the loop
    LinkedList<?> elements = new LinkedList(that.getChildren());
    for (Iterator<?> it = elements.iterator(); it.hasNext();) {
      // A pending attribute is written only if both its name and its value are set. A child that
      // matched nothing or was not editable cleared the name, so it writes nothing.
      if ((appendedName != null) && (appendedValue != null)) {
        // Inside the loop and in the flush after the loop the attribute uses the plain name.
        QName qName = new QName(appendedName);
        String globalValue = e.attributeValue(qName);
        if (globalValue != null) {
          appendedValue = globalValue + "," + appendedValue;
        }
        e.addAttribute(qName, appendedValue);
      }
      // The iterator advances only after the previous child's attribute has been flushed, which
      // keeps each value paired with its own name.
      Object child = it.next();
      // Property checks use reference equality, so only the exact node returned by each getter
      // counts; an equal but distinct node falls through.
      if (that.getDeviceIdProperty() == child) {
        ModelNode cha = (ModelNode)child;
        // A read-only property clears the pending name but leaves the old value, so the next flush
        // check skips it.
        if (((ValueNode)child).isEditable()) {
          appendedName = "deviceId";
          appendedValue = ((ValueNode)child).toText();
        } else
          appendedName = null;
      } else {
        if (that.getLabelProperty() == child) {
          ModelNode cha = (ModelNode)child;
          if (((ValueNode)child).isEditable()) {
            appendedName = "label";
            appendedValue = ((ValueNode)child).toText();
          } else
            appendedName = null;
        } else {
          if (that.getAcceptsLittleEndianProperty() == child) {
            ModelNode cha = (ModelNode)child;
            if (((ValueNode)child).isEditable()) {
              appendedName = "acceptsLittleEndian";
              appendedValue = ((ValueNode)child).toText();
            } else
              appendedName = null;
          } else {
            if (that.getSwitchedOnProperty() == child) {
              ModelNode cha = (ModelNode)child;
              if (((ValueNode)child).isEditable()) {
                appendedName = "switchedOn";
                appendedValue = ((ValueNode)child).toText();
              } else
                appendedName = null;
            } else {
              if (that.getUserSwitchedOnProperty() == child) {
                ModelNode cha = (ModelNode)child;
                if (((ValueNode)child).isEditable()) {
                  appendedName = "userSwitchedOn";
                  appendedValue = ((ValueNode)child).toText();
                } else
                  appendedName = null;
              } else {
                if (that.getCustomLabelProperty() == child) {
                  ModelNode cha = (ModelNode)child;
                  if (((ValueNode)child).isEditable()) {
                    appendedName = "customLabel";
                    appendedValue = ((ValueNode)child).toText();
                  } else
                    appendedName = null;
                } else {
                  if (that.getCustomDeviceProperty() == child) {
                    ModelNode cha = (ModelNode)child;
                    if (((ValueNode)child).isEditable()) {
                      appendedName = "customDevice";
                      appendedValue = ((ValueNode)child).toText();
                    } else
                      appendedName = null;
                  } else {
                    if (that.getConfiguredProperty() == child) {
                      ModelNode cha = (ModelNode)child;
                      if (((ValueNode)child).isEditable()) {
                        appendedName = "configured";
                        appendedValue = ((ValueNode)child).toText();
                      } else
                        appendedName = null;
                    } else {
                      if (that.getCheckedForCustomDeviceProperty() == child) {
                        ModelNode cha = (ModelNode)child;
                        if (((ValueNode)child).isEditable()) {
                          appendedName = "checkedForCustomDevice";
                          appendedValue = ((ValueNode)child).toText();
                        } else
                          appendedName = null;
                      } else {
                        if (that.getDeviceTypeProperty() == child) {
                          ModelNode cha = (ModelNode)child;
                          if (((ValueNode)child).isEditable()) {
                            appendedName = "deviceType";
                            appendedValue = ((ValueNode)child).toText();
                          } else
                            appendedName = null;
                        } else {
                          if (that.getDeviceVersionProperty() == child) {
                            ModelNode cha = (ModelNode)child;
                            if (((ValueNode)child).isEditable()) {
                              appendedName = "deviceVersion";
                              appendedValue = ((ValueNode)child).toText();
                            } else
                              appendedName = null;
                          } else {
                            if (that.getRegisteredProperty() == child) {
                              ModelNode cha = (ModelNode)child;
                              if (((ValueNode)child).isEditable()) {
                                appendedName = "registered";
                                appendedValue = ((ValueNode)child).toText();
                              } else
                                appendedName = null;
                            } else
                              appendedName = null;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Flushes the last pending attribute; unlike the loop, this check tests only the name before
    // writing.
    if (appendedName != null) {
      String globalValue = e.attributeValue(appendedName);
      if (globalValue != null) {
        appendedValue = globalValue + "," + appendedValue;
      }
      e.addAttribute(appendedName, appendedValue);
    }
    return e;
  }

  /**
   * Attribute names are compared after qualifiedName, so each matching attribute overwrites the
   * property set so far. If the same property shows up twice through different qualified forms,
   * the last one read wins.
   */
  public static void readDevice(AbstractDevice that, Element from, String xpath) {
    if (that == null) {
      // A null device is replaced with a new one from ConfigElementLoader.createDevice before
      // parsing begins.
      that = ConfigElementLoader.createDevice(null);
    }

    // Iterating a copy lets each consumed attribute be removed from the element inside the loop.
    LinkedList<?> attributes = new LinkedList(from.attributes());
    for (Iterator<?> it = attributes.iterator(); it.hasNext();) {
      Attribute attribute = (Attribute)it.next();
      String name = qualifiedName(attribute.getQName());
      String value = attribute.getText();
      if (name.equals("deviceId")) {
        // Identifier and text properties become StringValue nodes built from the raw attribute
        // text.
        that.setDeviceIdProperty(new StringValue(that, value));
        // Removing the attribute leaves only the unconsumed ones for applyName and anything that
        // reads the element afterwards.
        from.remove(attribute);
      } else if (name.equals("label")) {
        that.setLabelProperty(new StringValue(that, value));
        from.remove(attribute);
      } else if (name.equals("acceptsLittleEndian")) {
        // Flag properties become BooleanValue nodes built from the raw attribute text.
        that.setAcceptsLittleEndianProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("switchedOn")) {
        that.setSwitchedOnProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("userSwitchedOn")) {
        that.setUserSwitchedOnProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("customLabel")) {
        that.setCustomLabelProperty(new StringValue(that, value));
        from.remove(attribute);
      } else if (name.equals("customDevice")) {
        that.setCustomDeviceProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("configured")) {
        that.setConfiguredProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("checkedForCustomDevice")) {
        that.setCheckedForCustomDeviceProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (name.equals("deviceType")) {
        that.setDeviceTypeProperty(new StringValue(that, value));
        from.remove(attribute);
      } else if (name.equals("deviceVersion")) {
        that.setDeviceVersionProperty(new StringValue(that, value));
        from.remove(attribute);
      } else if (name.equals("registered")) {
        that.setRegisteredProperty(new BooleanValue(that, value));
        from.remove(attribute);
      } else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
        // An unknown attribute is only reported on standard output; it stays on the element and
        // does not stop the read.
        System.out.println(that.getClass() + " !!! Unknown attribute -" + name + "- at " + xpath);
      }
    }

    // Naming is applied last, after every recognised property has been set and its attribute
    // removed.
    OperationAwareModel.applyName((ModelNode)that, from, xpath);
  }
}
