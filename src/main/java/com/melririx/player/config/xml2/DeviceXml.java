/*
 * Converts a RemoteDevice between its model form and a dom4j element. writeDevice walks the
 * device's children in order and emits a "playback" or "onStage" child element for each one found
 * in those lists. It then writes the editable scalar properties as attributes on the same element.
 * readDevice does the reverse: it turns matching child elements into items added to the device and
 * matching attributes into typed values. It removes each node it consumes from the element and
 * prints a message for elements and attributes it does not recognise. Both methods extend the path
 * string they are given for nested loaders.
 */
package com.melririx.player.config.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.device.RemoteAirport;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Maps a RemoteDevice to and from an XML element: playback and onStage items become child
 * elements, and the scalar properties become attributes on the element itself.
 */
public class DeviceXml extends RemoteDevice
{
	public DeviceXml(GenericElement property) {
		super(property);
	}

	/**
	 * Returns the element obtained from OperationAwareModel.ensureElement, filled with one child
	 * element per playback or onStage child and one attribute per editable recognised property;
	 * children in neither list produce no output.
	 */
	public static Element writeDevice(RemoteDevice remoteDevice, Element element, String path) {
		Element newElement = OperationAwareModel.ensureElement(remoteDevice, element, path);
		int childrenIndex = 0;
		String subElementPath = null;
		// Iterates a copy of the children, so the model's own collection is not traversed while
		// elements are being added.
		Collection<?> children = new LinkedList(remoteDevice.getChildren());
		Iterator<?> it = children.iterator();
		Namespace namespace = newElement.getNamespace();
		while (it.hasNext()) {
			Object child = it.next();
			childrenIndex = 0;
			boolean found = false;
			// Matching is by identity (==), not equals, so an equal but distinct item is not
			// found; for the third playback item, childrenIndex ends at 2 and the sub-path becomes
			// path + "/[2]".
			for (RemotePlaybackItem prop: remoteDevice.getPlayback()) {
				if (prop == child) {
					found = true;
					break;
				}
				// childrenIndex counts list items passed before a match and goes into the sub-path
				// as "/[n]". It is reset for each child.
				childrenIndex++;
			}
			if (found) {
				ModelNode modelNode = (ModelNode) child;
				// Comments are added before the child element is created, so they precede it in
				// document order.
				remoteDevice.addComments(newElement, modelNode);
				Element e = newElement.addElement(new QName("playback", namespace));
				RemotePlaybackItem playbackItem = (RemotePlaybackItem)child;
				subElementPath = path + "/[" + childrenIndex + "]";
				// Content is saved only when the item's default QName is the same object as
				// RemotePlaybackItem.qname; otherwise an empty playback element is left. Any
				// xsi:type attribute written by the save is then stripped.
				if (((XmlElementMapper) modelNode).getDefaultQName() == RemotePlaybackItem.qname) {
					PlaybackXmlFactory.save((RemotePlaybackItem)playbackItem, e, subElementPath);
					Attribute a = e.attribute(XmlConstants.XSI_TYPE);
					if (a != null) {
						e.remove(a);
					}
				}
				continue;
			}
			// childrenIndex is not reset after the playback loop, so an onStage index is offset by
			// the playback count: with 2 playback items, the first onStage child gets "/[2]".
			for (Object prop: remoteDevice.getOnStage()) {
				if (prop == child) {
					found = true;
					break;
				}
				childrenIndex++;
			}
			if (found) {
				ModelNode modelNode = (ModelNode) child;
				remoteDevice.addComments(newElement, modelNode);
				Element e = newElement.addElement(new QName("onStage", namespace));
				RemoteAirport onStage = (RemoteAirport)child;
				subElementPath = path + "/[" + childrenIndex + "]";
				// As with playback, content is written only when the default QName is identical to
				// RemoteAirport.REMOTE_AIRPORT_NAME, and xsi:type is removed afterwards.
				if (((XmlElementMapper) modelNode).getDefaultQName() == RemoteAirport.REMOTE_AIRPORT_NAME) {
					ConfigElementLoader.write(onStage, e, subElementPath);
					Attribute a = e.attribute(XmlConstants.XSI_TYPE);
					if (a != null) {
						e.remove(a);
					}
				}
				continue;
			}
		}
		// Each editable property is written one iteration later, so values of the same name get joined with commas
		Collection<?> attrs = new LinkedList(remoteDevice.getChildren());
		Iterator<?> ati = attrs.iterator();
		String lastProperty = null;
		String lastPropertyValue = null;
		while (ati.hasNext()) {
			// Writes the property held over from the previous iteration; if the attribute already
			// exists, the new value is appended, so an existing "a" and a pending "b" become
			// "a,b".
			if ((lastProperty != null) && (lastPropertyValue != null)) {
				QName q = new QName(lastProperty, newElement.getNamespace());
				String attr = newElement.attributeValue(q);
				if (attr != null) {
					lastPropertyValue = attr + "," + lastPropertyValue;
				}
				newElement.addAttribute(q, lastPropertyValue);
			}
			Object prop = ati.next();
			// Each branch compares the child by identity with one property getter, and the first
			// match wins. A matched property that is not editable falls through to the reset below
			// and is not written.
			if (remoteDevice.getNameProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "name";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getFriendlyNameProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "friendlyName";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getAddressProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "address";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getPortProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "port";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getRetryToResolveProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "retryToResolve";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getAllowVolumeControlProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "allowVolumeControl";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getAllowStealSpeakerProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "allowStealSpeaker";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getAllowSpeakerAssignProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "allowSpeakerAssign";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getMasterVolumeProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "masterVolume";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getAllowPlaybackControlProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "allowPlaybackControl";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getCurrentlyConfiguringProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "currentlyConfiguring";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getHubAppProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "hubApp";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			} else if (remoteDevice.getFamilyPurchasedProperty() == prop) {
				ModelNode modelNode = (ModelNode) prop;
				if (((ValueNode)prop).isEditable()) {
					lastProperty = "familyPurchased";
					lastPropertyValue = ((ValueNode)prop).toText();
					continue;
				}
			}
			// Reached for children that are not recognised properties or not editable, so nothing
			// is pending for the next iteration.
			lastProperty = null;
		}
		// Flushes the property left pending after the final child, which the loop-top write never
		// reaches.
		if (lastProperty != null) {
			String attr = newElement.attributeValue(lastProperty);
			if (attr != null) {
				lastPropertyValue = attr + "," + lastPropertyValue;
			}
			newElement.addAttribute(lastProperty, lastPropertyValue);
		}
		return newElement;
	}

