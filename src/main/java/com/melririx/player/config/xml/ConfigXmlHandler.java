/*
 * Converts an AirportDevice model to and from a dom4j element, and turns the reference text read
 * from the XML into linked model objects. readElement consumes speaker child elements and the
 * known attributes. It stores speakers and the wlan network as detached placeholders that hold
 * only their reference text, then hands the rest of the element to ConfigElementLoader.read.
 * propagate must run after reading: it calls resolveReferences, which looks up each detached
 * placeholder through a NodeLocator and swaps in the node it finds. writeElement reverses the
 * mapping, emitting speaker elements and attributes under the same names that readElement
 * recognizes.
 */
package com.melririx.player.config.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.EncryptionMode;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.airplay.network.WirelessLanNetwork;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Serves both as a device built from a GenericElement and as a holder of static helpers that read,
 * write and resolve any AirportDevice.
 */
public class ConfigXmlHandler extends AirportDevice
{
  public ConfigXmlHandler(GenericElement element)
  {
    super(element);
  }

  /**
   * ConfigElementLoader.write builds the base element; then each speaker becomes a speaker child
   * element and each matched property becomes an attribute. Reference text loses a leading '#', so
   * "#spk1" in the same document is written as "spk1". When the referenced node has a different
   * root and no '#' at position 1 or later, the result of resolve(device) is put in front of the
   * text.
   */
  public static Element writeElement(AirportDevice device, Element element, String path) {
    int index = 0;
    // The type attribute is added only when a target element was passed in.
    int typed = element != null ? 1 : 0;

    Element result = ConfigElementLoader.write((AbstractDevice) device, element, path);
    if (typed != 0)
    {
      device.addTypeAttribute(result, device.getDefaultQName().getName());
    }

    // Speaker elements are emitted in the order of the children list, not the speaker list;
    // walking a copy keeps the loop independent of the live list.
    Iterator children = new LinkedList(device.getChildren()).iterator();

    Namespace namespace = result.getNamespace();
    while (children.hasNext()) {
      Object child = children.next();

      // Identity comparison: a child is written as a speaker only if it is the very same object
      // held in the speaker list.
      for (Object speaker : device.getSpeakers()) {
        if (speaker == child)
        {
          ModelNode speakerNode = (ModelNode) speaker;

          Element speakerElement = result.addElement(new QName("speaker", namespace));

          String speakerPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(index).append("]").toString();

          String reference = speakerNode.getUnresolvedText(device);

          ModelNode speakerRoot = speakerNode.getRoot();
          // A '#' at position 1 or later means the text already carries its location, so it is
          // kept as is apart from stripping a leading '#'.
          if ((device.getRoot() == speakerRoot) || (reference.indexOf("#") >= 1))
          {
            if (reference.indexOf("#") == 0) reference = reference.substring(1);

          }
          else
          {
            // References outside this document are prefixed with their resolved location
            if (reference.indexOf("#") == 0) reference = reference.substring(1);

            // With a resolved location L and the text "spk1", the element text becomes "Lspk1".
            reference = new StringBuilder(String.valueOf(speakerNode.resolve(device))).append(reference).toString();
          }

          speakerElement.setText(reference);
          // Stops scanning speakers once the match is written, so each child produces at most one
          // speaker element.
          break;
        }
        index++;
      }
    }

    String attributeName = null;
    String attributeValue = null;

    // Each matched property only records its name and value here. The write happens at the top of
    // the next iteration, or after the loop for the last child.
    Iterator nodes = new LinkedList(device.getChildren()).iterator();

    while (nodes.hasNext())
    {
      // Write out the attribute collected in the previous iteration
      if ((attributeName != null) && (attributeValue != null))
      {
        QName qName = new QName(attributeName, result.getNamespace());

        // If the attribute already exists, the new value is appended after a comma, so two values
        // "a" then "b" under one name yield "a,b".
        String existing = result.attributeValue(qName);
        if (existing != null)
        {
          attributeValue = new StringBuilder(String.valueOf(existing)).append(",").append(attributeValue).toString();
        }
        result.addAttribute(qName, attributeValue);
      }

      Object node = nodes.next();
      if (device.getHostName() == node) {
        if (((ValueNode) node).isEditable())
        {
          attributeName = "hostName";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getPort() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "port";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getWlan() == node) {
        // wlan is written without an editable check, and its reference text follows the same
        // same-root versus prefixed rule as speakers.
        ModelNode wlanNode = (ModelNode) node;
        attributeValue = wlanNode.getUnresolvedText(device);

        ModelNode wlanRoot = wlanNode.getRoot();
        if ((device.getRoot() != wlanRoot) && (attributeValue.indexOf("#") < 1))
        {
          if (attributeValue.indexOf("#") == 0) attributeValue = attributeValue.substring(1);

          attributeValue = new StringBuilder(String.valueOf(wlanNode.resolve(device))).append(attributeValue).toString();
        }
        // Runs in both cases, so a same-root reference like "#net" is stored as "net".
        if (attributeValue.indexOf("#") == 0) attributeValue = attributeValue.substring(1);
        attributeName = "wlan";
        continue;
      }
      else if (device.getFeatured() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "featured";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getLatency() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "latency";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getUseEncryptedConnectionFirst() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "useEncryptedConnectionFirst";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getCustomFeatureVolume() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "customFeatureVolume";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getAltHostName() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "altHostName";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getAltPort() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "altPort";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getCustomDeviceMacAddress() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "customDeviceMacAddress";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getPassword() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "password";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getAirplayAvailable() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "airplayAvailable";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      else if (device.getForcedEncryptionType() == node) {
        // forcedEncryptionType has no editable check and takes the node's toString rather than
        // toText.
        attributeName = "forcedEncryptionType";
        attributeValue = ((ModelNode) node).toString();
        continue;
      }
      else if (device.getMfiAuth() == node) {
        if (((ValueNode) node).isEditable()) {
          attributeName = "mfiAuth";
          attributeValue = ((ValueNode) node).toText();
          continue;
        }
      }
      // Reached by any child that matched no property or was not editable; clearing the name keeps
      // the previous value from being written on the next iteration.
      attributeName = null;
    }

    // Flushes the value recorded for the last child, using the same comma joining when the
    // attribute already exists.
    if (attributeName != null) {
      String existing = result.attributeValue(attributeName);
      result.addAttribute(attributeName,
          existing != null ? new StringBuilder(String.valueOf(existing)).append(",").append(attributeValue).toString() : attributeValue);
    }

    return result;
  }

  /**
   * Puts newSpeaker where oldSpeaker was, both in the speaker list and in the children list,
   * keeping its position. If oldSpeaker is missing from a list, newSpeaker is appended to the end
   * of that list instead. The two lists are updated separately, so a speaker absent from one of
   * them can end up at different relative positions in each.
   */
  protected static final void replaceChild(AirportDevice device, AbstractSpeaker oldSpeaker, AbstractSpeaker newSpeaker) {
    int speakerIndex = device.getSpeakers().indexOf(oldSpeaker);
    if (speakerIndex > -1) { device.getSpeakers().remove(oldSpeaker); device.getSpeakers().add(speakerIndex, newSpeaker); } else { device.getSpeakers().add(newSpeaker); }

    List children = device.getChildren();

    int childIndex = children.indexOf(oldSpeaker);
    if (childIndex > -1) { children.remove(childIndex); children.add(childIndex, newSpeaker); } else { children.add(newSpeaker); }
  }

  @Override
  public void propagate(NodeLocator scope, NodeLocator locator)
  {
    // Base propagation runs first; then the detached references that readElement left on this
    // device are resolved.
    super.propagate(scope, locator);
    resolveReferences(scope, locator, this);
  }

  /**
   * Replaces the detached placeholders created by readElement with the nodes that locator finds
   * within scope, matched by reference text and node type. If a lookup finds nothing, the
   * placeholder stays and a "Reference ... not found..." entry is added to the device logger.
   * Afterwards the OperationAwareModel and DeviceXml propagation steps run for the device.
   */
  public static final void resolveReferences(NodeLocator scope, NodeLocator locator, AirportDevice device)
  {
    // Iterates a copy because replaceChild edits the children list; walking a fail-fast live list
    // while it changes would throw ConcurrentModificationException.
    Iterator children = new LinkedList(device.getChildren()).iterator();
    while (children.hasNext()) {
      Object child = children.next();
      if (!(child instanceof ModelNode))
        continue;
      ModelNode modelNode = (ModelNode) child;
      // Value nodes hold data, not references, and nodes that are not detached are already linked,
      // so only detached reference placeholders go on.
      if ((modelNode instanceof ValueNode) || (!modelNode.isDetached()))
        continue;
      if (device.getWlan() == modelNode) {
        String reference = modelNode.getUnresolvedText(device);
        GenericElement network = (GenericElement) locator.findNode(reference, scope, modelNode.getType(), device);

        if (network == null) device.getLogger().addLogEntry(device, modelNode.getAttributeName(), new StringBuilder("Reference ").append(reference).append(" (").append(modelNode.getType()).append(") not found...").toString());
        else {
          // The found node must be a WirelessLanNetwork; any other type throws ClassCastException
          // at this cast.
          device.setWlan((WirelessLanNetwork) network);
        }
      }
      else if (device.getSpeakers().contains(modelNode)) {
        String reference = modelNode.getUnresolvedText(device);
        // A found speaker replaces its placeholder in place through replaceChild, so the order of
        // speakers is kept.
        OperationAwareModel found = (OperationAwareModel) locator.findNode(reference, scope, modelNode.getType(), device);

        if (found == null) device.getLogger().addLogEntry(device, modelNode.getAttributeName(), new StringBuilder("Reference ").append(reference).append(" (").append(modelNode.getType()).append(") not found...").toString());
        else
          replaceChild(device, (AbstractSpeaker) modelNode, (AbstractSpeaker) found);
      }
    }
    OperationAwareModel.propagate(scope, locator, device);
    DeviceXml.propagate(scope, locator, device);
  }

    /**
     * Fills device from element and removes each speaker child element and each recognized
     * attribute it consumes, so ConfigElementLoader.read, called last, receives only the
     * remainder. Speakers and wlan are stored as detached placeholders holding the raw reference
     * text, and they stay unlinked until resolveReferences runs.
     */
    public static void readElement(AirportDevice device, Element element, String path) {
        // When no device is passed in, a new one is created and filled, but it exists only for the
        // duration of this call.
        if (device == null) device = ConfigElementLoader.createAirportDevice(null);

        // Copies the content list because matched speaker elements are removed from element during
        // the walk.
        Iterator contents = new LinkedList(element.content()).iterator();

        // Comments seen since the last element, attached to the next speaker read
        Collection comments = new LinkedList();

        // Counts, per element name, how many times that name has appeared so far.
        Map counts = new HashMap();
        String namespaceUri = device.getDefaultNamespace().getURI();

        while (contents.hasNext()) {
            Node node = (Node) contents.next();
            if (node instanceof Comment) {
                comments.add((Comment) node);
            } else {
                if (!(node instanceof Element))
                    continue;
                Element child = (Element) node;
                String name = child.getName();
                String childNamespaceUri = child.getNamespaceURI();

                Integer count = (Integer) counts.get(name);
                int occurrence = count != null ? count : 0;
                counts.put(name, Integer.valueOf(++occurrence));

                String childPath = new StringBuilder(String.valueOf(path)).append("/@").append(name).toString();

                String type = child.attributeValue(XmlConstants.XSI_TYPE);
                if (type != null) {
                    // Drops the namespace prefix of xsi:type, so "cfg:SpeakerModel" becomes
                    // "SpeakerModel"; a value with no colon is kept whole because indexOf returns
                    // -1.
                    type = type.substring(type.indexOf(":") + 1);
                }
                // A speaker element in another namespace is not treated as a speaker; it goes to
                // the else branch and stays in element.
                if ((name.equals("speaker")) && (childNamespaceUri.equals(namespaceUri))) {
                    // No xsi:type, or "AbstractSpeaker", gives a plain speaker and "SpeakerModel"
                    // gives a SpeakerModel. Any other type is only reported on standard output,
                    // and its element is not removed.
                    if ((type == null) || (type.equals("AbstractSpeaker"))) {
                        AbstractSpeaker speaker = ConfigElementLoader.createSpeaker(device);
                        speaker.setUnresolvedText(child.getText());
                        // Marks the speaker as a placeholder, so resolveReferences later looks up
                        // its text and replaces it.
                        speaker.setDetached(true);
                        device.addSpeaker(speaker);
                        XmlElementMapper.moveTextTo(comments, speaker);
                        element.remove(node);
                    } else if ((type != null) && (type.equals("SpeakerModel"))) {
                        SpeakerModel speakerModel = ConfigElementLoader.createSpeakerModel(device);
                        speakerModel.setUnresolvedText(child.getText());
                        speakerModel.setDetached(true);
                        device.addSpeaker(speakerModel);
                        XmlElementMapper.moveTextTo(comments, speakerModel);
                        element.remove(node);
                    } else {
                        System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(type).append("- at ").append(path).toString());
                    }
                } else {
                    // Any other element discards the pending comments, so only comments that
                    // directly precede a speaker are attached to it.
                    comments.clear();
                }
            }
        }

        // Copied for the same reason as the content list: consumed attributes are removed inside
        // the loop.
        Iterator attributes = new LinkedList(element.attributes()).iterator();

        while (attributes.hasNext()) {
            Attribute attribute = (Attribute) attributes.next();

            // Matching is on the exact name that qualifiedName returns for the attribute.
            String attributeName = qualifiedName(attribute.getQName());
            String value = attribute.getText();

            if (attributeName.equals("hostName")) {
                // Each property is wrapped in a typed value bound to the device and receives the
                // raw string, so "port" becomes an IntValue built from its text.
                device.setHostName(new StringValue(device, value));
                element.remove(attribute);
            } else if (attributeName.equals("port")) {
                device.setPort(new IntValue(device, value));
                element.remove(attribute);
            } else if (attributeName.equals("wlan")) {
                // wlan, like the speakers, becomes a detached placeholder holding the reference
                // text until resolveReferences finds the network.
                WirelessLanNetwork network = NetworkBinder.createWirelessLanNetwork(device);
                network.setUnresolvedText(value);
                network.setDetached(true);
                device.setWlan(network);
                element.remove(attribute);
            } else if (attributeName.equals("featured")) {
                device.setFeatured(new BooleanValue(device, value));
                element.remove(attribute);
            } else if (attributeName.equals("latency")) {
                device.setLatency(new DoubleValue(device, value));
                element.remove(attribute);
            } else if (attributeName.equals("useEncryptedConnectionFirst")) {
                device.setUseEncryptedConnectionFirst(new BooleanValue(device, value));
                element.remove(attribute);
            } else if (attributeName.equals("customFeatureVolume")) {
                device.setCustomFeatureVolume(new IntValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("altHostName")) {
                device.setAltHostName(new StringValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("altPort")) {
                device.setAltPort(new IntValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("customDeviceMacAddress")) {
                device.setCustomDeviceMacAddress(new StringValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("password")) {
                device.setPassword(new StringValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("airplayAvailable")) {
                device.setAirplayAvailable(new BooleanValue(device, value));
                element.remove(attribute);
            } else if(attributeName.equals("forcedEncryptionType")) {
                // EncryptionMode.fromLabel converts the text, and unlike the other properties the
                // result is not wrapped in a value node.
                device.setForcedEncryptionType(EncryptionMode.fromLabel(value));
                element.remove(attribute);
            } else if(attributeName.equals("mfiAuth")) {
                device.setMfiAuth(new BooleanValue(device, value));
                element.remove(attribute);
            } else {
                // Unrecognized attributes, xsi:type among them, stay on element for
                // ConfigElementLoader.read.
                attribute.getQName().equals(XmlConstants.XSI_TYPE);
            }
        }
        // The base loader runs last, on whatever attributes and content this method did not
        // remove.
        ConfigElementLoader.read((AbstractDevice) device, element, path);
    }
}
