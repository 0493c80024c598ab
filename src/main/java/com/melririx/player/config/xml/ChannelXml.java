/*
 * Converts speaker settings between the model and XML attributes. ensureElement writes the volume,
 * pan, drivenBy, playsChannel and hifiFlags children of an AbstractSpeaker as attributes on the
 * element returned by ConfigElementLoader.write. readSpeaker does the reverse: it turns those
 * attributes into properties and removes them before ConfigElementLoader.read handles the rest. A
 * drivenBy attribute is read as a detached placeholder device holding the raw text, and
 * linkReferences, run from propagate, later replaces it with the node found through the locators,
 * so reading has to happen before propagation.
 */
package com.melririx.player.config.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.ChannelMode;
import com.melririx.player.xml.config.ConfigElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class ChannelXml extends AbstractSpeaker {

  public ChannelXml(GenericElement parent) {
    super(parent);
  }

  /**
   * Children are matched by identity against the speaker's property getters. Volume, pan and
   * hifiFlags are written only when editable, while drivenBy and playsChannel are written
   * unconditionally. An attribute that already exists keeps its text, and the new value is
   * appended after a comma: existing volume="0.5" plus child text "0.8" gives "0.5,0.8".
   */
  public static Element ensureElement(AbstractSpeaker that, Element attachTo, String xpath) {
    // The type attribute is added only when the caller passed in an element, not when attachTo was
    // null.
    boolean create = attachTo != null;
    attachTo = ConfigElementLoader.write((AbstractDevice)that, attachTo, xpath);
    if (create)
      that.addTypeAttribute(attachTo, that.getDefaultQName().getName());
    String appendedName = null;
    String appendedValue = null;
    // a pending attribute is written when the next child is visited, the last one after the loop
    LinkedList<?> elements = new LinkedList(that.getChildren());
    for (Iterator<?> it = elements.iterator(); it.hasNext();) {
      // A child that matched no property, or was not editable, left appendedName null, so nothing
      // is written for it here.
      if ((appendedName != null) && (appendedValue != null)) {
        // Inside the loop the attribute takes the namespace of the element being written.
        QName qName = new QName(appendedName, attachTo.getNamespace());
        String globalValue = attachTo.attributeValue(qName);
        if (globalValue != null) {
          appendedValue = globalValue + "," + appendedValue;
        }
        attachTo.addAttribute(qName, appendedValue);
      }
      Object child = it.next();
      if (that.getVolumeProperty() == child) {
        ModelNode cha = (ModelNode)child;
        if (((ValueNode)child).isEditable()) {
          appendedName = "volume";
          appendedValue = ((ValueNode)child).toText();
        } else
          appendedName = null;
      } else {
        if (that.getPanProperty() == child) {
          ModelNode cha = (ModelNode)child;
          if (((ValueNode)child).isEditable()) {
            appendedName = "pan";
            appendedValue = ((ValueNode)child).toText();
          } else
            appendedName = null;
        } else {
          if (that.getDrivenBy() == child) {
            ModelNode cha = (ModelNode)child;
            // The raw reference text is used rather than the resolved target, so the reference can
            // be written back as it was read.
            appendedValue = cha.getUnresolvedText(that);
            ModelNode target = cha.getRoot();
            // When the referenced node hangs under another root and the text has no '#' after
            // position zero, a leading '#' is dropped and the text is prefixed with whatever
            // cha.resolve(that) returns.
            if ((that.getRoot() != target) && (appendedValue.indexOf("#") < 1)) {
              if(appendedValue.indexOf("#") == 0)
                appendedValue = appendedValue.substring(1);
              appendedValue = cha.resolve(that) + appendedValue;
            }
            // Under the same root "#amp" becomes "amp", so a written reference never starts with
            // '#'.
            if (appendedValue.indexOf("#") == 0)
              appendedValue = appendedValue.substring(1);
            appendedName = "drivenBy";
          } else {
            if (that.getPlaysChannel() == child) {
              ModelNode cha = (ModelNode)child;
              appendedName = "playsChannel";
              // Unlike the value properties, this is written via toString with no editability
              // check.
              appendedValue = child.toString();
            } else {
              if (that.getHifiFlagsProperty() == child) {
                ModelNode cha = (ModelNode)child;
                if (((ValueNode)child).isEditable()) {
                  appendedName = "hifiFlags";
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
    // Flushes the last pending attribute; this check tests only the name, and the attribute is
    // added under its plain name.
    if (appendedName != null) {
      String globalValue = attachTo.attributeValue(appendedName);
      if (globalValue != null) {
        appendedValue = globalValue + "," + appendedValue;
      }
      attachTo.addAttribute(appendedName, appendedValue);
    }
    return attachTo;
  }

  @Override
  public void propagate(NodeLocator parentLocator, NodeLocator childLocator) {
    // The inherited propagation runs first, and the drivenBy link is made after it.
    super.propagate(parentLocator, childLocator);
    linkReferences(parentLocator, childLocator, this);
  }

  /**
   * Replaces a detached drivenBy placeholder with the device that childLocator finds for its text
   * and the node's type. A failed lookup is logged on the speaker and the placeholder stays in
   * place, so the link can be retried later.
   */
  public static final void linkReferences(NodeLocator parentLocator, NodeLocator childLocator, AbstractSpeaker that) {
    // The loop walks a copy, so calling setDrivenBy inside it cannot change the sequence being
    // iterated.
    LinkedList<?> elements = new LinkedList(that.getChildren());
    for (Iterator<?> it = elements.iterator(); it.hasNext();) {
      Object child = it.next();
      if ((child instanceof ModelNode)) {
        ModelNode node = (ModelNode)child;
        // only a detached drivenBy placeholder needs resolving
        if ((!(node instanceof ValueNode)) && (node.isDetached()) && (that.getDrivenBy() == node)) {
          String text = node.getUnresolvedText(that);
          GenericElement found = (GenericElement)childLocator.findNode(text, parentLocator, node.getType(), that);
          if (found == null)
            that.getLogger().addLogEntry(that, node.getAttributeName(), "Reference " + text + " (" + node.getType() + ") not found...");
          else
            that.setDrivenBy((AbstractDevice)found);
        }
      }
    }
    // Operation and device-level propagation run after the drivenBy link, whether or not the
    // lookup succeeded.
    OperationAwareModel.propagate(parentLocator, childLocator, that);
    DeviceXml.propagate(parentLocator, childLocator, that);
  }

  public static void readSpeaker(AbstractSpeaker that, Element attachedTo, String xpath) {
    // A null speaker is replaced with a fresh one from ConfigElementLoader.createSpeaker before
    // any attribute is read.
    if (that == null) {
      that = ConfigElementLoader.createSpeaker(null);
    }
    // Iterating a copy lets matched attributes be removed from the element inside the loop.
    LinkedList<?> attributes = new LinkedList(attachedTo.attributes());
    for (Iterator<?> it = attributes.iterator(); it.hasNext();) {
      Attribute attribute = (Attribute)it.next();
      String name = qualifiedName(attribute.getQName());
      String value = attribute.getText();
      if (name.equals("volume")) {
        that.setVolumeProperty(new DoubleValue(that, value));
        // Each recognised attribute is removed, so the element later passed to
        // ConfigElementLoader.read holds only the attributes left over.
        attachedTo.remove(attribute);
      } else if (name.equals("pan")) {
        that.setPanProperty(new IntValue(that, value));
        attachedTo.remove(attribute);
      } else if (name.equals("drivenBy")) {
        // The raw text is kept on a detached placeholder; linkReferences later swaps in the real
        // device.
        AbstractDevice aDevice = ConfigElementLoader.createDevice(that);
        aDevice.setUnresolvedText(value);
        aDevice.setDetached(true);
        that.setDrivenBy(aDevice);
        attachedTo.remove(attribute);
      } else if (name.equals("playsChannel")) {
        that.setPlaysChannel(ChannelMode.fromLabel(value));
        attachedTo.remove(attribute);
      } else if (name.equals("hifiFlags")) {
        that.setHifiFlagsProperty(new IntValue(that, value));
        attachedTo.remove(attribute);
      } else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
      }
    }
    // Generic reading runs last, on whatever attributes this loop did not consume.
    ConfigElementLoader.read((AbstractDevice)that, attachedTo, xpath);
  }
}