	/**
	 * Fills remoteDevice from element and removes what it consumes; when remoteDevice is null, a
	 * device from PlaybackXmlFactory.createRemoteDevice is filled instead within this method.
	 */
	public static void readDevice(RemoteDevice remoteDevice, Element element, String path)
	{
		if (remoteDevice == null) { remoteDevice = PlaybackXmlFactory.createRemoteDevice(null); }
		// Iterates a copy of the content so that element.remove(n) inside the loop does not alter
		// the list being traversed.
		Collection<?> config = new LinkedList(element.content());
		Iterator<?> it = config.iterator();
		// Comment nodes accumulate until the next playback or onStage element is loaded, then go
		// to moveTextTo together with that item.
		Collection<Comment> comments = new LinkedList();
		// Counts occurrences per element name; pos is the zero-based occurrence, so the second
		// playback element gets the path path + "/@playback.1".
		Map<String, Integer> names = new HashMap();
		String elementNamespaceURI = remoteDevice.getDefaultNamespace().getURI();
		while (it.hasNext()) {
			Node n = (Node) it.next();
			if ((n instanceof Comment)) {
				comments.add((Comment)n);
			} else if ((n instanceof Element)) {
				Element e = (Element)n;
				String pname = e.getName();
				String urn = e.getNamespaceURI();
				Integer inPos = (Integer)names.get(pname);
				int pos = 0;
				if (inPos != null) {
					pos = inPos.intValue();
				}
				names.put(pname, Integer.valueOf(pos + 1));
				String subElementPath = path + "/@" + pname;
				String xsiType = e.attributeValue(XmlConstants.XSI_TYPE);
				if (xsiType != null) {
					// Drops any prefix: "ns:RemotePlayback" becomes "RemotePlayback", and a value
					// without a colon stays whole because indexOf returns -1.
					xsiType = xsiType.substring(xsiType.indexOf(":")+1);
				}
				// Both the name and the namespace must match the device's default namespace; a
				// playback element in another namespace falls through to the unknown-subelement
				// message.
				if ((pname.equals("playback")) && (urn.equals(elementNamespaceURI))) {
					// A missing xsi:type is accepted. A different type is only reported, and the
					// element stays in place.
					if ((xsiType != null) && (!xsiType.equals("RemotePlayback"))) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
					} else {
						RemotePlaybackItem child = PlaybackXmlFactory.createRemotePlaybackItem(remoteDevice);
						PlaybackXmlFactory.load(child, e, subElementPath + "." + pos);
						remoteDevice.addPlayback(child);
						XmlElementMapper.moveTextTo(comments, child);
						element.remove(n);
					}
					continue;
				}
				// Handled like playback, but the item is created and read through
				// ConfigElementLoader and added with addOnStage.
				if ((pname.equals("onStage")) && (urn.equals(elementNamespaceURI))) {
					if ((xsiType != null) && (!xsiType.equals("RemoteAirport"))) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
					} else {
						RemoteAirport child = ConfigElementLoader.createRemoteAirport(remoteDevice);
						ConfigElementLoader.read(child, e, subElementPath + "." + pos);
						remoteDevice.addOnStage(child);
						XmlElementMapper.moveTextTo(comments, child);
						element.remove(n);
					}
					continue;
				}
				// Unknown elements are printed but not removed, so they remain in element after
				// this method returns.
				System.out.println(remoteDevice.getClass() + " !!! Unknown subelement -" + pname + "- at " + path);
			}
		}

		// Attributes are also iterated from a copy, since recognised ones are removed during the
		// loop.
		it = new LinkedList(element.attributes()).iterator();
		while (it.hasNext()) {
			Attribute a = (Attribute)it.next();
			String localName = qualifiedName(a.getQName());
			String stringValue = a.getText();
			// Value types follow the attribute: name, friendlyName and address become StringValue;
			// port and retryToResolve become IntValue; masterVolume becomes DoubleValue; the rest
			// become BooleanValue. Each one consumed is removed from element.
			if (localName.equals("name")) {
				remoteDevice.setNameProperty(new StringValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("friendlyName")) {
				remoteDevice.setFriendlyNameProperty(new StringValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("address")) {
				remoteDevice.setAddressProperty(new StringValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("port")) {
				remoteDevice.setPortProperty(new IntValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("retryToResolve")) {
				remoteDevice.setRetryToResolveProperty(new IntValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("allowVolumeControl")) {
				remoteDevice.setAllowVolumeControlProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("allowStealSpeaker")) {
				remoteDevice.setAllowStealSpeakerProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("allowSpeakerAssign")) {
				remoteDevice.setAllowSpeakerAssignProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("masterVolume")) {
				remoteDevice.setMasterVolumeProperty(new DoubleValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("allowPlaybackControl")) {
				remoteDevice.setAllowPlaybackControlProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("currentlyConfiguring")) {
				remoteDevice.setCurrentlyConfiguringProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("hubApp")) {
				remoteDevice.setHubAppProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else if (localName.equals("familyPurchased")) {
				remoteDevice.setFamilyPurchasedProperty(new BooleanValue(remoteDevice, stringValue));
				element.remove(a);
			} else {
				// xsi:type is skipped silently and left on the element. Any other unrecognised
				// attribute is printed and also left in place.
				if (a.getQName().equals(XmlConstants.XSI_TYPE)) continue;
				System.out.println(remoteDevice.getClass() + " !!! Unknown attribute -" + localName + "- at " + path);
			}
		}

		// Runs only after all recognised child elements and attributes have been removed from
		// element.
		OperationAwareModel.applyName(remoteDevice, element, path);
	}
}
